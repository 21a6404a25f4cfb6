/*
 * Acts as a pass-through entry screen. doYourUsefulThings opens RecordCameraActivity through
 * InLauncher and then finishes this activity.
 */
package com.bellaza.app.camera;

import android.content.ComponentName;
import android.content.Intent;

import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.rec.camera.RecordCameraActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void doYourUsefulThings() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Void.TYPE);
			return;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, RecordCameraActivity.class));
		InLauncher.startActivity(this, intent);
		// Finishing right after the launch keeps this screen off the back stack, so Back from the
		// camera does not return here.
		finish();
	}
}
