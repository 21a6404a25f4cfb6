/*
 * Base Activity for the paster module that registers itself on the default EventBus in onCreate
 * and unregisters in onDestroy, and offers helpers that add or replace support-library fragments
 * in a container. Every method first asks PatchProxy whether the static changeQuickRedirect
 * redirects it; if so, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
 * Fragment transactions are committed with commitAllowingStateLoss, so they can run after state
 * has been saved.
 */
package com.bellaza.infashion.module.paster.abstracts.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.module.paster.event.EmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类Activity
 */
public abstract class BasePasterActivity extends BaseActivity {

    /**
     * Nothing in this class assigns it; each method passes it to PatchProxy.isSupport with its own
     * fixed number and parameter types, and a true answer diverts the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected View networkRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15132, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15132, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus throws when the same subscriber is registered twice, so registration is skipped
        // if it already happened.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15133, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15133, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed Activity is no longer held by
        // the default EventBus and receives no more events.
        EventBus.getDefault().unregister(this);
    }

    public void addFragment(int layoutID, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{layoutID, fragment}, this, changeQuickRedirect, false, 15134, new Class[]{int.class, Fragment.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layoutID, fragment}, this, changeQuickRedirect, false, 15134, new Class[]{int.class, Fragment.class}, void.class);
            return;
        }
        // The tag and the back-stack name are both the simple class name, so lookups by tag or
        // pops by name must use getSimpleName(); this overload always adds to the back stack.
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.add(layoutID, fragment, fragment.getClass().getSimpleName());
        fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        fragTransaction.addToBackStack(fragment.getClass().getSimpleName());
        try {
            // Lets the commit run even after onSaveInstanceState, but the change may then be
            // missing after a restore; a thrown IllegalStateException is caught and the fragment
            // is not added.
            fragTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void addFragment(int layoutID, Fragment fragment, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{layoutID, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15135, new Class[]{int.class, Fragment.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layoutID, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15135, new Class[]{int.class, Fragment.class, boolean.class}, void.class);
            return;
        }
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        // Here the tag is the fully qualified class name while the back-stack entry keeps the
        // simple name, and no transition is set.
        fragTransaction.add(layoutID, fragment, fragment.getClass().getName());
        if (addToBackStack)
            fragTransaction.addToBackStack(fragment.getClass().getSimpleName());
        try {
            fragTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void replaceFragment(int layoutId, Fragment mFragment, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{layoutId, mFragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{int.class, Fragment.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{layoutId, mFragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{int.class, Fragment.class, boolean.class}, void.class);
            return;
        }
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes the fragments already in layoutId; without the back stack, Back cannot
        // restore them.
        fragTransaction.replace(layoutId, mFragment, mFragment.getClass().getSimpleName());
        fragTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (addToBackStack)
            fragTransaction.addToBackStack(mFragment.getClass().getSimpleName());
        try {
            fragTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EmptyEvent emptyEvent) {

    }
}
