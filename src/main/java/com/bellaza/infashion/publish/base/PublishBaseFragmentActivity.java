/*
 * Base activity for publish screens that host fragments. It caches the support FragmentManager in
 * onCreate and offers helpers to add, replace, look up and find the top fragment. Add and replace
 * tag each fragment, and name its back-stack entry, with the fragment class's simple name, which
 * getCurrentFragment and getStackRootFragmentTag later read back. Every helper uses
 * mFragmentManager, so none may run before onCreate. Each method first offers the call to an
 * installed Robust patch and, if there is one, returns its result instead of running its own body.
 */
package com.bellaza.infashion.publish.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PublishBaseFragmentActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate and null until then, so the helpers below would throw if called earlier.
     */
    protected FragmentManager mFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18203, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18203, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * Returns the name of the oldest back-stack entry (index 0), or null when the stack is empty.
     * For entries pushed by the helpers below, that name is the simple class name of the first
     * fragment pushed.
     */
    public String getStackRootFragmentTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18204, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18204, new Class[0], String.class);
        }
        FragmentManager manager = mFragmentManager;
        if (manager.getBackStackEntryCount() > 0) {
            return manager.getBackStackEntryAt(0).getName();
        }
        return null;
    }

    public void addFragment(Fragment fragment, int containerViewId, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18205, new Class[]{Fragment.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18205, new Class[]{Fragment.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The tag is the class simple name, so two fragments of the same class added here share
        // one tag.
        transaction.add(containerViewId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved. An IllegalStateException it still throws is caught and dropped, so the
            // caller gets no signal that nothing was added.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException pE) {
        }
    }

    public void replaceFragment(Fragment fragment, int containerViewId, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18206, new Class[]{Fragment.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18206, new Class[]{Fragment.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Unlike addFragment, replace removes the fragments already in the container before adding
        // this one. Tagging and back-stack naming work the same way.
        transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException pE) {
        }
    }

    /**
     * Only records a replace, plus an optional back-stack entry, on a transaction the caller has
     * already begun. Nothing is committed here, so the caller must commit the returned
     * transaction, which lets several changes go in one commit.
     */
    public FragmentTransaction setFragmentTransaction(FragmentTransaction transaction, Fragment fragment, int containerViewId, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{transaction, fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18207, new Class[]{FragmentTransaction.class, Fragment.class, Integer.TYPE, Boolean.TYPE}, FragmentTransaction.class)) {
            return (FragmentTransaction) PatchProxy.accessDispatch(new Object[]{transaction, fragment, new Integer(containerViewId), new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18207, new Class[]{FragmentTransaction.class, Fragment.class, Integer.TYPE, Boolean.TYPE}, FragmentTransaction.class);
        }
        transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        return transaction;
    }

    public Fragment getCurrentFragment() {
        // The check is inverted here. Without a patch the body runs, and with one the dispatch at
        // the end returns its result.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18208, new Class[0], Fragment.class)) {
            FragmentManager manager = mFragmentManager;
            // Walks the back stack from the newest entry down and returns the first one whose
            // tagged fragment is still added. For example, with entries A then B, where fragment B
            // is no longer added, the result is A. Fragments added without a back-stack entry are
            // never found, and an empty stack gives null.
            for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
                String name = manager.getBackStackEntryAt(i).getName();
                Fragment sub = mFragmentManager.findFragmentByTag(name);
                if (sub != null && sub.isAdded()) return sub;
            }
            return null;
        }
        return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18208, new Class[0], Fragment.class);
    }

    /**
     * Plain lookup by tag. For fragments added by the helpers above, the tag is the fragment's
     * class simple name.
     */
    public Fragment findFragment(String fragmentTag) {
        if (PatchProxy.isSupport(new Object[]{fragmentTag}, this, changeQuickRedirect, false, 18209, new Class[]{String.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{fragmentTag}, this, changeQuickRedirect, false, 18209, new Class[]{String.class}, Fragment.class);
        }
        return mFragmentManager.findFragmentByTag(fragmentTag);
    }

    public void launchActivityWithAnim(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 18210, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 18210, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        // The result comes back to onActivityResult with request code 10011. The fade pair
        // replaces the default transition, and it must directly follow the start call to apply to
        // it.
        startActivityForResult(intent, 10011);
        overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }
}
