/*
 * Hosts the paster mall screen: it picks or builds the shared PasterMallFragmentV220, passes the
 * launch Intent's extras to it and adds it to the layout. The fragment instance is kept in the
 * static BigObject.sPasterMallFragment so the publish flow can reuse it, and onDestroy drops it
 * only when the screen was not opened from publish. EventBus handlers on the main thread finish
 * the screen, show or hide its two dialogs, or hand selected pasters to the camera. On resume, a
 * pending target stored in BigObject.PasterReopen opens a browser, a user series page or an H5
 * protocol page, and is then cleared. Photos returned for request code 101 are handed to
 * PublishHelper before photo edit opens.
 */
package com.bellaza.infashion.module.paster.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.utils.PasterGroupExposureStatistics;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.paster.event.OpenCameraEvent;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.module.paster.abstracts.activity.BasePasterActivity;
import com.bellaza.infashion.module.paster.event.BlockingProgressDialogEvent;
import com.bellaza.infashion.module.paster.event.FinishPasterMallActivityEvent;
import com.bellaza.infashion.module.paster.event.SimpleProgressDialogEvent;
import com.bellaza.infashion.module.paster.fragment.PasterMallFragmentV220;
import com.bellaza.infashion.module.paster.utils.DialogUtils;
import com.bellaza.infashion.module.paster.widget.BlockLoadingUtil;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Path under which Router finds this activity, in the same form as the "camera/camera" and
 * "publish2/photoedit" paths this class routes to.
 */
@RouterPath(
	path = "pastermall/pastermall"
)
public class PasterMallActivity extends BasePasterActivity {

	private static final String LOG_TAG = "PasterMallActivity";

	/**
	 * Entry-source flags, fixed once in onCreate before initView reads them; mIsFromPublish is
	 * also read again in onDestroy to decide whether the shared fragment survives.
	 */
	private boolean mIsFromPublish;
	private boolean mIsFromHotPlay;
	private boolean mIsFromExplore;
	private boolean mIsFromLite;
	private ProgressDialog mProgressDialog;
	/**
	 * Blocking loading dialog driven by BlockingProgressDialogEvent, separate from the plain
	 * mProgressDialog driven by SimpleProgressDialogEvent.
	 */
	public BlockLoadingUtil mShowSthUtils;
	private List<BeanPaster> mPackToPublicPasters;

	/**
	 * Only this request code is handled in onActivityResult; results for any other code are passed
	 * to super and otherwise ignored.
	 */
	private final int REQUEST_OPEN_CAMERA = 101;

