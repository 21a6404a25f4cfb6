/*
 * Runs the login flow: it cleans stale update files, reports start-up statistics, picks the first
 * login fragment and then hosts the fragment changes asked for through LoginEvent messages on the
 * EventBus. After a login, initAppConfig starts two requests whose callbacks meet on
 * mIsInitialFinish under mInitialFinishLock, and the second one to finish calls startMainActivity.
 * startMainActivity then chooses one target: lite home, a channel or protocol link, a guide page,
 * a follow guide, or the home page. channelUrl comes from fetchRestore and mJumpProtocolString
 * from the Intent, and when both are set channelUrl wins.
 */
package com.bellaza.infashion.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bellaza.app.login.R;
import com.bellaza.coldfix.UpgradeManager;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.LoginStat;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.login.activity.FollowGuideActivity;
import com.bellaza.infashion.login.activity.FriendRecommendActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.login.adapter.InMenuAdapterFeedback;
import com.bellaza.infashion.login.bean.BeanInitialRestore;
import com.bellaza.infashion.login.event.LoginAuthEvent;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.fragment.AccountLoginFragment;
import com.bellaza.infashion.login.fragment.BaseFragment;
import com.bellaza.infashion.login.fragment.FillInformationFragment;
import com.bellaza.infashion.login.fragment.FriendRecommendFragment;
import com.bellaza.infashion.login.fragment.HadBindFragment;
import com.bellaza.infashion.login.fragment.HadRegisterFragment;
import com.bellaza.infashion.login.fragment.LaunchAndGuideFragment;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import com.bellaza.infashion.login.fragment.NeverRegisterFragment;
import com.bellaza.infashion.login.fragment.NeverSetPwdFragment;
import com.bellaza.infashion.login.fragment.RecommendFriendFragmentRT;
import com.bellaza.infashion.login.fragment.RegisterFragment;
import com.bellaza.infashion.login.fragment.ResetPwdFragment;
import com.bellaza.infashion.login.fragment.SetAccoundPhoneNumFragment;
import com.bellaza.infashion.login.fragment.SetPwdFragment;
import com.bellaza.infashion.login.fragment.ThirdPartyLoginFragment;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.bellaza.lib.in.delegate.util.LiteCheckUtil;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jaltador.small.Small;
import net.jaltador.small.Smaller;
import net.jaltador.small.util.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routed under "login/login". The fields below carry state between onCreate, the async callbacks
 * and the event handler.
 */
@RouterPath(path = "login/login")
public class MainActivity extends BaseActivity{
	/**
	 * Created in onCreate after the first fragment is added, so showLoadingDialog and
	 * hideLoadingDialog check it for null.
	 */
	private ShowSthUtil showSthUtil;
	
	/**
	 * Tracks only fragments placed by addFragment or replaceFragment; the first fragment added in
	 * onCreate is never stored here, so removeFragment before any add removes nothing.
	 */
	private Fragment mCurrentFragment;
	/**
	 * Deep link from the Intent, filled by parseProtocolIntent and set to "" or null once it has
	 * been passed on, so it is forwarded at most once.
	 */
	private String mJumpProtocolString;
	/**
	 * Sticky event read once in onCreate; getStickyEvent does not remove it, and a non-null value
	 * makes isFromLoginAuth true.
	 */
	private LoginAuthEvent mLoginAuthEvent;
	/**
	 * Set to true by whichever handshake callback finishes first; the shown code never sets it
	 * back to false.
	 */
	private boolean mIsInitialFinish;

	/**
	 * Guards the read-then-set on mIsInitialFinish in every handshake callback.
	 */
	private Object mInitialFinishLock = new Object();
	//渠道号，如果url为空，则是正常流程
    private volatile String channelUrl = "";
    /**
     * Holds the third-party login helpers; it also gets every activity result first in
     * onActivityResult.
     */
    LoginSupport loginSupport = new LoginSupport();

