/*
 * Base class for user-center screens. onCreate registers the activity on the default EventBus,
 * creates a ShowSthUtil, and then runs the subclass hooks initMembers, initView and setDataToView
 * in that order; onStart calls setListeners, and onDestroy unregisters from the bus. The fragment
 * helpers put a fragment into a container, by replace or add, with or without a back-stack entry,
 * optionally hiding another fragment or setting arguments first, and each commits with
 * commitAllowingStateLoss. Per-list page counters live in mPaginations, indexed by a list number
 * and changed through the IHandlePagination methods. Every lifecycle and fragment method first
 * asks PatchProxy and, when it reports support, dispatches there and skips its own body.
 */
package com.bellaza.infashion.usercenter.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.usercenter.event.UcEmptyEvent;
import com.bellaza.infashion.usercenter.interfaces.IHandlePagination;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Helpers that take no container id put fragments into R.id.base_fragment_id, so a subclass layout
 * using them needs a view with that id.
 */
public abstract class UserCenterBaseActivity extends BaseActivity implements View.OnClickListener, IHandlePagination {

    private static final String TAG = "UserCenterBaseActivity";

    /**
     * Static, so one value is shared by every instance; it is the redirect object passed to each
     * PatchProxy check below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built in init before any subclass hook runs, so initMembers, initView and later code can use
     * it.
     */
    protected ShowSthUtil mShowSthUtil;

