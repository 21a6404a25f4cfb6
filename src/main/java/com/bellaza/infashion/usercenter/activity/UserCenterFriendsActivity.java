/*
 * Hosts the friends screen as one fragment. onCreate keeps an optional BeanShareMsg taken from the
 * launching intent's "data_list" extra. initView inflates the layout and installs
 * UserCenterFriendsMainFragment. onActivityResult passes each result to that fragment before
 * deciding whether to close, and both objects are exposed through getters.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsMainFragment;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 好友
 */
@RouterPath(path = "usercenter/friend")
public class UserCenterFriendsActivity extends UserCenterBaseActivity {
	/**
	 * When PatchProxy.isSupport reports a replacement for a method through this field, that method
	 * hands its arguments to accessDispatch and returns without running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Fragment mMainFragment;
	BeanShareMsg mBeanShareMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21421, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21421, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null ){
			// The cast assumes the extra was stored as a BeanShareMsg; a missing key leaves the
			// field null.
			mBeanShareMsg = (BeanShareMsg) bundle.getSerializable("data_list");
		}
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21422, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21422, new Class[0], Void.TYPE);
			return;
		}

		setContentView(R.layout.uc_activity_friends);

		// Kept in a field so onActivityResult and getmMainFragment reach the same instance.
		mMainFragment = UserCenterFriendsMainFragment.newInstance();
		replaceFragmentWithoutBackStack(mMainFragment);

	}

	@Override
	public void setDataToView() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21423, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21423, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment sees every result first, including the one that closes the screen; the
		// isAdded check skips it while it is not attached to this activity.
		if (mMainFragment != null && mMainFragment.isAdded()) {
			mMainFragment.onActivityResult(requestCode, resultCode, data);
		}

		// result 10023 for request 10022 closes this screen
		switch (resultCode) {
			// Any other result code falls through the switch with no effect.
			case 10023:
				if (requestCode == 10022) {
					finish();
				}
				break;

		}
	}

	public Fragment getmMainFragment() {
		return mMainFragment;
	}

	public BeanShareMsg getmBeanShareMsg() {
		return mBeanShareMsg;
	}
}