    /*
     * 页面生命周期相关函数 start
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // When the bundle system is off, the storage, patch and bundle folders are all removed;
        // when it is on, only the patch and bundle folders are removed, and only after a version
        // update.
        super.onCreate(savedInstanceState);
        //清除存储目录内无关文件
		if (!Smaller.sIsSmallEnable) {
			FileUtil.deleteFolder(getFileStreamPath("storage").getAbsolutePath(), true);
			FileUtil.deleteFolder(FileUtils.getDownloadDiffPatch().getAbsolutePath(), true);
			FileUtil.deleteFolder(FileUtils.getDownloadBundlePath().getAbsolutePath(), true);
		} else {
			//清除补丁目录内安装不成功的残余文件
			if(InLoginPrif.isUpdateVersion()){
				FileUtil.deleteFolder(FileUtils.getDownloadDiffPatch().getAbsolutePath(), true);
				FileUtil.deleteFolder(FileUtils.getDownloadBundlePath().getAbsolutePath(), true);
			}
		}
		//检查bundle更新情况发送统计
		sendSmallStatistics();

		// Reports the app start after the bundle update result has been sent by
		// sendSmallStatistics.
		StatisticsUtil.post(this, R.string.um_app_start);

		//注册推送服务
		PushServiceManager.getInstance().registerWithFetchClientId(getApplicationContext(),
				"getui",
				"xiaomi",
				"huawei"
		);

		// Initialised before the layout and before any of the startMainActivity branches that read
		// its guide flags.
		InLoginPrif.init(MainActivity.this);
		setContentView(R.layout.login_activity_main);

        // Must run before hasProtocol is read for the first fragment's "protocol" argument.
        parseProtocolIntent();

        LoginPrefs prefs = LoginPrefs.getInstance(this);
        BeanLoginData loginBean = prefs.getLoginData();

        //调用渠道查询
        fetchRestore();

        // A saved token means the user is already logged in, so initAppConfig(false) starts the
        // config request and the alias request now. is_first is cleared and saved so later code
        // treats this session as a returning user.
        if(loginBean._token != null){
            initAppConfig(false);
            loginBean.is_first = false;
            LoginPrefs.getInstance(this).setLoginData(loginBean);//清除掉is_first
        }
        // Sets up the third-party login helpers before any login event can reach qqLogin,
        // wexinLogin and the others.
        loginSupport.init(this);

        // "logoutbyuser" forces the login-and-register page; "showAnimator" defaults to true, so a
        // plain launch shows the launch and guide fragment.
        boolean isQuit = getIntent().getBooleanExtra("logoutbyuser", false);
        boolean showLaunchAndGuideAnimator = getIntent().getBooleanExtra("showAnimator", true);
        mLoginAuthEvent = EventBus.getDefault().getStickyEvent(LoginAuthEvent.class);
        BaseFragment initialFragment;
        if (showLaunchAndGuideAnimator) {
            // The launch fragment gets whether a link is pending and whether the start came from a
            // desktop shortcut; the shortcut click is also reported.
            initialFragment = new LaunchAndGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("protocol", hasProtocol());
            if (getIntent() != null && getIntent().getExtras() != null) {
                boolean fromNotification = getIntent().getBooleanExtra("shortcut", false);
                if (fromNotification) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_shortcuts_desktop_click);
                }
                bundle.putBoolean("shortcut", fromNotification);
            }
            initialFragment.setArguments(bundle);
            StatisticsUtil.Umeng.onEvent(R.string.um_start_app_new);
            StatisticsUtil.post(this, R.string.um_start_app_new);
        } else {
        	// String.contains is used, so any substring of "89", such as "8" or "9", selects the
        	// login-and-register page, and so does a user logout; every other saved type gets the
        	// third-party login page.
        	if(loginBean.current_type != null && "89".contains(loginBean.current_type) || isQuit){
        		initialFragment = new LoginAndRegisterFragment();
        	} else {
        		initialFragment = new ThirdPartyLoginFragment();
        	}
        }

        // commitAllowingStateLoss lets the first fragment be added even after state is saved; an
        // IllegalStateException is only printed, leaving the container empty.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.base_fragment_id, initialFragment);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        showSthUtil = new ShowSthUtil(this);

        // EventBus throws if a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The open counter is raised and saved before it is compared, so the first open reads 1.
        // Only that open posts the udid and the current time in milliseconds.
        LoginPrefs.getInstance(this).getSettingData().appOpenTimes++;
        LoginPrefs.getInstance(this).saveSettingDataToSp();
        if(LoginPrefs.getInstance(this).getSettingData().appOpenTimes == 1){
        	ContentValues values = new ContentValues();
        	values.put("udid", IdGenerator.getInstance().getUdid());
        	values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_open_app, values);
        }
        LoginStat.statDeviceInfo(this);
    }

    /**
     * Returning false keeps BaseActivity from fitting this layout to the system windows.
     */
    @Override
	public boolean fitSystemWindows() {
		return false;
	}

