/*
 * Trampoline activity for the login module. Unless a Robust patch takes over onCreate, it routes
 * to "login/login" and finishes itself at once without setting a layout. Unlike the other
 * launchers, it extends FragmentActivity directly.
 */
package com.bellaza.app.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 610, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 610, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        Router.toActivity(this, "login/login");
        // Finishing right after routing removes this activity from the back stack.
        finish();
    }
}
