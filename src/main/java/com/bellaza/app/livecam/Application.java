/*
 * Application subclass that runs the base startup and then sets up the Pili streaming environment,
 * answering false to both base-class setup hooks.
 */
package com.bellaza.app.livecam;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.qiniu.pili.droid.streaming.StreamingEnv;

public class Application extends DummyBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // StreamingEnv.init runs only in the main process, so helper processes never set up
        // streaming.
        if (ProcessUtil.isMainProcess(this)) {
            StreamingEnv.init(this);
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
