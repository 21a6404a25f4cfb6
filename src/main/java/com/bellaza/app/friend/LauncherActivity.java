/*
 * Hosts the friend module's attention screen. onCreate sets the launcher layout, and
 * doYourUsefulThings, a hook from DummyBaseActivity, asks the Router for the fragment registered
 * under "friend/attention" and adds it into R.id.root. Each overridden method with a body first
 * lets an installed Robust patch replace it.
 */
package com.bellaza.app.friend;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity implements IBackHandledCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 607, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 607, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_launcher_activity);
    }

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], Void.TYPE);
        } else {
            // The Router result is cast to Fragment, so an object of any other type raises
            // ClassCastException here.
            Fragment fragment = ((Fragment) Router.getFragmentInstance("friend/attention"));
            // The third argument is false.
            addFragment(R.id.root, fragment, false);
        }
    }

    /**
     * This is required by IBackHandledCallback, and the passed fragment is ignored because the
     * body is empty.
     */
    @Override
    public void setSelectedFragment(BackEventHandledFragment backHandledFragment) {

    }
}