	/**
	 * Runs only when the bundle system is on and an update is flagged. A null or empty failure map
	 * sends one success event with the patch id; otherwise each failed bundle sends its own event
	 * with name, error and patch id. Clearing both flags afterwards keeps the next start from
	 * reporting it again.
	 */
	private void sendSmallStatistics() {
		if (Smaller.sIsSmallEnable && Small.hasBundleUpdate() ) {
			Map<String, String> installFailedMap = Small.getBundleUpdateStatus();
			if ((installFailedMap == null || installFailedMap.isEmpty())) {
				ContentValues values = new ContentValues();
				values.put(UpgradeManager.BUNDLE_PATCH_ID, Small.getPatchId());
				StatisticsUtil.post(this, R.string.um_small_bundle_update_success,values);
			}else {
				Iterator<Map.Entry<String, String>> iter = installFailedMap.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					ContentValues values = new ContentValues();
					values.put(UpgradeManager.BUNDLE_NAME, entry.getKey());
					values.put(UpgradeManager.BUNDLE_ERROR, entry.getValue());
					values.put(UpgradeManager.BUNDLE_PATCH_ID, Small.getPatchId());
					StatisticsUtil.post(this, R.string.um_small_bundle_update_failed, values);
				}
			}
			//清除失败标志
			Small.clearFailedFlag();
			//发送完成统计后修改状态，便于发送在完成的统计
			Small.setBundleUpdate(false);
		}
	}

	/**
	 * Constants.sMainActivityActive is true only between onStart and onStop.
	 */
	@Override
    public void onStart()
	{
        super.onStart();
        Constants.sMainActivityActive = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sends any pending login statistics each time the page returns to the foreground.
        LoginStat.report();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.Umeng.onPageEnd(getClass().getSimpleName());
        StatisticsUtil.Umeng.onPause(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Constants.sMainActivityActive = false;
    }


    /**
     * A VIEW Intent's data URI wins. Only without one is the "jump_protocal_string" extra used,
     * and it is blanked on the Intent so a later read of this same Intent finds it empty.
     */
    private void parseProtocolIntent()
    {
        Intent intent = getIntent();
        if (intent != null){
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    mJumpProtocolString = uri.toString();
                }
            }
            if (mJumpProtocolString == null) {
                String protocolString = intent.getStringExtra("jump_protocal_string");
                if (!TextUtils.isEmpty(protocolString)) {
                    mJumpProtocolString = protocolString;
                    intent.putExtra("jump_protocal_string", "");
                }
            }
        }
    }

    /**
     * Asks the server for a channel link. A successful reply with data stores its url in
     * channelUrl, which startMainActivity prefers over mJumpProtocolString. The field is volatile,
     * so the callback's write is seen by any thread that reads it.
     */
    private void fetchRestore(){
    	HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/initial/restore");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object model) {
				BeanInitialRestore bean = (BeanInitialRestore) model;
				if(bean.succ && bean.data != null){
					channelUrl = bean.data.url;
				}

			}

			@Override
			public void doFailure(int errCode, String errDesc) {

			}
		});
        httpLauncher.excute(BeanInitialRestore.class);
    }

    /**
     * isFinishLogin is true when called from gotoMainActivity after a login and false from
     * onCreate. Only the true path lets the config callback take part in the handshake on success
     * or failure. On the false path the AliasUtil callback can still start the home page when the
     * config reply was unsuccessful and had already set the flag.
     */
    private void initAppConfig(final boolean isFinishLogin){
		HttpLauncher ht_initialInfo = new HttpLauncher(this.getApplicationContext(), 0, Global.ip, "client/initial");
		LoginPrefs loginPrefs = LoginPrefs.getInstance(this);
		if(loginPrefs.getAppGuideData().isQueryedContactsUserCenter){
			// Sends 1 only if the contacts query was made before and access is granted now; in
			// every other case it sends 0.
			ht_initialInfo.putParam("contacts_permission", "" + (PermissionCheckUtil.checkContactsAccess(this)?1:0));
		} else {
			ht_initialInfo.putParam("contacts_permission", "" + 0);
		}
		ht_initialInfo.putParam("cpumin", CPUTool.getMinCpuFreq());
		ht_initialInfo.putParam("cpumax", CPUTool.getMaxCpuFreq());
		ht_initialInfo.putParam("cpucur", CPUTool.getCurCpuFreq());

		ht_initialInfo.setOnCompleteListener(new HttpCore.OnCompleteListener() {

			@Override
			public void doSuccess(Object model) {
				BeanAppInitialInfo initialBean = (BeanAppInitialInfo) model;
				LoginPrefs prefs = LoginPrefs.getInstance(getApplicationContext());
				if(initialBean.succ && initialBean.data != null){
					// The initial data is saved before anything else reads it through
					// prefs.getInitialData().
					prefs.setInitialData(initialBean.data);
			        //通知检测网络
			        if (initialBean.data.sys_network_status != null && !"0".equals(initialBean.data.sys_network_status)) {
			            LauncherFacade.Service.launchDetectNetwork(MainActivity.this);
			        }
					// Requires a login token or id. The auth_mobile value is copied into the task
					// status and saved before the handshake, so the next page reads the updated
					// state.
					if(isFinishLogin && (prefs.getLoginData()._token != null || prefs.getLoginData().id != null)){
		    			try {
		    				if(prefs.getLoginData().task_status_arr != null){
		    					prefs.getLoginData().task_status_arr.auth_mobile = prefs.getInitialData().auth_mobile;
		    					prefs.saveLoginDataToSP();
		    				}
						} catch (Exception e) {
							e.printStackTrace();
						}
	    				// Handshake between this callback and the AliasUtil callback: whichever
	    				// finishes first only sets mIsInitialFinish, and the second one calls
	    				// startMainActivity(true). The mInitialFinishLock keeps both from reading false and
	    				// neither starting.
	    				synchronized(mInitialFinishLock){
	    					if(mIsInitialFinish){
	    						startMainActivity(true);
	    					}else{
	    						mIsInitialFinish = true;
	    					}
	    				}
					}

				}else{
					LoginPrefs loginPrefs = LoginPrefs.getInstance(getApplicationContext());
					if(loginPrefs.getLoginData()._token != null || loginPrefs.getLoginData().id != null){
						// On an unsuccessful reply for a logged-in user the false path only marks
						// the flag, leaving the AliasUtil callback to start the home page. The
						// true path joins the handshake directly.
						if(!isFinishLogin){
		    				synchronized(mInitialFinishLock){
		    					mIsInitialFinish = true;
		    				}
		    			}else{
		    				synchronized(mInitialFinishLock){
		    					if(mIsInitialFinish){
		    						startMainActivity(true);
		    					}else{
		    						mIsInitialFinish = true;
		    					}
		    				}
		    			}
					}
				}
			}

			@Override
			public void doFailure(int errCode, String errDesc) {
				// A failed request joins the handshake only after a login, so the alias callback
				// can still finish the start without config.
				if(isFinishLogin){
    				synchronized(mInitialFinishLock){
    					if(mIsInitialFinish){
    						startMainActivity(true);
    					}else{
    						mIsInitialFinish = true;
    					}
    				}
    			}
			}
		});
		ht_initialInfo.excute(BeanAppInitialInfo.class);

		// The second handshake side: it takes part whatever isCompleted reports, so the home page
		// is started even if the alias request did not succeed.
		AliasUtil.init(getApplicationContext(), new AliasUtil.OnRequestCompleteListener() {

			@Override
			public void onCompleted(boolean isCompleted) {
				synchronized(mInitialFinishLock){
					if(mIsInitialFinish){
						startMainActivity(true);
					}else{
						mIsInitialFinish = true;
					}
				}
			}
		});
    }

    @Override
    public void onDestroy() {
		// Unregisters before super.onDestroy, so no LoginEvent reaches this activity while it is
		// being torn down.
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * DoubleTypeFlag picks the animated start (startToNextPage) over the direct realStart in the
     * last branch. Nothing happens if the activity is finishing. The loading dialog is hidden
     * first because gotoMainActivity showed it.
     */
    public void startMainActivity(boolean DoubleTypeFlag){
    	if(!isFinishing()){
    		hideLoadingDialog();
    		// The link passed is channelUrl if set, else mJumpProtocolString. If lite mode opened
    		// a page, this activity finishes and none of the branches below run.
    		if(liteModeCheck(TextUtils.isEmpty(channelUrl) ? mJumpProtocolString : channelUrl))
    		{
    			finish();
    			return;
    		}

			// Records whether a channel link was received, so later code can read it from the
			// saved initial data.
			LoginPrefs.getInstance(this).getInitialData().hasChannel = TextUtils.isEmpty(channelUrl)? false : true;
			LoginPrefs.getInstance(this).saveInitialDataToSP();

    		//如果已经有渠道号，则启动并清除数据
    		if(hasProtocol()){
    			if(!TextUtils.isEmpty(channelUrl)){
    				ContentValues values = new ContentValues();
    	        	values.put("name", channelUrl);
    	        	StatisticsUtil.ALL.onEvent("um_client_outlinkclick_30",values);
				}
    			InLoginPrif.setShow300GuideFinish();
    			InLoginPrif.setShowOldFriendRecommendFinish();
    			channelStart(TextUtils.isEmpty(channelUrl) ? mJumpProtocolString : channelUrl);
    			channelUrl = "";
    			mJumpProtocolString = "";
	        } else if (InLoginPrif.ifShow300Guide() && LoginPrefs.getInstance(this).getLoginData().is_first){
	            if(LoginPrefs.getInstance(this).getLoginData().is_guide_publish){
	                InLoginPrif.setShow300GuideFinish();
	                LoginEvent event = new LoginEvent();
	                event.mType = 14;
	                EventBus.getDefault().post(event);
	            }else{
	            	Intent intent = new Intent(MainActivity.this, GuideActivity.class);
		            startActivity(intent);
	            }
	        } else if (!TextUtils.isEmpty(LoginPrefs.getInstance(this).getInitialData().go_away_test) &&
	        		!TextUtils.equals(LoginPrefs.getInstance(this).getInitialData().go_away_test,LoginPrefs.getInstance(this).getAppGuideData().go_away_test)) {
	        	LoginPrefs.getInstance(this).getAppGuideData().go_away_test = LoginPrefs.getInstance(this).getInitialData().go_away_test;
	        	LoginPrefs.getInstance(this).saveGuideDataToSp();
	        	Intent intent = new Intent(MainActivity.this, FollowGuideActivity.class);
	            startActivity(intent);
	        } else {
	        	InLoginPrif.setFirstLoginTime();
	        	if(DoubleTypeFlag)
	        		startToNextPage();
	        	else
	        		realStart();
	        }
    	}
	}

    /**
     * liteMode 0 means undecided. If the device is in lite mode, a first login stores 2, sets the
     * lite flag and opens lite home; a returning user goes to the lite selection page and the
     * value stays 0. A device not in lite mode stores 1. The value is saved only in the 0 case. A
     * stored 1 runs full mode; any other value opens lite home. Example: 0, lite device, is_first
     * true gives 2, and true is returned.
     */
    public boolean liteModeCheck(String url)
    {
        boolean launched = false;
        int liteMode = LoginPrefs.getInstance(this).getSettingData().liteMode;
        if (liteMode == 0) {
            if (LiteCheckUtil.isLiteMode()) {
                //lite 模式
                if (LoginPrefs.getInstance(this).getLoginData().is_first) {
                    LoginPrefs.getInstance(this).getSettingData().liteMode = 2;
                    BigObject.sIsLiteMode = true;
                    LauncherFacade.MAIN.launchLiteHome(this, url);
                    launched = true;
                } else {
                    Router.toActivity(this, "login/liteselect");
                    launched = true;
                }
            } else {
                LoginPrefs.getInstance(this).getSettingData().liteMode = 1;
                BigObject.sIsLiteMode = false;
            }
            LoginPrefs.getInstance(this).saveSettingDataToSp();
        } else if (liteMode == 1) {
            BigObject.sIsLiteMode = false;
        } else {
            BigObject.sIsLiteMode = true;
            LauncherFacade.MAIN.launchLiteHome(this, TextUtils.isEmpty(channelUrl) ? mJumpProtocolString : channelUrl);
            launched = true;
        }
        return launched;
    }
    
    /**
     * True if either channelUrl or mJumpProtocolString is non-empty.
     */
    public boolean hasProtocol(){
		if(TextUtils.isEmpty(channelUrl)&&TextUtils.isEmpty(mJumpProtocolString)){
			return false;
		}
		return true;
	}

    public void startToNextPage(){
    	ImageButton nextBtn = (ImageButton) findViewById(R.id.login_ib_start_to_next);
    	nextBtn.setVisibility(View.VISIBLE);
    	int height = DisplayUtil.getScreenHeight(this);
    	int width = DisplayUtil.getScreenWidth(this);
    	// Scale factor is the screen diagonal over the button width, so the button grows to cover
    	// the screen. For 1080 by 1920 the diagonal is about 2203, and with a 100 pixel button the
    	// ratio is about 22. The button must already be laid out, since before layout getWidth()
    	// returns 0.
    	float ratio = (float) Math.sqrt(height*height + width*width)/nextBtn.getWidth();
    	ObjectAnimator anim_scalexX = ObjectAnimator.ofFloat(nextBtn, "scaleX", ratio);
    	ObjectAnimator anim_scalexY = ObjectAnimator.ofFloat(nextBtn, "scaleY", ratio);
    	AnimatorSet set = new AnimatorSet();
    	set.playTogether(anim_scalexX, anim_scalexY);
    	set.setDuration(200);
    	// The home page is opened only when the 200 ms scale-up ends, so the transition hides the
    	// switch.
    	set.addListener(new DefaultAnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animation) {
				realStart();
			}
		});
    	set.start();
    }

    private void realStart(){
    	ParamBuilder builder = Router.buildParams()
        .withInt("main_tab_from", 0)
        .withTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    //获取华为推送后点击的链接，防止启动时主动改变前台activity的方式进行启动
		if(DeviceUtil.HUAWEI.isHUAWEI() == 1 && !TextUtils.isEmpty(Constants.sMainActivityProtocol)){
			mJumpProtocolString = Constants.sMainActivityProtocol;
			Constants.sMainActivityProtocol = "";
		}
    // The link is handed to the home page and nulled here, so a second call forwards nothing.
    if (mJumpProtocolString != null) {
      builder.withString("jump_protocal_string", mJumpProtocolString);
      mJumpProtocolString = null;
    }
    builder.toActivity(this, "main/homepage");
    finish();
    // Set after the home page route: a non-empty h5_jump_protocol selects the browser page name,
    // else a due phone check selects the phone authentication name, else the value stays as it
    // was.
    if(!TextUtils.isEmpty(LoginPrefs.getInstance(this).getInitialData().h5_jump_protocol)){
    	BigObject.sInLaunchActityName = "BrowserForNativeAvtivity";
    }
    else if(InLoginPrif.ifShowPhoneAuth()){
    	BigObject.sInLaunchActityName = "UcPhoneAuthenticationActivity";
    }
    }


    /**
     * 渠道启动选择
     * @param mJumpProtocolString
     */
    private void channelStart(String mJumpProtocolString){
    	ParamBuilder builder = Router.buildParams()
        .withInt("main_tab_from", 0)
        .withTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    	this.mJumpProtocolString = mJumpProtocolString;
    	if (this.mJumpProtocolString != null) {
    		builder.withString("jump_protocal_string", this.mJumpProtocolString);
      this.mJumpProtocolString = null;
    	}
    	builder.toActivity(this, "main/homepage");
    	finish();
    }
    
    
    /**
     * POSTING mode runs the handler on the posting thread, which is why onBackPressed and
     * startMainActivity can call or post it and get the result at once. event.mType picks the
     * action, and values not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(LoginEvent event) {
    	final int flag = event.mType;
        switch(flag){
        case -1:
        	// Type -1 skips the animation only when "skipAnimator" is exactly "true"; any other
        	// value, including a missing key, uses the animated start.
        	boolean isShow = false;
        	String channelNo = event.mParams.get("skipAnimator");
        	if("true".equals(channelNo)){
        		isShow = true;
        	}
        	if(isShow){
        		startMainActivity(false);
        	}else{
        		startMainActivity(true);
        	}
        	break;
        case 0:
        	gotoMainActivity();
            break;
        case 1:
        	showLoadingDialog();
        	// For type 1 only, the loading dialog is also hidden after 3000 ms, unless the
        	// activity is already finishing.
        	new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
        	        if(!isFinishing()){
        	        	hideLoadingDialog();
        	        }
                }
            }, 3000);
        	qqLogin(event.mIHandleData);
        	break;
        case 3:
        	showLoadingDialog();
        	sinaLogin(event.mIHandleData);
        	break;
        case 21:
        	showLoadingDialog();
        	facebookLogin(event.mIHandleData);
        	break;
        case 2:
        	showLoadingDialog();
        	wexinLogin(event.mIHandleData);
        	break;
        case 4:
        	removeFragment();
        	break;
        case 11:
        	// Types 11, 15, 20, 12, 17, 9, 19 and 24 add on top with a back stack entry, so back
        	// returns to the previous page. Values read from event.mParams are copied onto the new
        	// fragment before it is added.
        	NeverRegisterFragment neverFragment = new NeverRegisterFragment();
        	neverFragment.mPhoneNum = event.mParams.get("mPhoneNum");
        	addFragment(neverFragment);
        	break;
        case 15:
        	HadRegisterFragment hadRegFragment = new HadRegisterFragment();
        	hadRegFragment.mImageUrl = event.mParams.get("mImageUrl");
        	hadRegFragment.mName = event.mParams.get("mName");
        	hadRegFragment.mPhoneNum = event.mParams.get("mPhoneNum");
        	hadRegFragment.mPwd = event.mParams.get("mPwd");
        	hadRegFragment.mVerificationCode = event.mParams.get("mVerificationCode");
        	addFragment(hadRegFragment);
        	break;
        case 20:
        	HadBindFragment hadBindFragment = new HadBindFragment();
        	hadBindFragment.mImageUrl = event.mParams.get("mImageUrl");
        	hadBindFragment.mName = event.mParams.get("mName");
        	hadBindFragment.mPhoneNum = event.mParams.get("mPhoneNum");
        	hadBindFragment.mPwd = event.mParams.get("mPwd");
        	hadBindFragment.mVerificationCode = event.mParams.get("mVerificationCode");
        	addFragment(hadBindFragment);
        	break;
        case 12:
        	NeverSetPwdFragment neverSetPwdRegFragment = new NeverSetPwdFragment();
        	neverSetPwdRegFragment.mNames = event.mParams;
        	addFragment(neverSetPwdRegFragment);
            break;
        case 13:
            handleCantLogin(event);
            break;
        case 14:
            startActivity(new Intent(this, FriendRecommendActivity.class));
            break;
        case 6:
        	// Types 6, 25 and 16 replace the page without a back stack entry.
        	RegisterFragment registerFragment = new RegisterFragment();
        	registerFragment.mPhoneNum = event.mParams.get("mPhoneNum")==null?null:event.mParams.get("mPhoneNum");
        	replaceFragment(registerFragment);
        	break;
        case 25:
        	replaceFragment(new LoginAndRegisterFragment());
        	break;
        case 16:
        	AccountLoginFragment fragment = new AccountLoginFragment();
        	fragment.mPhoneNum = event.mParams.get("mPhoneNum");
        	replaceFragment(fragment);
        	break;
        case 17:
        	addFragment(new SetAccoundPhoneNumFragment());
        	break;
        case 9:
        	addFragment(new FillInformationFragment());
        	break;
        case 19:
        	addFragment(new SetPwdFragment());
        	break;
        case 24:
			addFragment(new RecommendFriendFragmentRT());
			break;
        }
    }
    
    /**
     * Only the token counts here, unlike initAppConfig, which also accepts a saved id.
     */
    private boolean isLogined()
    {
        if (LoginPrefs.getInstance(this).getLoginData()._token != null) {
            return true;
        }
        return false;
    }

    /**
     * 进入首页
     */
    public void gotoMainActivity()
    {
        //如果是授权登录界面进入的
        if (isFromLoginAuth() && isLogined()) {
            gotoLoginAuthActivity();
        } else {
        	showLoadingDialog();
        	initAppConfig(true);
            if(LoginPrefs.getInstance(this).getLoginData().is_first){
                LoginPrefs.getInstance(this).getAppGuideData().showDiaryEnteranceGuide = false;
                LoginPrefs.getInstance(this).saveGuideDataToSp();
            }
            PushServiceManager.getInstance().forceFetchClientId(this);
        }
    }

    /**
     * Records the source page in the Intent, then finishes this activity.
     */
    private void gotoLoginAuthActivity() {
        Intent intent = new Intent(this, LoginAuthActivity.class);
        intent.putExtra("_activity_from", "MainActivity");
        InLauncher.startActivity(this, intent);
        finish();
    }

    /**
     * Reuses menu adapter 20 when the menu already has one. Its three actions are, in order: reset
     * the password with the event's phone number, open help and feedback, and open the network
     * check page.
     */
    private void handleCantLogin(final LoginEvent event) {
        StatisticsUtil.Umeng.onEvent(R.string.um_load_meet_question);

        InMenuAdapterFeedback feedbackAdapter = (InMenuAdapterFeedback) InMenuOptimized.getInstance()
                .getAdapter(20);
        if (feedbackAdapter == null) {
            feedbackAdapter = new InMenuAdapterFeedback(this);
        }

        ArrayList<Runnable> items = new ArrayList<Runnable>();
        Runnable resetPhoneRunnable = new Runnable() {
            @Override
            public void run() {
                StatisticsUtil.Umeng.onEvent(R.string.um_load_phone_reset_key);
                ResetPwdFragment fragment = new ResetPwdFragment();
            	fragment.mPhoneNum = event.mParams.get("mPhoneNum");
            	addFragment(fragment);
            }
        };
        Runnable feedbackRunnable = new Runnable() {
            @Override
            public void run() {
                StatisticsUtil.Umeng.onEvent(R.string.um_load_help);
                startHelpAndFeedbackActivity(null);
            }
        };
        Runnable checkNetworkRunnable = new Runnable() {
            @Override
            public void run() {
                LauncherFacade.InTest.launchNetCheckPage(MainActivity.this, false);
            }
        };
        items.add(resetPhoneRunnable);
        items.add(feedbackRunnable);
        items.add(checkNetworkRunnable);
        feedbackAdapter.setParams(items);

        InMenuOptimized.getInstance().addAdapter(20, feedbackAdapter);
        InMenuOptimized.getInstance().showMenu(20);
    }

    /**
     * 进入公用H5页面
     *  
     *  */
    public void startHelpAndFeedbackActivity(Map params)
    {
    	String url = "";
    	LogUtil.e(getClass().getSimpleName(), "1112:startHelpAndFeedbackActivity");
    	H5IntentBuilder builder = H5IntentBuilder.create(MainActivity.this).setShareEnabled(false)
                .setTitle(getString(R.string.login_text_feedback_help_and_feedback_title));
    	if(params != null){
    		url = Global.ip + "webview/feedback?sharebtnhidden=1&_fr=sms&mobile="+params.get("phoneNum");
    		builder.setUrl(url);
    	}else{
    		url = Global.ip +"webview/feedback?sharebtnhidden=1";
    		builder.setUrl(url);
    	}
        LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(MainActivity.this, builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Third-party login results go to loginSupport before anything else sees them.
    	if(loginSupport != null){
    		loginSupport.setOnActivityResult(requestCode, resultCode, data);
    	}
    	// 填写资料 starts the avatar picker (1011) from this activity; its answer goes on to that page.
    	if (requestCode == 1011 && mCurrentFragment instanceof FillInformationFragment) {
    		mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The four login methods only pass the callback on to the matching LoginSupport method.
     */
    public void wexinLogin(final IHandleData iHandleData) {
    	loginSupport.wexinLogin(iHandleData);
	}

    public void qqLogin(final IHandleData iHandleData) {
		loginSupport.qqLogin(iHandleData);
	}

    public void facebookLogin(final IHandleData iHandleData) {
    	loginSupport.facebookLogin(iHandleData);
    }

	public void sinaLogin(final IHandleData iHandleData) {
		loginSupport.sinaLogin(iHandleData);

	}



    public void removeFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
                    LogUtil.d("fm.getBackStackEntryCount()",fm.getBackStackEntryCount()+"");
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if(mCurrentFragment != null){
                        ft.remove(mCurrentFragment);
                    }
                    ft.commitAllowingStateLoss();
                    // The topmost remaining fragment reported by the manager becomes the current
                    // one after removal. Fragments removed earlier stay in the list while they are
                    // on the back stack, so only added ones count.
                    List<Fragment> fragments = fm.getFragments();
                    Fragment top = null;
                    for (int i = fragments.size() - 1; i >= 0 && top == null; i--) {
                        if (fragments.get(i) != null && fragments.get(i) != mCurrentFragment && fragments.get(i).isAdded()) {
                            top = fragments.get(i);
                        }
                    }
                    mCurrentFragment = top;
                    if(mCurrentFragment != null){
                    }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Focus is cleared first so the focused field of the old page does not keep focus. The
     * fragment's simple class name is its tag. mCurrentFragment changes only if the commit does
     * not throw.
     */
    public void addFragment(Fragment fragment) {
        if(getCurrentFocus() != null){
            getCurrentFocus().clearFocus();
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.addToBackStack(null);
            ft.add(R.id.base_fragment_id, fragment,fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replacing clears the container without a back stack entry. After an IllegalStateException
     * the replace is tried once more, but mCurrentFragment is not set on that second try.
     */
    public void replaceFragment(Fragment fragment) {
        try {
            getSupportFragmentManager();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.base_fragment_id, fragment);
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            try {
                getSupportFragmentManager();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.base_fragment_id, fragment);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e1) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard for every touch event, moves included, before normal dispatch.
        EditTextUtil.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the last non-null fragment in the manager's list decides, because both branches
        // return. On the five listed setup pages super.onKeyUp is skipped, so the Activity's back
        // handling does not run and back is blocked. From the authorization flow, back reopens
        // LoginAuthActivity.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for(int i = fragments.size() - 1; i >= 0; i--){
                if(fragments.get(i) == null){
                    continue;
                }
                if (fragments.get(i) instanceof FillInformationFragment
                        || fragments.get(i) instanceof SetAccoundPhoneNumFragment
                        || fragments.get(i) instanceof SetPwdFragment
                        ||fragments.get(i) instanceof RecommendFriendFragmentRT
                        ||fragments.get(i) instanceof FriendRecommendFragment) {
                    return false;
                }else{
                	if(isFromLoginAuth()){
                	   gotoLoginAuthActivity();
                	}
                    return super.onKeyUp(keyCode, event);
                }
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    /*
     * 页面逻辑相关函数 end
     */
    public void showLoadingDialog() {
        if(showSthUtil != null){
            showSthUtil.showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if(showSthUtil != null){
            showSthUtil.hideLoadingDialog();
        }
    }

    public boolean isFromLoginAuth() {
        return mLoginAuthEvent != null;
    }

	@Override
	public void onBackPressed() {
		Fragment fragment = getVisibleFragment();
		// With an empty back stack, back from account login or register goes to the
		// login-and-register page through event 25 instead of closing the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0
				&& (fragment instanceof AccountLoginFragment || fragment instanceof RegisterFragment)) {
			onEvent(new LoginEvent(25));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns the first visible fragment in list order, which is not always the topmost one; null
	 * if none is visible.
	 */
	public Fragment getVisibleFragment(){
	    List<Fragment> fragments = getSupportFragmentManager().getFragments();
	    for(Fragment fragment : fragments){
	        if(fragment != null && fragment.isVisible())
	            return fragment;
	    }
	    return null;
	}
}
