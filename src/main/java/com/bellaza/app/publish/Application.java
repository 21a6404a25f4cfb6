/*
 * Application for the publish module that, in the main process only, initialises the image filter
 * tool, the face detector and the live filters once the base onCreate has run. Both onCreate and
 * initFilters first ask PatchProxy whether a patch supports them and, if so, run the patch instead
 * of their own body; a patched onCreate skips super.onCreate and filter setup alike.
 */
package com.bellaza.app.publish;

import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

        @Override
	public void onCreate() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Void.TYPE);
            } else {
                super.onCreate();
                // Other processes of the app skip the filter setup, so it runs only in the main
                // process.
                if(ProcessUtil.isMainProcess(this)) {
                    initFilters();
                }
            }
	}

	/**
	 * 主进程初始化
	 */
	private void initFilters() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE);
                return;
            }

			SingtonFilterTool.INSTANCE().init(this);
			SingtonArcFaceDetector.INSTANCE().init(this);
			LiveFilterTool.initLiveFilters(this);

	}

	@Override
	public  boolean isNeedMultiDex() {
		// 是否需要初始化multidex supprot
		return false;
	}

	@Override
	public boolean isNeedInitApplication() {
		// 是否需要初始化InApplication
		return false;
	}
}
