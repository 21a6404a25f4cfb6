/*
 * Base toolbar activity with three helpers that put a fragment into a container view. Each helper
 * builds one transaction, commits it with commitAllowingStateLoss and silently drops an
 * IllegalStateException. The helpers differ in whether they add or replace, which tag they use and
 * whether the change joins the back stack.
 */
package com.bellaza.infashion.diary.other.v260;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.infashion.lib.base.activity.compact.BaseToolbarActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DiaryToolbarBaseActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public void addFragment(int containerViewId, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerViewId), fragment}, this, changeQuickRedirect, false, 7878, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerViewId), fragment}, this, changeQuickRedirect, false, 7878, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE);
            return;
        }
        // Each call builds and commits its own transaction. A null fragment fails at getClass()
        // before anything is committed.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // The tag and the back-stack name are both the simple class name. The transaction always
        // goes on the back stack, so Back removes the fragment again.
        ft.add(containerViewId, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        // commitAllowingStateLoss permits a commit after the activity has saved its state, though
        // the change may be lost on restore. A thrown IllegalStateException is swallowed, so the
        // fragment is then simply not added.
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
        }
    }

    public void addFragment(int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerViewId), fragment, new Byte(isAddToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7879, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerViewId), fragment, new Byte(isAddToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7879, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // This overload tags the fragment with its fully qualified class name but names the
        // back-stack entry by its simple name. findFragmentByTag must therefore use getName() for
        // fragments added here.
        ft.add(containerViewId, fragment, fragment.getClass().getName());
        if (isAddToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }

        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
        }

    }

    public void replaceFragment(int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerViewId), fragment, new Byte(isAddToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7880, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerViewId), fragment, new Byte(isAddToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7880, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        // replace removes the fragments already in the container before adding this one. With
        // isAddToBackStack true, pressing Back restores them.
        ft.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (isAddToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
        }
    }
}
