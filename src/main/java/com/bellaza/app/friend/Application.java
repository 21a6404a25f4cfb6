/*
 * Application class for the friend module. In onCreate, an installed Robust patch can take over
 * the call through PatchProxy. Otherwise it runs the base setup and then calls the main-process
 * initializer only when ProcessUtil reports the main process. Both overrides answer false to
 * DummyBaseApplication's multidex and initialization queries.
 */
package com.bellaza.app.friend;

import com.bellaza.lib.comm.util.app.ProcessUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Application extends DummyBaseApplication {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate() {
        // When changeQuickRedirect holds a patch for this method, the patched body runs and the
        // return skips the rest.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 606, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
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
