/*
 * Application entry that reports false for both multidex and application-init needs to its base
 * class. Its onCreate runs the base initialisation and then calls initMainProcess only in the main
 * process, and that method's body is empty.
 */
package com.bellaza.app.component;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {

    public static ChangeQuickRedirect changeQuickRedirect;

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
        // When a patch is registered through changeQuickRedirect, the call is redirected to it and
        // the whole body, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // 初始化Application
        if (ProcessUtil.isMainProcess(this)) {
            // Android creates the Application object in every process of the app, so setup meant
            // only for the main process is kept behind the ProcessUtil check.
            initMainProcess();
        }

    }


    private void initMainProcess() {

    }
}
