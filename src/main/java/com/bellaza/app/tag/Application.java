/*
 * Application class that runs the base class's onCreate and then extra setup only in the app's
 * main process, so other processes skip it. Both overridden base-class hooks return false.
 */
package com.bellaza.app.tag;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2270, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2270, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();

        if (ProcessUtil.isMainProcess(this)) {
            initMainProcess();
        }
    }

    @Override
    public boolean isNeedInitApplication() {
        return false;
    }

    @Override
    public boolean isNeedMultiDex() {
        return false;
    }

    private void initMainProcess() {
    }
}
