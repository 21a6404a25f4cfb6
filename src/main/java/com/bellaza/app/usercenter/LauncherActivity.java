/*
 * Test launcher activity for the user-center module. onCreate inflates a test layout, and
 * doYourUsefulThings adds the fragment the router resolves for "usercenter/ucfragment" into the
 * root container. Each method first checks for a Robust patch and, if one is loaded, runs the
 * patch instead of its own body.
 */
package com.bellaza.app.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2424, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2424, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // doYourUsefulThings adds its fragment into R.id.root, so that container has to be in
            // the activity's view hierarchy by the time that method runs.
            this.setContentView(R.layout.usercenter_test_activity);
        }
    }

    @Override
    public void doYourUsefulThings() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2425, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2425, new Class[0], Void.TYPE);
        } else {
            // The cast throws ClassCastException if the router returns something other than a
            // Fragment; a null result passes the cast unchanged.
            this.addFragment(R.id.root, (Fragment) Router.getFragmentInstance("usercenter/ucfragment"), false);
        }
    }
}
