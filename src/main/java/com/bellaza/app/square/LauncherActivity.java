/*
 * Launcher for the square module that inflates a test layout in onCreate and, in
 * doYourUsefulThings, places a new ExploreFragment in the R.id.root container. Each method defers
 * to a patch when PatchProxy supports it, and a patched onCreate skips super.onCreate and the
 * layout.
 */
package com.bellaza.app.square;

import android.os.Bundle;

import com.bellaza.app.square.fragment.ExploreFragment;
import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1311, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1311, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.square_test_activity);
        }
    }

    @Override
    public void doYourUsefulThings() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1312, new Class[0], Void.TYPE);
        } else {
            ExploreFragment fragment = new ExploreFragment();
            // The fragment goes into R.id.root, so that view must exist in the layout set in
            // onCreate; each call adds a fresh ExploreFragment.
            addFragment(R.id.root, fragment, false);
        }
    }
}
