/*
 * Launcher activity that, after the base activity's onCreate, only sets the
 * diary_launcher_activity layout; PatchProxy can take over that call, and doYourUsefulThings is
 * overridden with an empty body, so this class adds no work of its own there.
 */
package com.bellaza.app.diary;

import android.os.Bundle;

import com.bellaza.lib.in.delegate.component.dummy.DummyBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends DummyBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 605, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 605, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.diary_launcher_activity);
        }
    }

    @Override
    public void doYourUsefulThings() {
    }
}
