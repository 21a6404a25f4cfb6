/*
 * Launcher that opens the photo detail page through the router with fixed photo and user ids, then
 * finishes itself so it does not stay in the back stack.
 */
package com.bellaza.app.photo;

import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void doYourUsefulThings() {
        // If a patch handles this method, neither the navigation nor finish() runs here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1304, new Class[0], Void.TYPE);
        } else {
            Router.buildParams().withString("photo_id","aaaaaa")
                    .withString("user_id", "bbbbbb")
                    .toActivity(this, "photo/photodetailnew");
            finish();
        }
    }
}
