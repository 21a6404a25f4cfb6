/*
 * Hosts UserCenterFriendsAddSinaFragment, reusing the same uc_activity_friends_addcontact_2 layout
 * as the contact screen. onCreate sets the layout before passing a new fragment to
 * redirectFragmentWithoutBackStack, unless PatchProxy dispatches the call to a patch. The
 * base-class hooks are empty, and onClick only reports the click to the analytics agent.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsAddSinaFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsAddSinaActivity2 extends UserCenterBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport( new Object[] { savedInstanceState}, this, changeQuickRedirect, false, 22797, new Class[] { Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { savedInstanceState}, this, changeQuickRedirect, false, 22797, new Class[] {Bundle.class}, Void.TYPE);
        } else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.uc_activity_friends_addcontact_2);
			redirectFragmentWithoutBackStack(new UserCenterFriendsAddSinaFragment());
		}
	}

	@Override
	public void initMembers() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void setDataToView() {

	}

	@Override
	public void setListeners() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
}
