/*
 * Sets up activities in the friend module. onCreate registers the activity with the default
 * EventBus, looks up the waiting view and builds a ShowSthUtil, then calls the subclass hooks
 * initMembers, initView and setDataToView in that order; onStart calls setListeners, and onDestroy
 * unregisters from the bus. The fragment helpers use the support FragmentManager, tag each
 * fragment and name its back stack entry with the fragment's simple class name, and commit
 * allowing state loss. Replace variants swap out what the container holds, while redirect variants
 * add on top of it, some also hiding a given fragment in the same transaction. Per-list page
 * counters live in mPaginations and are read and changed through the IHandlePagination methods.
 */
package com.bellaza.infashion.friend.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.interfaces.IHandlePagination;
import com.bellaza.infashion.friend.util.ShowSthUtil;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.lib.in.delegate.event.FriendEmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Friend模块activity基类
 * 
 */
public abstract class FriendBaseActivity extends BaseActivity implements View.OnClickListener, IHandlePagination {
    /**
     * Static redirect object passed to every PatchProxy check in this class; it is declared
     * without an initial value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View waiting;
    public ShowSthUtil mShowSthUtil;
    /**
     * Page counters indexed by the caller. This class never assigns the array, so every pagination
     * method throws NullPointerException until a subclass assigns it, and an index outside its
     * length throws ArrayIndexOutOfBoundsException.
     */
    public int[] mPaginations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports that a redirect is present for this method, the call goes
        // through accessDispatch and the body below is skipped; every public method here starts
        // with the same guard.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8862, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8862, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The check avoids the exception EventBus throws when the same subscriber registers twice;
        // registering needs at least one @Subscribe method, which onEvent provides.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // This lookup runs after super.onCreate, so it finds a view only if the content view
        // holding an id of waiting is in place by then; otherwise waiting stays null, which
        // setWaiting tolerates.
        waiting = findViewById(R.id.waiting);
        mShowSthUtil = new ShowSthUtil(this);

