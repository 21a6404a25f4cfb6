/*
 * Application subclass that runs the base class's startup, then initializes the image filter
 * singleton only in the main process, and answers false to both base-class setup hooks.
 */
package com.bellaza.app.inpet;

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
    protected boolean isNeedInitApplication() {
        return false;
    }

    @Override
    protected boolean isNeedMultiDex() {
        return false;
    }
}
