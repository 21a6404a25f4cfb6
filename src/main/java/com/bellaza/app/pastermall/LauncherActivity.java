/*
 * Launch screen that routes to the pastermall page and then closes itself.
 */
package com.bellaza.app.pastermall;

import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doYourUsefulThings() {
        // Method index 1028 lets a loaded patch replace this routing step entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE);
            return;
        }
        Router.toActivity(this, "pastermall/pastermall");
        // Finishing after routing means pressing back from the target page does not return to this
        // screen.
        finish();
    }
}
