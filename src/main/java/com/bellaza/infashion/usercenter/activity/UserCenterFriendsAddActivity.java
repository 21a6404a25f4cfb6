/*
 * Hosts the add-friend screen. initView inflates the shared friends layout, reads an int mode from
 * the launching intent (0 when the extra is absent) and installs a UserCenterFriendsAddFragment2
 * built with that mode. onActivityResult then relays every result to that fragment.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsAddFragment2;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 好友
 */
@RouterPath(path = "usercenter/addfriend")
public class UserCenterFriendsAddActivity extends UserCenterBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	private UserCenterFriendsAddFragment2 userCenterFriendsAddFragment2;
	/**
	 * Mode handed to the fragment; stays 0 unless the intent carries the extra read in initView.
	 */
	private int mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21424, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21424, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initMembers() {

	}

	@Override
	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21425, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21425, new Class[0], Void.TYPE);
			return;
		}

		setContentView(R.layout.uc_activity_friends);

		if (getIntent() != null) {
			mType = this.getIntent().getIntExtra("type ",0);
		}

		userCenterFriendsAddFragment2 = UserCenterFriendsAddFragment2.newInstance(mType);
		// The fragment reference is stored before the transaction so onActivityResult can reach
		// it; until initView runs it is null and results are only handled by super.
		redirectFragmentWithoutBackStackNoTransction(userCenterFriendsAddFragment2);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setDataToView() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21426, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 21426, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Unlike the friends screen there is no isAdded check here, so the fragment receives
		// results whenever the reference exists.
		if (userCenterFriendsAddFragment2 != null) {
			userCenterFriendsAddFragment2.onActivityResult(requestCode, resultCode, data);
		}
	}
}
