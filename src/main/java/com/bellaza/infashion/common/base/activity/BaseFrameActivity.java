/*
 * Base activity that registers itself with the application singleton on create and releases itself
 * on destroy, tracks resumed and destroyed flags through the lifecycle callbacks, and wraps add,
 * replace and remove of support fragments in transactions committed with state loss allowed. Every
 * method first asks PatchProxy whether the call should be dispatched through the static
 * changeQuickRedirect; when it is, the method's own body is skipped entirely, including any super
 * call and flag update. mResumed and mDestroyed are public so other code can read them, and
 * isActivityDestroyed combines them with the platform's own state.
 */
package com.bellaza.infashion.common.base.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: Activity基类
 */
public abstract class BaseFrameActivity extends BaseCallbackActivity {

    /**
     * Static, so one value governs the dispatch check for every instance of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected BaseApplication mApp;
    /**
     * Becomes true only after onDestroy finishes; it is the destroyed signal on API levels below
     * 17, where isDestroyed is not available.
     */
    public boolean mDestroyed = false;
    /**
     * True from onResume until the next onPause, onStop or onDestroy.
     */
    public boolean mResumed = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7392, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7392, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // mApp must be set here because onDestroy calls releaseActivity on it, keeping the
            // holdActivity and releaseActivity calls paired for each activity.
            this.mApp = BaseApplication.getInstance();
            this.mApp.holdActivity(this);
            this.mDestroyed = false;
            this.mResumed = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7393, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            this.mResumed = true;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7394, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Cleared here rather than in onStop alone, so code reading mResumed sees false as
            // soon as the activity leaves the foreground.
            this.mResumed = false;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7395, new Class[0], Void.TYPE);
        } else {
            super.onStop();
            this.mResumed = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7396, new Class[0], Void.TYPE);
        } else {
            // Released before super.onDestroy runs, while mDestroyed is still false; the flag
            // flips only after the super call returns.
            this.mApp.releaseActivity(this);
            super.onDestroy();
            this.mDestroyed = true;
            this.mResumed = false;
        }
    }

    /**
     * Fragment add
     *
     * @param layoutId       layoutId
     * @param fragment       fragment
     * @param addToBackStack 是否加入回退栈
     */
    public void addFragment(int layoutId, Fragment fragment, boolean addToBackStack) {
        // The boolean is passed in the argument array as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{layoutId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7397, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7397, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment's class name serves as both its tag and its back-stack entry name, so two
        // fragments of the same class share a tag.
        ft.add(layoutId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        try {
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state has been saved, where commit would throw, but the change can be lost on
            // restore. Any IllegalStateException still raised is caught and ignored, so the
            // fragment is then simply not added and the caller is not told.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Fragment replace
     *
     * @param layoutId       layoutId
     * @param fragment       fragment
     * @param addToBackStack 是否加入回退栈
     */
    public void replaceFragment(int layoutId, Fragment fragment, boolean addToBackStack) {
        if (PatchProxy.isSupport(new Object[]{layoutId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7398, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{layoutId, fragment, new Byte(addToBackStack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7398, new Class[]{Integer.TYPE, Fragment.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes every fragment currently in the layoutId container before adding this
        // one; with addToBackStack, pressing back brings them back.
        ft.replace(layoutId, fragment, fragment.getClass().getName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * 移除Fragment
     *
     * @param fragment 要移除的fragment
     */
    public void removeFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 7399, new Class[]{Fragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 7399, new Class[]{Fragment.class}, Void.TYPE);
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // No back-stack entry is recorded, so this removal cannot be undone with back.
        ft.remove(fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        try {
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * 获取不同api的destroyed状态
     *
     * @return activity是否已销毁或正在结束
     */
    public boolean isActivityDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7400, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7400, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // On API 16 the answer comes from mDestroyed, which turns true only at the end of this
        // class's onDestroy; on 17 and above the platform's isDestroyed is used. Either way a
        // finishing activity counts as destroyed.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed() || isFinishing();
        }
        return mDestroyed || isFinishing();
    }
}
