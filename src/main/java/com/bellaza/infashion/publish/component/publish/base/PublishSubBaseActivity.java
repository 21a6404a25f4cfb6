/*
 * Base activity for sub-pages that sets a setup order, wires EventBus, and gives subclasses
 * fragment navigation and per-list page counters. onCreate registers with EventBus and then calls
 * initMembers, initView and setDataToView in that order. onStart calls setListeners, and onDestroy
 * unregisters. The fragment helpers either replace what a container holds or add on top of it,
 * sometimes hiding a given fragment. All but replaceFragmentWithoutBackStack push a back-stack
 * entry, with the fragment's simple class name as both tag and entry name. Page counters live in
 * mPaginations, which subclasses must allocate.
 */
package com.bellaza.infashion.publish.component.publish.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.publish.component.publish.event.PublishEmptyEvent;
import com.bellaza.infashion.publish.component.publish.interfaces.IHandlePagination;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 子页面基类
 */
public abstract class PublishSubBaseActivity extends BaseActivity implements View.OnClickListener, IHandlePagination {

    /**
     * Passed with a per-method constant to each PatchProxy check in this class; when a check
     * answers true, accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Never allocated here. A subclass must assign an array with one slot per paginated list
     * before any counter method runs, or those methods throw NullPointerException. After reset,
     * the slots hold 1-based page numbers.
     */
    public int[] mPaginations;
    /**
     * Looked up by R.id.waiting in onCreate right after super.onCreate, so it is null unless that
     * view exists by then; setWaiting skips it when null.
     */
    public View waiting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy
                .isSupport(
                        new Object[] { savedInstanceState },
                        this,
                        changeQuickRedirect,
                        false,
                        17363,
                        new Class[] { Bundle.class },
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { savedInstanceState },
                            this,
                            changeQuickRedirect,
                            false,
                            17363,
                            new Class[] { Bundle.class },
                            void.class);
        } else {
            super.onCreate(savedInstanceState);
            // EventBus.register throws if this object is already registered, hence the check.
            // Registering before the init hooks lets events posted during them reach this
            // subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            waiting = findViewById(R.id.waiting);
            // Subclasses rely on this order: members are set up before views are built, and data
            // goes into the views only after both are ready.
            init();
            initMembers();
            initView();
            setDataToView();
        }
    }

    private void init() {

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17364, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17364, new Class[] {}, void.class);
        } else {
            // onStart runs each time the activity comes back to the foreground, so setListeners
            // can run many times on one instance and must be safe to repeat.
            super.onStart();
            setListeners();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17365, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17365, new Class[] {}, void.class);
        } else {
            super.onDestroy();
            // Pairs with the register in onCreate, so EventBus no longer holds the destroyed
            // activity or sends it events.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始化页面Layout、title...
     */
    public abstract void initView();

    /**
     * 初始化成员变量
     */
    public abstract void initMembers();

    /**
     * business&view
     */
    public abstract void setDataToView();

    /**
     * 设置事件监听（在onStart中调用）
     */
    public abstract void setListeners();

    /**
     * 设置waiting图标
     */
    public void setWaiting(boolean isWaiting, View view) {
        if (PatchProxy
                .isSupport(
                        new Object[] { new Byte(isWaiting ? (byte) 1 : (byte) 0), view },
                        this,
                        changeQuickRedirect,
                        false,
                        17366,
                        new Class[] { boolean.class, View.class },
                        void.class)) {
            PatchProxy
                    .accessDispatch(
                            new Object[] { new Byte(isWaiting ? (byte) 1 : (byte) 0), view },
                            this,
                            changeQuickRedirect,
                            false,
                            17366,
                            new Class[] { boolean.class, View.class },
                            void.class);
        } else {
            // Swaps the two views: isWaiting true hides view and shows waiting, and false does the
            // reverse. Either may be null and is then skipped.
            if (view != null) {
                view.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
            }
            if (waiting != null) {
                waiting.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
            }
        }

    }

    /**
     * 替换Fragment
     */
    public void replaceFragment(Fragment fragment) {
        if (PatchProxy
                .isSupport(new Object[] { fragment }, this, changeQuickRedirect, false, 17367, new Class[] { Fragment.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fragment }, this, changeQuickRedirect, false, 17367, new Class[] { Fragment.class }, void.class);
        } else {
            // commitAllowingStateLoss lets the commit go through after onSaveInstanceState, at the
            // cost of the transaction not being kept if that state is restored. An
            // IllegalStateException from the manager is caught and printed.
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Replace removes whatever fragments are in pub_fragment_container; the back-stack
                // entry lets Back undo the replace and bring them back. A null fragment throws
                // NullPointerException from getClass, which the catch does not handle.
                ft.replace(R.id.pub_fragment_container, fragment, fragment.getClass().getSimpleName());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 替换Fragment
     */
    public void replaceFragmentWithoutBackStack(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[] { fragment }, this, changeQuickRedirect, false, 17368, new Class[] { Fragment.class },
                void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fragment }, this, changeQuickRedirect, false, 17368, new Class[] { Fragment.class },
                            void.class);
        } else {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // With no addToBackStack, Back cannot return to the fragment this replace removed.
                ft.replace(R.id.pub_fragment_container, fragment, fragment.getClass().getSimpleName());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 替换Fragment
     */
    public void replaceFragment(Fragment fragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { fragment, bundle }, this, changeQuickRedirect, false, 17369, new Class[] { Fragment.class,
                Bundle.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fragment, bundle }, this, changeQuickRedirect, false, 17369, new Class[] { Fragment.class,
                            Bundle.class }, void.class);
        } else {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // setArguments runs inside the try, so an IllegalStateException it throws is
                // caught and printed like a commit failure.
                fragment.setArguments(bundle);
                ft.replace(R.id.pub_fragment_container, fragment, fragment.getClass().getSimpleName());
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                ft.addToBackStack(fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     */
    public void redirectFragment(Fragment fragment) {
        if (PatchProxy
                .isSupport(new Object[] { fragment }, this, changeQuickRedirect, false, 17370, new Class[] { Fragment.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fragment }, this, changeQuickRedirect, false, 17370, new Class[] { Fragment.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // add keeps the fragments already in the container and stacks this one above them;
            // popping the back stack removes it again. A failed commit is swallowed without
            // logging.
            ft.add(R.id.pub_fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     * 
     * @param fromFragment 被隐藏的Fragment
     * @param toFragment 需要加上的Fragment
     */
    public void redirectFragmentHideCurrent(Fragment fromFragment, Fragment toFragment) {
        if (PatchProxy.isSupport(new Object[] { fromFragment, toFragment }, this, changeQuickRedirect, false, 17371, new Class[] { Fragment.class,
                Fragment.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fromFragment, toFragment }, this, changeQuickRedirect, false, 17371, new Class[] {
                            Fragment.class, Fragment.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Hiding and adding in one back-stack entry means a pop both removes toFragment and
            // shows fromFragment again.
            ft.hide(fromFragment);
            ft.add(R.id.pub_fragment_container, toFragment, toFragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(toFragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     */
    public void redirectFragment(Fragment fragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { fragment, bundle }, this, changeQuickRedirect, false, 17372, new Class[] { Fragment.class,
                Bundle.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fragment, bundle }, this, changeQuickRedirect, false, 17372, new Class[] { Fragment.class,
                            Bundle.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Unlike replaceFragment(Fragment, Bundle), setArguments sits outside the try here, so
            // any exception it throws reaches the caller.
            fragment.setArguments(bundle);
            ft.add(R.id.pub_fragment_container, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     */
    public void redirectFragmentHideCurrent(Fragment fromFragment, Fragment toFragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { fromFragment, toFragment, bundle }, this, changeQuickRedirect, false, 17373, new Class[] {
                Fragment.class, Fragment.class, Bundle.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fromFragment, toFragment, bundle }, this, changeQuickRedirect, false, 17373, new Class[] {
                            Fragment.class, Fragment.class, Bundle.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Arguments are set before the add, so toFragment can read them from its first
            // lifecycle callback.
            toFragment.setArguments(bundle);
            ft.hide(fromFragment);
            ft.add(R.id.pub_fragment_container, toFragment, toFragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(toFragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     * 
     * @param containerId fragment容器
     */
    public void redirectFragment(Fragment fragment, Bundle bundle, int containerId) {
        if (PatchProxy.isSupport(new Object[] { fragment, bundle, new Integer(containerId) }, this, changeQuickRedirect, false, 17374, new Class[] {
                Fragment.class, Bundle.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { fragment, bundle, new Integer(containerId) }, this, changeQuickRedirect, false, 17374,
                    new Class[] { Fragment.class, Bundle.class, int.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            // Like redirectFragment(Fragment, Bundle), but into any container id. The tag is still
            // the class name, so two instances of one class in different containers share a tag.
            ft.add(containerId, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     * 
     * @param containerId fragment容器
     */
    public void redirectFragment(Fragment fragment, int containerId) {
        if (PatchProxy.isSupport(new Object[] { fragment, new Integer(containerId) }, this, changeQuickRedirect, false, 17375, new Class[] {
                Fragment.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { fragment, new Integer(containerId) }, this, changeQuickRedirect, false, 17375, new Class[] {
                    Fragment.class, int.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Adds into the given container without setting arguments; the fragment keeps any it
            // already had.
            ft.add(containerId, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * 添加Fragment并加入backStack
     */
    public void redirectFragment(Fragment fromFragment, Fragment toFragment, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[] { fromFragment, toFragment, bundle }, this, changeQuickRedirect, false, 17376, new Class[] {
                Fragment.class, Fragment.class, Bundle.class }, void.class)) {
            PatchProxy
                    .accessDispatch(new Object[] { fromFragment, toFragment, bundle }, this, changeQuickRedirect, false, 17376, new Class[] {
                            Fragment.class, Fragment.class, Bundle.class }, void.class);
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            toFragment.setArguments(bundle);
            // hide returns the same transaction, so this chain does the same as the separate hide
            // and add calls in redirectFragmentHideCurrent.
            ft.hide(fromFragment).add(R.id.pub_fragment_container, toFragment, toFragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(toFragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PublishEmptyEvent publishEvent) {
    }

    /**
     * 获取当前请求的页数
     */
    @Override
    public int fetch(int index) {
        // Returns the current page for the list at index, the same value getPagination gives; an
        // index outside the array throws ArrayIndexOutOfBoundsException.
        return mPaginations[index];
    }

    /**
     * 重置页数
     */
    @Override
    public void reset(int index) {
        // Pages start at 1: after reset(0), a call to increase(0) makes fetch(0) return 2.
        mPaginations[index] = 1;
    }

    /**
     * 增加页数
     * 
     */
    @Override
    public void increase(int index) {
        // No upper bound is checked, so the page keeps growing with each call.
        mPaginations[index]++;
    }

    @Override
    public int getPagination(int index) {
        return mPaginations[index];
    }

    @Override
    public void decreasePagination(int index) {
        // No lower bound is checked: decreasing from 1 gives 0, and further calls go negative.
        mPaginations[index]--;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void launchPaginationTask(int paginationCode, int page) {

    }
}
