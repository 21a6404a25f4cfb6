/*
 * Application subclass that runs the base setup and then main-process initialization, which is
 * currently empty; it also reports that neither multidex nor base application init is needed.
 */
package com.bellaza.app.usercenter;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication{
    /**
     * Patch hook read by the PatchProxy check in onCreate; while no patch has set it, the original
     * method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // When a Robust patch is loaded for this method, the patched version runs instead, and
        // both the base onCreate and the main-process setup are skipped.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2423, new Class[0], Void.TYPE);
        } else {
            super.onCreate();
            // Each process of an Android app creates its own Application, so this check keeps
            // main-process setup out of any other process.
            if(ProcessUtil.isMainProcess(this)) {
                this.initMainProcess();
            }

        }
    }

    private void initMainProcess() {
    }

    @Override
    public boolean isNeedMultiDex() {
        return false;
    }

    @Override
    public boolean isNeedInitApplication() {
        return false;
    }
}