        // Subclass hooks run in this fixed order, so initView can use members set in initMembers,
        // and setDataToView can fill views created in initView.
        initMembers();
        initView();
        setDataToView();
    }

    private void init() {
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8863, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // onStart runs each time the activity becomes visible again, so setListeners is called on
        // every start and not only once.
        setListeners();
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8864, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8864, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Balances the registration in onCreate so the bus no longer holds a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public abstract void initMembers();

    public abstract void initView();

    public abstract void setListeners();

    public abstract void setDataToView();

    /**
     * Toggles between content and spinner: true hides layout with GONE and shows waiting, false
     * does the reverse; either view may be null and is then left alone.
     */
    public void setWaiting(boolean isWaiting, View layout) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, 8865, new Class[]{boolean.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), layout}, this, changeQuickRedirect, false, 8865, new Class[]{boolean.class, View.class}, Void.TYPE);
            return;
        }
        if (layout != null) {
            layout.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
        }
        if (waiting != null) {
            waiting.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 替换fragment
     *
     * @param fragment
     */
    public void replaceFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 8866, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 8866, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        // Any IllegalStateException raised while building or committing the transaction is printed
        // and the transaction is dropped.
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag is the simple class name, so two instances of the same fragment class get
            // the same tag.
            ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Pressing back pops this entry and restores what the container held before the
            // replace.
            ft.addToBackStack(fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the commit proceed after the state has been saved, but
            // the change can be lost if the activity is then recreated from that saved state.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as replaceFragment but with no back stack entry, so back does not bring the replaced
     * fragment back.
     */
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 8867, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 8867, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment fragment, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{fragment, args}, this, changeQuickRedirect, false, 8868, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, args}, this, changeQuickRedirect, false, 8868, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // setArguments sits inside the try, so an IllegalStateException it throws is caught
            // here like a commit failure.
            fragment.setArguments(args);
            ft.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 在fragment上重定向fragment 并不隐藏上一级fragment
     *
     * @param fragment
     */
    public void redirectFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 8869, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 8869, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // add keeps the fragments already in the container in place and draws this one over them;
        // back removes it again.
        ft.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            // Only the commit is guarded here; an exception from beginTransaction, add or
            // addToBackStack reaches the caller, and a caught one is dropped without output.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * oldFragment fragment上重定向fragment 隐藏上一级
     *
     * @param oldFragment
     * @param fragment
     */
    public void redirectFragmentHideCurrent(Fragment oldFragment, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{oldFragment, fragment}, this, changeQuickRedirect, false, 8870, new Class[]{Fragment.class, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldFragment, fragment}, this, changeQuickRedirect, false, 8870, new Class[]{Fragment.class, Fragment.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The hide and the add share one back stack entry, so popping it both removes the new
        // fragment and shows oldFragment again.
        ft.hide(oldFragment);
        ft.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * 在 fragment 上重定向fragment, 不隐藏 自己
     *
     * @param fragment
     */
    public void redirectFragment(Fragment fragment, Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{fragment, arguments}, this, changeQuickRedirect, false, 8871, new Class[]{Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, arguments}, this, changeQuickRedirect, false, 8871, new Class[]{Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Unlike replaceFragment with arguments, setArguments here is outside the try, so an
        // exception from it reaches the caller.
        fragment.setArguments(arguments);
        ft.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * fragment 重定向fragment 隐藏当前fragment
     *
     * @param oldFragment
     * @param fragment
     * @param arguments
     */
    public void redirectFragmentHideCurrent(Fragment oldFragment, Fragment fragment, Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{oldFragment, fragment, arguments}, this, changeQuickRedirect, false, 8872, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldFragment, fragment, arguments}, this, changeQuickRedirect, false, 8872, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(arguments);
        ft.hide(oldFragment);
        ft.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    public void redirectFragment(Fragment fragment, Bundle arguments, int layout_id) {
        if (PatchProxy.isSupport(new Object[]{fragment, arguments, layout_id}, this, changeQuickRedirect, false, 8873, new Class[]{Fragment.class, Bundle.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, arguments, layout_id}, this, changeQuickRedirect, false, 8873, new Class[]{Fragment.class, Bundle.class, int.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(arguments);
        // The caller chooses the container by view id instead of fragment_container.
        ft.add(layout_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    public void redirectFragment(Fragment fragment, int layout_id) {
        if (PatchProxy.isSupport(new Object[]{fragment, layout_id}, this, changeQuickRedirect, false, 8874, new Class[]{Fragment.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, layout_id}, this, changeQuickRedirect, false, 8874, new Class[]{Fragment.class, int.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(layout_id, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    /**
     * fragment 重定向fragment 隐藏当前fragment
     *
     * @param oldFragment
     * @param fragment
     * @param arguments
     */
    public void redirectFragment(Fragment oldFragment, Fragment fragment, Bundle arguments) {
        if (PatchProxy.isSupport(new Object[]{oldFragment, fragment, arguments}, this, changeQuickRedirect, false, 8875, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oldFragment, fragment, arguments}, this, changeQuickRedirect, false, 8875, new Class[]{Fragment.class, Fragment.class, Bundle.class}, Void.TYPE);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment.setArguments(arguments);
        // Same steps as the three-argument redirectFragmentHideCurrent: oldFragment is hidden and
        // fragment added in one transaction.
        ft.hide(oldFragment).add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(fragment.getClass().getSimpleName());
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(FriendEmptyEvent event) {

    }

    /**
     * Returns the current page for index; getPagination returns the same value.
     */
    @Override
    public int fetch(int index) {
        return mPaginations[index];
    }

    @Override
    public void reset(int index) {
        // Pages count from 1. For example, reset(0) followed by two increase(0) calls makes
        // fetch(0) return 3.
        mPaginations[index] = 1;
    }

    @Override
    public void increase(int index) {
        mPaginations[index]++;
    }

    @Override
    public int getPagination(int index) {
        return mPaginations[index];
    }

    @Override
    public void decreasePagination(int index) {
        // Nothing keeps the counter at or above 1; after reset, one call here makes it 0.
        mPaginations[index]--;
    }

    @Override
    public void launchPaginationTask(int action, int what) {
    }

}