    /**
     * Never assigned in this class: a subclass must set it to an array with one slot per paged
     * list before any pagination method is called, or those calls throw NullPointerException.
     */
    public int[] mPaginations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments and their classes describe this call; when isSupport is true,
        // accessDispatch handles it and the method returns without running super.onCreate or the
        // hooks.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22020, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22020, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus.register throws if the subscriber is already registered, so the check makes a
        // repeated registration a no-op.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: members come before views, and setDataToView needs the views that
        // initView found.
        init();
        initMembers();
        initView();
        setDataToView();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22021, new Class[0], Void.TYPE);
            return;
        }
        mShowSthUtil = new ShowSthUtil(UserCenterBaseActivity.this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22022, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22023, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // onStart runs on every return to the started state, so setListeners is called again each
        // time and must tolerate repeated calls.
        setListeners();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 22024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 22024, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregistering stops the bus from holding this destroyed activity; the check avoids the
        // exception that unregistering an unknown subscriber would cause.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs after mShowSthUtil exists and before initView, so views are not yet available here.
     */
    public abstract void initMembers();

    /**
     * @description findViewById and initViews relatively
     */
    public abstract void initView();

    /**
     * Called once from onCreate, right after initView.
     */
    public abstract void setDataToView();

    /**
     * Called from onStart, after setDataToView on first launch and again on each later start.
     */
    public abstract void setListeners();

    /**
     * Replace removes whatever fragments are in the base container and shows this one, recording a
     * back-stack entry so Back restores the previous content.
     */
    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22025, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22025, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The tag is the class's simple name, so two fragments of the same class get the same
            // tag; a null fragment throws NullPointerException here, which the catch does not
            // handle.
            ft.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The back-stack entry is named after the same simple name, so it can be popped by
            // that name.
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace as replaceFragment but with no back-stack entry, so Back does not bring the old
     * fragment back.
     */
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22026, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22026, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * setArguments sits inside the try, so an IllegalStateException it raises is caught and
     * printed like a commit failure.
     */
    public void replaceFragment(Fragment fragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22027, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22027, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fragment.setArguments(args);
            ft.replace(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds on top of the existing fragments instead of replacing them, with no transition
     * animation and no back-stack entry.
     */
    public void redirectFragmentWithoutBackStackNoTransction(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22028, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22028, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // A commit that throws IllegalStateException is ignored and the call returns normally.
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Adds over the current content with a fade; with no back-stack entry, the added fragment
     * stays until removed explicitly.
     */
    public void redirectFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22029, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22029, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Adds over the current content and records a back-stack entry, so Back removes just this
     * fragment and reveals what lay beneath.
     */
    public void redirectFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 22030, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 22030, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Hiding and adding in one transaction means popping the entry both removes useFragment and
     * shows resumeFragment again.
     */
    public void redirectFragmentHideCurrent(Fragment resumeFragment, Fragment useFragment) {
        if (PatchProxy.isSupport(new Object[]{resumeFragment, useFragment}, this, changeQuickRedirect, false, 22031, new Class[]{Fragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resumeFragment, useFragment}, this, changeQuickRedirect, false, 22031, new Class[]{Fragment.class, Fragment.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(resumeFragment);
        ft.add(R.id.base_fragment_id, useFragment, useFragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(useFragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Unlike replaceFragment(Fragment, Bundle), setArguments runs outside the try, so an exception
     * it raises reaches the caller.
     */
    public void redirectFragment(Fragment fragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22032, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22032, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.setArguments(args);
        ft.add(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Sets arguments, then adds with a fade and no back-stack entry.
     */
    public void redirectFragmentWithoutBackStack(Fragment fragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22033, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, args}, this, changeQuickRedirect, false, 22033, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.setArguments(args);
        ft.add(R.id.base_fragment_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Same hide-and-add as the two-fragment version, but args are set on useFragment before the
     * transaction is built.
     */
    public void redirectFragmentHideCurrent(Fragment resumeFragment, Fragment useFragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{resumeFragment, useFragment, args}, this, changeQuickRedirect, false, 22034, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resumeFragment, useFragment, args}, this, changeQuickRedirect, false, 22034, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        useFragment.setArguments(args);
        ft.hide(resumeFragment);
        ft.add(R.id.base_fragment_id, useFragment, useFragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(useFragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Takes the container view id from the caller instead of using base_fragment_id, so fragments
     * can go into any container in the layout.
     */
    public void redirectFragment(Fragment fragment, Bundle args, int id) {
        if (PatchProxy.isSupport(new Object[]{fragment, args, new Integer(id)}, this, changeQuickRedirect, false, 22035, new Class[]{Fragment.class, Bundle.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, args, new Integer(id)}, this, changeQuickRedirect, false, 22035, new Class[]{Fragment.class, Bundle.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        fragment.setArguments(args);
        ft.add(id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Same as the three-argument id version but leaves the fragment's arguments unchanged.
     */
    public void redirectFragment(Fragment fragment, int id) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Integer(id)}, this, changeQuickRedirect, false, 22036, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Integer(id)}, this, changeQuickRedirect, false, 22036, new Class[]{Fragment.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * Builds the same transaction as redirectFragmentHideCurrent with args, chaining hide and add
     * on the one transaction.
     */
    public void redirectFragment(Fragment resumeFragment, Fragment useFragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{resumeFragment, useFragment, args}, this, changeQuickRedirect, false, 22037, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resumeFragment, useFragment, args}, this, changeQuickRedirect, false, 22037, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        useFragment.setArguments(args);
        ft.hide(resumeFragment).add(R.id.base_fragment_id, useFragment, useFragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(useFragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(UcEmptyEvent event) {

    }

    /**
     * Returns the current page of list number paging; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public int fetch(int paging) {
        return mPaginations[paging];
    }

    @Override
    public void reset(int paging) {
        // Pages start at 1: reset(0) sets slot 0 to 1, whatever it held before.
        mPaginations[paging] = 1;
    }

    @Override
    public void increase(int paging) {
        // Moves to the next page: after reset(0), increase(0) makes slot 0 equal to 2.
        mPaginations[paging]++;
    }

    @Override
    public int getPagination(int paging) {
        // Same lookup as fetch.
        return mPaginations[paging];
    }

    @Override
    public void decreasePagination(int paging) {
        // No lower bound is applied: from 2 this gives 1, and from 1 it gives 0.
        mPaginations[paging] = mPaginations[paging] - 1;
    }

    /**
     * Does nothing here; subclasses override it to load page for the given position.
     */
    @Override
    public void launchPaginationTask(int page, int position) {
    }

}
