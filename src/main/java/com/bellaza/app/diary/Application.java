/*
 * Application class that runs the base onCreate, then calls main-process-only initialisation,
 * whose body is empty, and declares through two overrides that neither multidex nor the base's
 * application initialisation is needed.
 */
package com.bellaza.app.diary;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Void.TYPE);
        } else {
            super.onCreate();
            // Other processes of the app skip initOnMainProcess.
            if (ProcessUtil.isMainProcess(this)) {
                initOnMainProcess();
            }
        }

    }

    /**
     * 在主进程中进行的初始化
     */
    private void initOnMainProcess() {}

    /**
     * Returning false reports to the base class that multidex is not required.
     */
    @Override
    public boolean isNeedMultiDex() {
        return false;
    }

    @Override
    public boolean isNeedInitApplication() {
        return false;
    }
}
