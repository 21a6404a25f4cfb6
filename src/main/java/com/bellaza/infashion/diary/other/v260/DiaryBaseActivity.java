/*
 * Adds or replaces support-library fragments in a container view of this activity, each through
 * one fragment transaction committed with state loss allowed. The two addFragment overloads and
 * replaceFragment share the same steps: begin a transaction on getSupportFragmentManager(), add or
 * replace into layoutId, maybe push a back-stack entry named after the fragment's simple class
 * name, then commit. Every method first asks PatchProxy whether changeQuickRedirect handles its
 * number; if it does, accessDispatch runs in its place and the method returns without touching any
 * fragment.
 */
package com.bellaza.infashion.diary.other.v260;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiaryBaseActivity extends BaseActivity {
    /**
     * Shared by all instances; when it handles a method's number, that method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Always pushes a back-stack entry, so Back pops this fragment instead of leaving the screen;
     * tag and entry name are both the simple class name, so two instances of one class share a
     * tag.
     */
    public void addFragment(int layoutId, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutId), fragment}, this, changeQuickRedirect, false, 7804, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutId), fragment}, this, changeQuickRedirect, false, 7804, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE);
            return;
        }
        FragmentTransaction mFragTran = getSupportFragmentManager()
                .beginTransaction();
        mFragTran.add(layoutId, fragment, fragment.getClass().getSimpleName());
        mFragTran.setTransition(FragmentTransaction.TRANSIT_NONE);
        mFragTran.addToBackStack(fragment.getClass().getSimpleName());
        try {
            // commitAllowingStateLoss lets the transaction go through even after the activity's
            // state has been saved, and a later restore of that state can lose this change; any
            // IllegalStateException is caught and dropped, so the method returns quietly when the
            // commit throws.
            mFragTran.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Unlike the two-argument overload, no transition is set and the back-stack entry is optional;
     * with canBack false, Back does not undo the add.
     */
    @Override
    public void addFragment(int layoutId, Fragment fragment, boolean canBack) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutId), fragment, new Byte(canBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7805, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutId), fragment, new Byte(canBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7805, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction mFragTran = getSupportFragmentManager()
                .beginTransaction();
        // The tag is the fully qualified class name, so findFragmentByTag must use getName() for
        // fragments added here, while the back-stack entry below still uses the simple name.
        mFragTran.add(layoutId, fragment, fragment.getClass().getName());
        if (canBack) {
            mFragTran.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            mFragTran.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void replaceFragment(int layoutId, Fragment fragment, boolean canBack) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutId), fragment, new Byte(canBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7806, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutId), fragment, new Byte(canBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7806, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        android.support.v4.app.FragmentTransaction mFragTran = getSupportFragmentManager()
                .beginTransaction();
        // replace removes the fragments now in layoutId before adding this one; with canBack true,
        // popping the entry brings them back.
        mFragTran.replace(layoutId, fragment, fragment.getClass().getSimpleName());
        mFragTran.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (canBack) {
            mFragTran.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            mFragTran.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

}
