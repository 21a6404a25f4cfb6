/*
 * Shows the recommended-friends layout. It has no other logic, and the back key is swallowed so
 * the screen stays open.
 */
package com.bellaza.infashion.login.activity;

import android.os.Bundle;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FriendRecommendActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy reports support, the patched code handles onCreate and the layout below
		// is not set here.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14317, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14317, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_recommend_friend);
	}

	/**
	 * This empty override never calls super.onBackPressed, so pressing back does not finish the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
	}
}
