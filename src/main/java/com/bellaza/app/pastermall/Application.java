/*
 * Application entry point that runs base setup in every process and reserves extra initialization
 * for the main process. It reports that neither multidex nor base application initialization is
 * needed. onCreate first yields to a loaded hot-fix patch, if one exists.
 */
package com.bellaza.app.pastermall;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // When a patch registered in changeQuickRedirect covers method index 1027, the patched
        // body runs instead and the rest of this method is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1027, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();

        // Other processes stop after the base setup.
        if (ProcessUtil.isMainProcess(this)) {
            initMainProcess();
        }
    }

    @Override
    public boolean isNeedMultiDex() {
        return false;
    }

    @Override
    public boolean isNeedInitApplication() {
        return false;
    }

    private void initMainProcess() {
    }

}
