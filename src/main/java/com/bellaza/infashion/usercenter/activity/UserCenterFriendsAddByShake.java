/*
 * Shows the shake screen for adding friends and keeps a shake service in step with the screen's
 * visibility. onResume logs a statistics event and sends action 100, onPause sends 101, and both
 * go through sendShakeAction. sendShakeAction starts the service that Router maps to
 * "diary/shakeservice", with the action in the "sensor_action" extra. initMembers, setDataToView
 * and setListeners are empty, and onClick reads the view id without acting on it.
 */
package com.bellaza.infashion.usercenter.activity;

import android.content.Intent;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.usercenter.base.UserCenterBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterFriendsAddByShake extends UserCenterBaseActivity {

    /**
     * When set, PatchProxy.isSupport routes the guarded methods below to accessDispatch instead of
     * their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void initMembers() {
		
	}

	@Override
	public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21427, new Class[0], Void.TYPE);
        } else {
            // Only the layout is set; no views are looked up or given listeners.
            setContentView(R.layout.uc_activity_friends_add_by_shake);
        }
	}

	@Override
	public void setDataToView() {
		
	}

	@Override
	public void setListeners() {
		
	}

	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21428, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21428, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = v.getId();
        }
	}
	
	@Override
	public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21429, new Class[0], Void.TYPE);
            return;
        }

		// The superclass resume runs before logging and before the service is asked to resume.
		super.onResume();

        StatisticsUtil.Umeng.onEvent(this,R.string.um_addfriend_shake_done20);

		// 100: resume shake sensor
		sendShakeAction(100);
	}

	@Override
	public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21430, new Class[0], Void.TYPE);
            return;
        }

		// The superclass pause runs before the pause action goes out, mirroring onResume.
		super.onPause();

		// 101: pause shake sensor
		sendShakeAction(101);
	}
	
	/**
	 * Each call starts the service with a fresh intent rather than binding to it, so the service
	 * gets one start request per resume or pause.
	 */
	private void sendShakeAction(int action) {
        if (PatchProxy.isSupport(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 21431, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(action)}, this, changeQuickRedirect, false, 21431, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

		Intent intent = new Intent();
		intent.putExtra("sensor_action", action);
		// The route key is resolved to a class name at run time, so this activity starts the
		// service without naming its class.
		String shakeSvrClassName = Router.getServiceClassName("diary/shakeservice");
		InLauncher.startService(UserCenterFriendsAddByShake.this, shakeSvrClassName, intent);
	}

}
