/*
 * Abstract toolbar activity base that records whether it has been destroyed and offers one helper
 * for adding a fragment to a container view. mIsAlive starts true and is cleared in onDestroy
 * after the superclass runs, so subclasses can read it to tell whether onDestroy has run. Each
 * method first asks PatchProxy.isSupport about a redirect and, when one is reported, hands the
 * call to PatchProxy.accessDispatch and skips its own body.
 */
package com.bellaza.infashion.module.tag.abstracts.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.infashion.lib.base.activity.compact.BaseToolbarActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTagActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = BaseTagActivity.class.getSimpleName();

    protected boolean mIsAlive = true;

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16030, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        mIsAlive = false;
    }

    public void addFragment(int containerViewId, Fragment fragment, boolean addToBackStack) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the class array
        // names Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(containerViewId), fragment, new Byte((byte) (addToBackStack ? 1 : 0))}, this, changeQuickRedirect, false, 16031, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerViewId), fragment, new Byte((byte) (addToBackStack ? 1 : 0))}, this, changeQuickRedirect, false, 16031, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fully qualified class name is the fragment tag, so two fragments of the same class
        // added here share a tag.
        String tag = fragment.getClass().getName();
        transaction.add(containerViewId, fragment, tag);
        if (addToBackStack) {
            // The back-stack entry is named by the simple class name, not by the tag used above.
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // An IllegalStateException from the commit is caught and ignored, and the method returns
        // normally.
        try {
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }
}
