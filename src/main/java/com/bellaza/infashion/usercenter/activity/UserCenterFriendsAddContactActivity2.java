/*
 * Hosts UserCenterFriendsAddContactFragment inside the uc_activity_friends_addcontact_2 layout.
 * The layout is set first, so its views exist when the fragment is handed to
 * redirectFragmentWithoutBackStack. The base-class setup hooks do nothing here, and onClick only
 * reports the click to the analytics agent. Unlike the two-argument onCreate, onCreate(Bundle)
 * runs without a PatchProxy check.
 */
package com.bellaza.infashion.usercenter.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.infashion.usercenter.fragment.UserCenterFriendsAddContactFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsAddContactActivity2 extends UserCenterBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_activity_friends_addcontact_2);
		redirectFragmentWithoutBackStack(new UserCenterFriendsAddContactFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState,PersistableBundle persistentState) {
		if (PatchProxy.isSupport( new Object[] { savedInstanceState, persistentState }, this, changeQuickRedirect, false, 22773, new Class[] {Bundle.class, PersistableBundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch( new Object[] { savedInstanceState, persistentState }, this, changeQuickRedirect, false, 22773, new Class[] {Bundle.class, PersistableBundle.class}, Void.TYPE);
        } else {
			// The platform forwards this call to onCreate(Bundle), which sets up the layout and fragment.
			super.onCreate(savedInstanceState, persistentState);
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
