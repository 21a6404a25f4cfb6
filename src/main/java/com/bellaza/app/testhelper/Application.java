/*
 * Application class for the testhelper app. It runs its own setup only in the main process, and it
 * reports that it needs neither multidex nor the base application's initialisation.
 */
package com.bellaza.app.testhelper;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;

/**
 * Application of testhelper
 */
public class Application extends DummyBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Any other process of the app skips initMainProcess.
        if (ProcessUtil.isMainProcess(this)) {
            initMainProcess();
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
