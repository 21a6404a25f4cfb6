/*
 * Application class of the custom paster app that runs the base setup, checks for the main
 * process, and declines multidex and base application initialisation.
 */
package com.bellaza.app.custompaster;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;

public class Application extends DummyBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ProcessUtil.isMainProcess(this);
    }

    @Override
    protected boolean isNeedMultiDex() {
        return false;
    }

    @Override
    protected boolean isNeedInitApplication() {
        return false;
    }
}