    /**
     * Robust redirect field: when PatchProxy.isSupport reports a redirect for a method, each
     * method below forwards its arguments through PatchProxy.accessDispatch and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15189, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15189, new Class[]{Bundle.class}, Void.TYPE);
        }else{
            // The window feature must be requested before any content is set, and initView calls
            // setContentView, so this has to come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // Read before initView, which uses these flags to choose between a fresh fragment and
            // the stored one.
            mIsFromPublish = PageUtils.isFromPublish();
            mIsFromHotPlay = PageUtils.isFromHotPlay();
            mIsFromExplore = PageUtils.isFromEXPL0RE();
            mIsFromLite = PageUtils.isFromLiteHome();
            initView();
            // Both dialogs are created after the view is built; the dialog events rely on them
            // being non-null.
            mProgressDialog = DialogUtils.getProgressDialog(this, getString(R.string.pastermall_processing));
            mShowSthUtils = new BlockLoadingUtil(this);
        }
    }

	
	/**
	 * 视图加载，根据入口来源新建或复用BigObject中保存的Fragment
	 */
	public void initView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15190, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15190, new Class[0], Void.TYPE);
        }else{
            setContentView(R.layout.paster_activity_paster_mall);
            PasterMallFragmentV220 fragment;
            boolean isFromHot;
            // Lite mode takes the lite-home flag; otherwise the discover-page gray test picks the
            // explore flag or the hot-play flag. Example: not lite and gray test true, so
            // isFromHot is mIsFromExplore.
            if (BigObject.sIsLiteMode) {  //按模式与灰度测试选择入口来源
                isFromHot = mIsFromLite;
            } else {
                isFromHot = GrayTestUtil.checkDiscoverPageGray(this) ? mIsFromExplore : mIsFromHotPlay;
            }

            // A standalone entry that is not from publish always gets a new fragment, never stores
            // it in BigObject, and logs the mall-home event with channel "3".
            if (isFromHot && !mIsFromPublish){  //单独进入“道具”模块
                fragment = new PasterMallFragmentV220();
                //友盟添加 道具主页统计
                ContentValues values = new ContentValues();
                values.put("channel", "3");
                StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_enter_home,values);
            } else if (mIsFromPublish && BigObject.sPasterMallFragment == null) {
                fragment = new PasterMallFragmentV220();
                //初始化之后把实例赋给BigObject保存
                BigObject.sPasterMallFragment = fragment;
            } else {
                // Any other entry reuses the stored fragment, or creates and stores one.
                if (BigObject.sPasterMallFragment == null) {
                    BigObject.sPasterMallFragment = new PasterMallFragmentV220();
                }

                fragment = (PasterMallFragmentV220) BigObject.sPasterMallFragment;
            }

            // Extras are pushed into the fragment on every entry, including a reused fragment, so
            // values from the previous launch are overwritten. A missing string extra is passed on
            // as null, a missing face count as 0 and a missing switch as false.
            if (getIntent() != null && getIntent().getExtras() != null){
                String type = this.getIntent().getStringExtra("value");
                int faces = this.getIntent().getIntExtra("people_count",0);
                String blocks = this.getIntent().getStringExtra("location");
                String from = this.getIntent().getStringExtra("get_value");
                boolean isSwitch = this.getIntent().getBooleanExtra("switch",false);
                String mFrom = this.getIntent().getStringExtra("from");

                // An absent or empty "from" extra becomes "1"; for example, launching with no
                // "from" calls setFrom("1").
                mFrom = TextUtils.isEmpty(mFrom) ? "1" : mFrom;
                fragment.setFrom(mFrom);
                fragment.setImageType(type);
                fragment.setGetValue(from);
                fragment.setFaceCount(faces);
                fragment.setBlocks(blocks);
                fragment.setSwitch(isSwitch);
            }

            Intent intent = getIntent();
            if (intent != null) {
                // Runs even when the Intent has no extras; a missing "tab_position" makes the
                // default tab 1.
                fragment.setDefaultPosition(intent.getIntExtra("tab_position", 1));
            }

            // A reused fragment may still hold the activity that stored it, so the current
            // activity is handed to it before it is added.
            fragment.resetActivityContext(this);
            addFragment(R.id.base_fragment_id, fragment);
        }
    }
	
	/**
	 * Returns the fragment whose tag equals the name of the newest back stack entry, or null when
	 * the back stack is empty. Example: with three entries, entry index 2 supplies the tag. A
	 * fragment added without a back stack entry is not found here.
	 */
	private Fragment getCurrentFragment() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15191, new Class[0], Fragment.class)){
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15191, new Class[0], Fragment.class);
        }else{
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() <= 0) {
                return null;
            }
            String fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            return getSupportFragmentManager().findFragmentByTag(fragmentTag);
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15192, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)){
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 15192, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }else{
            // Only the key-down half of a back press is offered to the fragment; if its
            // onBackPressed returns true the event is consumed and the activity stays open.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                Fragment fragment = getCurrentFragment();
                //返回键先交给当前Fragment处理
                BaseFragment baseFragment = fragment != null ? (BaseFragment) fragment : null;
                if (baseFragment != null && baseFragment.onBackPressed()) {
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(FinishPasterMallActivityEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15193, new Class[]{FinishPasterMallActivityEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15193, new Class[]{FinishPasterMallActivityEvent.class}, Void.TYPE);
        }else{
            // Closes the screen through the overridden finish, so the bottom-out exit animation
            // plays.
            finish();
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(KillPasterMallEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15194, new Class[]{KillPasterMallEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15194, new Class[]{KillPasterMallEvent.class}, Void.TYPE);
        }else{
            // Same effect as FinishPasterMallActivityEvent: the screen closes with the exit
            // animation.
            finish();
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(SwitchTabEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15195, new Class[]{SwitchTabEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15195, new Class[]{SwitchTabEvent.class}, Void.TYPE);
        }else if (event != null && 0 == event.homeIndex) {
            finish();
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(SimpleProgressDialogEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15196, new Class[]{SimpleProgressDialogEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15196, new Class[]{SimpleProgressDialogEvent.class}, Void.TYPE);
        }else if (event.mIsShow) {
            mProgressDialog.show();
        } else {
            mProgressDialog.cancel();
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(BlockingProgressDialogEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15197, new Class[]{BlockingProgressDialogEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15197, new Class[]{BlockingProgressDialogEvent.class}, Void.TYPE);
        }else if (event.mIsShow) {
            mShowSthUtils.showLoadingDialog();
        } else {
            mShowSthUtils.hideLoadingDialog();
        }
    }

	@SuppressWarnings("unused")
	@Subscribe(
		threadMode = ThreadMode.MAIN
	)
	public void onEventMainThread(OpenCameraEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15198, new Class[]{OpenCameraEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15198, new Class[]{OpenCameraEvent.class}, Void.TYPE);
        }else{
            // The chosen pasters are kept in BigObject before the camera opens, because this
            // activity finishes right after and cannot pass them on itself.
            BigObject.sPassToPublicPasters = event.pasters;
            startCamera(event.pasters);
            finish();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15199, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15199, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }else{
            super.onActivityResult(requestCode, resultCode, data);
            switch(requestCode) {
                case REQUEST_OPEN_CAMERA:
                    // No result data clears the pasters stored for publishing, so a cancelled
                    // camera leaves nothing behind for the next publish.
                    if (data == null || data.getExtras() == null) {
                        BigObject.sPassToPublicPasters = null;
                        break;
                    }
                    // "extra_photos" is treated as a list of photo path strings; if it is missing
                    // the activity stays open and the stored pasters are left as they are.
                    Serializable serializable = data.getExtras().getSerializable("extra_photos");
                    if(serializable != null) {
                        startPublic((List) serializable);
                        BigObject.sPassToPublicPasters = mPackToPublicPasters;
                        finish();
                    }
                    break;
            }
        }
	}

	/**
	 * Starts a publish session with the logged-in user's id and token and the given photo paths,
	 * then opens photo edit; a null login data object would fail at the id read.
	 */
	private void startPublic(List<String> paths) {
        if(PatchProxy.isSupport(new Object[]{paths}, this, changeQuickRedirect, false, 15200, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{paths}, this, changeQuickRedirect, false, 15200, new Class[]{List.class}, Void.TYPE);
        }else{
            BeanLoginData userInfo = LoginPrefs.getInstance(this.getApplicationContext()).getLoginData();
            String userId = userInfo.id;
            String token = userInfo._token;
            PublishHelper.getInstance(this.getApplicationContext()).initPublish(userId, token, paths);
            Router.toActivity(this, "publish2/photoedit");
        }
    }

	/**
	 * Opens the camera by router path; the paster list argument is not read here, since the
	 * pasters travel through BigObject.sPassToPublicPasters.
	 */
	private void startCamera(List<BeanPaster> packToPublicPasters) {
        if(PatchProxy.isSupport(new Object[]{packToPublicPasters}, this, changeQuickRedirect, false, 15201, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{packToPublicPasters}, this, changeQuickRedirect, false, 15201, new Class[]{List.class}, Void.TYPE);
        }else{
            Router.toActivity(this, "camera/camera");
        }
    }

	/**
	 * 返回本页面时，按BigObject.PasterReopen中保存的内容打开对应页面
	 */
	@Override
	public void onResume() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15202, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15202, new Class[0], Void.TYPE);
        }else{
            // Checks run in a fixed order and only the first non-empty target is opened per
            // resume; each is nulled after launch so it does not reopen, and any others wait for
            // the next resume.
            super.onResume();
            if (!TextUtils.isEmpty(BigObject.PasterReopen.sActivityUrl)) {
                Intent titleActivity = new Intent();
                // The same URL is sent under both "webview_url" and "activity_url", with sharing
                // turned off.
                titleActivity.putExtra("webview_url", BigObject.PasterReopen.sActivityUrl);
                titleActivity.putExtra("activity_url", BigObject.PasterReopen.sActivityUrl);
                titleActivity.putExtra("ifshowshare", false);
                InLauncher.startActivityWithName(this, titleActivity, Router.getActivityClassName("component/browser"));
                BigObject.PasterReopen.sActivityUrl = null;
            } else if (!TextUtils.isEmpty(BigObject.PasterReopen.sUserId)) {
                Intent intent = new Intent();
                intent.setClass(this, UserPasterSeriesActivity.class);
                intent.putExtra("id", BigObject.PasterReopen.sUserId);
                startActivity(intent);
                BigObject.PasterReopen.sUserId = null;
            } else if (!TextUtils.isEmpty(BigObject.PasterReopen.sSpecialProtocalUrl)) {
                H5AnalyzeUtils.gotoPage(this, BigObject.PasterReopen.sSpecialProtocalUrl, "");
                BigObject.PasterReopen.sSpecialProtocalUrl = null;
            } else {
                // With no pending target, the page trace is printed under LOG_TAG.
                PageTracer.instance().print(LOG_TAG);
            }
        }
    }

	@Override
	public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15203, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15203, new Class[0], Void.TYPE);
        }else{
            super.onDestroy();
            //不是从发布流程进入时释放保存的Fragment
            if (!mIsFromPublish) {
                BigObject.sPasterMallFragment = null;
                ScrollChangeHelper.getInstance().unRegisterAll();
                System.gc();
            } else {
                ScrollChangeHelper.getInstance().unRegisterAll();
            }
            // Any paster group exposure records still pending are sent when the screen is
            // destroyed.
            PasterGroupExposureStatistics.instance(getApplicationContext()).sendAllRemain();
        }
    }

	@Override
	public void finish() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15204, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15204, new Class[0], Void.TYPE);
        }else{
            super.finish();
            // Overrides every finish path, including those from the event handlers, with no enter
            // animation and a bottom-out exit animation.
            overridePendingTransition(0,R.anim.delegate_activity_bottom_out);
        }
    }

}
