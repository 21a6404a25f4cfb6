/*
 * Base class for the publish sub-screens. It registers with EventBus, runs the subclass setup
 * steps in a fixed order, and implements IHandlePagination over the mPaginations array. onCreate
 * calls initMembers, then initView, then setDataToView, so members exist before views are built
 * and views exist before data is bound; setListeners runs in onStart, after onCreate has finished.
 * A subclass must fill mPaginations in initMembers, because every pagination method indexes it
 * directly. launchPaginationTask has an empty body here.
 */
package com.bellaza.lib.in.delegate.component.location.activity;

import android.os.Bundle;
import android.view.View;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.component.location.IHandlePagination;
import com.bellaza.lib.in.delegate.component.location.event.PublishEmptyEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发布子页面的统一父activity,处理分页
 */

public abstract class PublishSubBaseActivity extends BaseActivity implements View.OnClickListener, IHandlePagination {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One page counter per index. It is null until a subclass assigns it, and an index outside its
     * length throws ArrayIndexOutOfBoundsException.
     */
    public int[] mPaginations;
    public View waiting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23813, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 23813, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The check avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        waiting = findViewById(R.id.waiting);
        // This is a private no-op and is not replaced by a subclass's private method of the same
        // name.
        initDefaults();
        // 初始化成员变量
        initMembers();
        // 初始化界面
        initView();
        // 设置控件的数据
        setDataToView();
    }

    private void initDefaults() {
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23814, new Class[0], Void.TYPE);
            return;
        }
        // onStart can run more than once per instance, so setListeners is called each time the
        // activity returns to the foreground.
        super.onStart();
        // 为控件添设监听器
        setListeners();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23815, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置是否等待
     *
     * @param isWaiting
     * @param view
     */
    public void setWaiting(boolean isWaiting, View view) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 23816, new Class[]{Boolean.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isWaiting ? (byte) 1 : (byte) 0), view}, this, changeQuickRedirect, false, 23816, new Class[]{Boolean.TYPE, View.class}, Void.TYPE);
            return;
        }
        // Swaps visibility: with isWaiting true the given view is hidden and the waiting view is
        // shown, and with false the reverse; a null view or a missing waiting view is skipped.
        if (view != null) {
            view.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
        }
        if (waiting != null) {
            waiting.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PublishEmptyEvent event) {/** 空实现 */}

    /**
     * 成员变量初始化
     */
    public abstract void initMembers();

    /**
     * 初始化界面
     */
    public abstract void initView();

    /**
     * 设置控件数据
     */
    public abstract void setDataToView();

    /**
     * 绑定监听器
     */
    public abstract void setListeners();

    @Override
    public int fetch(int taskPosition) {
        // fetch and getPagination return the same value.
        return mPaginations[taskPosition];
    }

    @Override
    public void reset(int taskPosition) {
        // Pages are counted from 1, so a reset means the first page.
        mPaginations[taskPosition] = 1;
    }

    @Override
    public void increase(int taskPosition) {
        mPaginations[taskPosition]++;
    }

    @Override
    public int getPagination(int taskPosition) {
        return mPaginations[taskPosition];
    }

    @Override
    public void decreasePagination(int taskPosition) {
        // There is no lower bound, so repeated calls can take the counter to 0 or below.
        mPaginations[taskPosition]--;

    }

    @Override
    public void launchPaginationTask(int pagination, int taskPosition) {


    }
}
