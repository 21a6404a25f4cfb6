/*
 * Abstract base for fragments built on DragTopBaseFragment that ties each instance to the default
 * EventBus for its lifetime and offers helpers for child-fragment transactions. onCreate registers
 * the fragment and onDestroy unregisters it, so a subclass that overrides either must call super
 * to keep the two paired. The add and replace helpers build a transaction on the child fragment
 * manager and commit it with state loss allowed, tagging the fragment by its class name. Each
 * method except onBackPressed first asks Robust's PatchProxy whether a patch covers the call; if
 * one does, the call is dispatched there and the body below is skipped.
 */
package com.bellaza.infashion.diary.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;

import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public abstract class DiaryBaseFragment extends DragTopBaseFragment {
    /**
     * Redirect handed to PatchProxy.isSupport by every guarded method in this class; while it is
     * null, the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7632, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7632, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The isRegistered check stops EventBus from throwing when the same instance is
            // registered a second time. EventBus also throws if the class has no public @Subscribe
            // method, so each subclass must declare at least one.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7633, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Unregistering after super.onDestroy ensures that no events reach the fragment once
            // it is destroyed.
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Always returns false here; subclasses can override it to report that they handled the back
     * press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void addFragment(int contentId, Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{contentId, fragment}, this, changeQuickRedirect, false, 7634, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentId, fragment}, this, changeQuickRedirect, false, 7634, new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE);
        } else {
            // Adds on top of whatever already sits in contentId without removing it. The fragment
            // is tagged with its simple class name, and the transaction is always pushed to the
            // back stack under that name, so a back press pops this add.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(contentId, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            ft.addToBackStack(fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the add go through after the host has saved its state.
            // Any IllegalStateException the commit still throws is caught here and not rethrown.
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }

    }

    public void addFragment(int contentId, Fragment fragment, boolean addBackStack) {
        if (PatchProxy.isSupport(new Object[]{contentId, fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7635, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentId, fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7635, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Tags with the fully qualified class name, while the other two helpers tag with the
            // simple name, so findFragmentByTag must use the matching form. No transition is set
            // in this variant.
            ft.add(contentId, fragment, fragment.getClass().getName());
            // Without the back stack entry, a back press does not undo this add.
            if (addBackStack)
                ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }

    }

    public void replaceFragment(int contentId, Fragment fragment, boolean addBackStack) {
        if (PatchProxy.isSupport(new Object[]{contentId, fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7636, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentId, fragment, new Byte(addBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7636, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // replace removes every fragment currently added to contentId before adding this one.
            // When addBackStack is false, popping the back stack cannot bring the removed
            // fragments back.
            ft.replace(contentId, fragment, fragment.getClass().getSimpleName());
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            if (addBackStack)
                ft.addToBackStack(fragment.getClass().getSimpleName());
            try {
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
            }
        }

    }

    public interface OnSomethingChangeListener {
        // TimeLine 滑动事件
        public void onScrolled(RecyclerView recyclerView, int dx, int dy);

        // 刷新事件
        public void onRefreshing(boolean isRefresh);

        // 是否可下拉显示
        public void onNeedHeaderExtent(boolean need);
    }
}
