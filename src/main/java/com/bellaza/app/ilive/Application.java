/*
 * Application class of the live app that initialises the shared filter tool in the main process
 * only, and declines multidex and base application initialisation.
 */
package com.bellaza.app.ilive;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;

public class Application extends DummyBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip the filter setup.
        if (ProcessUtil.isMainProcess(this)) {
            SingtonFilterTool.INSTANCE().init(this);
        }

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
