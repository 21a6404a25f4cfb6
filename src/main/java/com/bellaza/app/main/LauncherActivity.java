/*
 * Entry activity for the main module. Unless a Robust patch replaces the DummyBaseActivity hook
 * doYourUsefulThings, it routes to "main/homepage" and then finishes itself, so it does not stay
 * in the back stack.
 */
package com.bellaza.app.main;

import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 613, new Class[0], Void.TYPE);
        } else {
            Router.toActivity(this, "main/homepage");
            finish();
        }
    }
}
