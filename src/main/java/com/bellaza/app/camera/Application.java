/*
 * Sets up the camera app's process. onCreate runs the base application start-up and logs. Only in
 * the main process does it then prepare the filter tool, the live filters and the face detector
 * singletons. Both methods first ask Robust's PatchProxy whether changeQuickRedirect takes over
 * the call. If it does, the dispatched code runs and the body here is skipped.
 */
package com.bellaza.app.camera;

import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
	public static ChangeQuickRedirect changeQuickRedirect;

	private final String logTag = "CameraApplication";

	@Override
	public boolean isNeedMultiDex() {
		return false;
	}

	@Override
	public boolean isNeedInitApplication() {
		return false;
	}

	@Override
	public void onCreate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1, new Class[0], Void.TYPE);
		} else {
			super.onCreate();
			LogUtil.d(logTag, "onCreate " + getClass().getSimpleName());
			// Other processes of the app skip filter and detector setup, so they never pay that
			// start-up cost.
			if (ProcessUtil.isMainProcess(this)) {
				initFilters();
			}
		}
	}

	private void initFilters() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], Void.TYPE);
			return;
		}
		// The timed span covers only the two filter inits, because the face detector init runs
		// after the log line.
		long start = System.currentTimeMillis();
		SingtonFilterTool.INSTANCE().init(this);
		LiveFilterTool.initLiveFilters(this);
		LogUtil.d(logTag, "filter prepare cost is " + (System.currentTimeMillis() - start) + " ms");
		SingtonArcFaceDetector.INSTANCE().init(this);
	}
}
