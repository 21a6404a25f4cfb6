/*
 * Base activity that gates a subclass behind login. onCreate immediately launches
 * DummyLoginActivity for a result, and only a RESULT_OK reply runs doYourUsefulThings, while a
 * cancel closes this activity too. addFragment lets subclasses swap a fragment into a container in
 * one call.
 */
package com.bellaza.lib.in.delegate.component.dummy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class DummyBaseActivity extends FragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called only after the login activity reports success, so subclass setup that needs a
     * logged-in user belongs here rather than in onCreate.
     */
    public abstract void doYourUsefulThings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23762, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23762, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // Request code 1001 must match the check in onActivityResult. This launch runs on
            // every onCreate, including recreation.
            startActivityForResult(new Intent(this, DummyLoginActivity.class), 1001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 23763, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 23763, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1001) {
                if (resultCode == RESULT_OK) {
                    doYourUsefulThings();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
            }
        }
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{containerId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23764, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{containerId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23764, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever is in the container. The fragment is tagged with its fully
            // qualified class name, while the back stack entry uses the simple name.
            fragmentTransaction.replace(containerId, fragment, fragment.getClass().getName());
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
            }
            try {
                // Allowing state loss lets the commit go through after onSaveInstanceState. An
                // IllegalStateException is swallowed, so a failed commit shows no fragment and
                // reports nothing.
                fragmentTransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }
}
