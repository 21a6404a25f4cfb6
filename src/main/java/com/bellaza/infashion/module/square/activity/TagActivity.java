/*
 * Two-tab tag screen that switches between an all-tags fragment and a fragment obtained from
 * Router under "usercenter/mytopic", with buttons to go back or open a create-tag web page.
 * onCreate builds both fragment instances and picks the first tab from the "showtype" extra.
 * onStart attaches the click handlers, and onClick updates the tab styling and calls
 * replaceFragment. replaceFragment keeps both fragments inside one container under the tags "all"
 * and "my" and shows or hides them instead of recreating them.
 */
package com.bellaza.infashion.module.square.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.fragment.TagAllFragment;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TagActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static field passed to every PatchProxy guard in this class; each method opens with such a
	 * guard and skips its body when a replacement is dispatched.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView mTvBack;
	private TextView mTvAllTag;
	private TextView mTvMineTag;
	private TextView mTvCreateTag;
	/**
	 * Only the exact value "all" selects the all-tags tab; the empty default, a missing extra or
	 * any other value such as "my" selects the mine tab.
	 */
	private String mType = "";//all和my
	private Fragment mFragmentAll;
	private Fragment mFragmentMy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16257, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16257, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_all_main_activity);
        // 初始化Tab
		mTvBack = (TextView) this.findViewById(R.id.tag_all_tv_back);
		mTvAllTag = (TextView) this.findViewById(R.id.tag_all_tv_all);
		mTvMineTag = (TextView) this.findViewById(R.id.tag_all_tv_me);
		mTvCreateTag = (TextView) this.findViewById(R.id.tag_all_tv_create);

		// Both instances are created up front; replaceFragment adds them to the container only the
		// first time each tab is shown.
		mFragmentAll = TagAllFragment.newInstance();
		mFragmentMy = (Fragment) Router.getFragmentInstance("usercenter/mytopic");
        // 判断从哪个入口进来
		if (getIntent() != null && getIntent().getStringExtra("showtype") != null) {
			mType = getIntent().getStringExtra("showtype");
		}
		// A selected tab gets the full-opacity white color and the other tab the 60 percent one;
		// onClick repeats the same styling.
		if (!TextUtils.isEmpty(mType) && "all".equals(mType)) {
			mTvAllTag.setSelected(true);
			mTvMineTag.setSelected(false);
			mTvAllTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
			mTvMineTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
			TagActivity.this.replaceFragment(TagAllFragment.class);
		} else {
			mTvAllTag.setSelected(false);
			mTvMineTag.setSelected(true);
			mTvMineTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
			mTvAllTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
			TagActivity.this.replaceFragment(Router.getFragmentClass("usercenter/mytopic"));
		}
	}

	@Override
	public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16258, new Class[0], Void.TYPE);
            return;
        }
		super.onStart();

		// Listeners are set in onStart, so they are set again each time the activity restarts; the
		// same listener simply replaces itself.
		setListener();
	}

    // 点击事件
	private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16259, new Class[0], Void.TYPE);
            return;
        }
		mTvBack.setOnClickListener(this);
		mTvAllTag.setOnClickListener(this);
		mTvMineTag.setOnClickListener(this);
		mTvCreateTag.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
        // VdsAgent.onClick runs before the guard, so it sees every click even when the body below
        // is replaced.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16260, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16260, new Class[]{View.class}, Void.TYPE);
            return;
        }
		int id = v.getId();
		if (id == R.id.tag_all_tv_back) {
			this.finish();
		} else if (id == R.id.tag_all_tv_all) {
			mTvAllTag.setSelected(true);
			mTvMineTag.setSelected(false);
			mTvAllTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
			mTvMineTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
			TagActivity.this.replaceFragment(TagAllFragment.class);
		} else if (id == R.id.tag_all_tv_me) {
			mTvAllTag.setSelected(false);
			mTvMineTag.setSelected(true);
			mTvMineTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
			mTvAllTag.setTextColor(getResources().getColor(R.color.rcolor_ffffff_60));
			TagActivity.this.replaceFragment(Router.getFragmentClass("usercenter/mytopic"));
		} else if (id == R.id.tag_all_tv_create) {
            // 创建标签统计uv
			StatisticsUtil.Umeng.onEvent(TagActivity.this, R.string.um_tag_created20);
            // 连接到创建标签的页面
			String url = SquareConstants.HOST + "/webview/tag/createtopic?sharebtnhidden=1";
			LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(TagActivity.this,
                    H5IntentBuilder.create(TagActivity.this).
                            setUrl(url).
                            setShareEnabled(true));
		}
	}

    // 更新Fragment
	public void replaceFragment(Class<?> clazz) {
        if (PatchProxy.isSupport(new Object[]{clazz}, this, changeQuickRedirect, false, 16261, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz}, this, changeQuickRedirect, false, 16261, new Class[]{Class.class}, Void.TYPE);
            return;
        }
		try {
			// The class only picks the branch, by comparing simple names: a class whose simple
			// name is "TagAllFragment" selects the all tab, and any other class selects the mine
			// tab. The fragment put on screen is always the stored mFragmentAll or mFragmentMy,
			// never a new instance of clazz.
			boolean bAll = clazz.getSimpleName().equals(TagAllFragment.class.getSimpleName()) ? true : false;
			FragmentManager mgr = getSupportFragmentManager();
			FragmentTransaction transaction = mgr.beginTransaction();
			// Lookups by tag let fragments the manager already holds, including ones restored
			// after recreation, be shown again instead of being added a second time.
			Fragment fragment = mgr.findFragmentByTag("all");
			Fragment fragmentMy = mgr.findFragmentByTag("my");
			if (bAll) {
				// On the first visit the stored instance is added with its tag; later visits only
				// show it, and the other tab's fragment is hidden if it exists.
				if (fragment == null) {
                    transaction.add(R.id.base_fragment_id, mFragmentAll, "all");
				} else {
					transaction.show(fragment);
				}
				if (fragmentMy != null) {
					transaction.hide(fragmentMy);
				}
			} else {
                if (fragmentMy == null){
                    transaction.add(R.id.base_fragment_id, mFragmentMy, "my");
                }else{
                    transaction.show(fragmentMy);
                }
				if (fragment != null) {
					transaction.hide(fragment);
				}
			}
			// commitAllowingStateLoss does not throw when the activity's state has already been
			// saved; any other IllegalStateException is printed and the visible fragment stays as
			// it was.
			transaction.commitAllowingStateLoss();
		} catch (IllegalStateException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Hides from and then adds to into the container, or shows it if it is already added, and does
	 * nothing when either argument is null. No tag is given, so fragments added here are not found
	 * by replaceFragment's lookups.
	 */
	public void switchFragment(int containerId, Fragment from, Fragment to) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerId), from, to}, this, changeQuickRedirect, false, 16262, new Class[]{Integer.TYPE, Fragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerId), from, to}, this, changeQuickRedirect, false, 16262, new Class[]{Integer.TYPE, Fragment.class, Fragment.class}, Void.TYPE);
            return;
        }
		if (from == null || to == null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (!to.isAdded()) {
			// 隐藏当前Fragment
			transaction.hide(from).add(containerId, to);
		} else {
			transaction.hide(from).show(to);
		}
		transaction.commitAllowingStateLoss();
	}
}
