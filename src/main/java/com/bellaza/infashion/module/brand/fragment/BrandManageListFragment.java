/*
 * Shows the brand managers for the host BrandManagerActivity's tgid. initView wires the refresh
 * layout, the adapter and the RecyclerView, then requests client/brand/managers through
 * HttpLauncher. The shared onCompleteListener takes every response, stores it in
 * mBaseBeanManageList and mBeanData, stops the loading and refresh indicators, and switches
 * between the list and the empty view. The first initView, a pull refresh and a ManageListEvent
 * from EventBus all reload through getManageList. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.activity.BrandManagerActivity;
import com.bellaza.infashion.module.brand.adapter.BrandManageListAdapter;
import com.bellaza.infashion.module.brand.bean.BaseBeanManageList;
import com.bellaza.infashion.module.brand.event.ManageListEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandManageListFragment extends BaseFragment {
    /**
     * Static redirect checked by every PatchProxy.isSupport call below. While it reports no
     * support for a method id, that method's own body in the else branch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private SwipeRefreshLayoutIn mSrlManageList;
    private LinearLayout mLlEmptyInfo;
    private RecyclerView mRvManageList;
    private LinearLayoutManager mLayoutManager;
    private BrandManageListAdapter mAdapter;

    /**
     * Last parsed response and its data part, overwritten on each successful call. isInfoExist
     * reads mBeanData.
     */
    private BaseBeanManageList mBaseBeanManageList;
    private BaseBeanManageList.BeanData mBeanData;

    @Override
    public View inflateFragment(ViewGroup root) {
        // With no patch for id 15297 the layout is inflated with attachToRoot false, so root only
        // supplies layout params and the view is not added to it.
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, 15297, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, 15297, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.brand_fragment_manage_list, root, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15298, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15298, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            // The check avoids a second register, which EventBus rejects with an exception for a
            // subscriber that is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15299, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15299, new Class[0], void.class);
        } else {
            super.onDestroy();
            // Pairs with the register in onCreate. Without it the default EventBus would keep a
            // reference to the destroyed fragment and keep delivering ManageListEvent to it.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15300, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15300, new Class[0], void.class);
        } else {
            mContext = getActivity();

            // The loading page stays up until onCompleteListener hides it after success, failure
            // or an unsuccessful body.
            showLoadingPage();

            mSrlManageList = (SwipeRefreshLayoutIn) findViewById(R.id.srl_brand_manage_list);
            mLlEmptyInfo = (LinearLayout) findViewById(R.id.ll_brand_manage_list_empty);
            mRvManageList = (RecyclerView) findViewById(R.id.rv_brand_manage_list);

            mSrlManageList.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
                @Override
                public void onRefresh(int direction) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 15307, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 15307, new Class[]{int.class}, void.class);
                    } else if (direction != 2 && direction == 1) {
                        refreshInfo();
                    }
                }
            });

            mSrlManageList.setRefreshingDownAble(false);

            // The clear callback hides the list and shows the empty view, the same end state as an
            // empty response. The cast requires the host to be a BrandManagerActivity, whose tgid
            // is passed to the adapter.
            mAdapter = new BrandManageListAdapter(getActivity(), new BrandManageListAdapter.OnManageClearListener() {
                @Override
                public void onManageClear() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15308, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15308, new Class[0], void.class);
                    } else {
                        hideManageList();
                        showEmptyInfo();
                    }
                }
            }, ((BrandManagerActivity) getActivity()).tgid);

            mLayoutManager = new LinearLayoutManager(mContext);

            mRvManageList.setLayoutManager(mLayoutManager);
            mRvManageList.setAdapter(mAdapter);

            // The first fetch starts only after the adapter and layout manager are set, so its
            // response finds mAdapter and mSrlManageList assigned.
            getManageList();
        }
    }

    private void getManageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15301, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15301, new Class[0], void.class);
        } else if (getActivity() != null) {
            // Runs only while attached, because a refresh or event arriving after detach would
            // otherwise cast a null activity. The request adds the host's tgid as a parameter, and
            // its body is parsed into BaseBeanManageList and handed to onCompleteListener.
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/brand/managers");
            launcher.setOnCompleteListener(onCompleteListener);
            launcher.putParam("tgid", ((BrandManagerActivity) getActivity()).tgid);
            launcher.excute(BaseBeanManageList.class);
        }
    }

    /**
     * A pull refresh re-runs the full fetch. No state is cleared first, so the old list stays on
     * screen until the response arrives.
     */
    private void refreshInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15302, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15302, new Class[0], void.class);
        } else {
            getManageList();
        }
    }

    /**
     * The null check turns this into a no-op if it is called before initView has found the views.
     */
    private void showEmptyInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15303, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15303, new Class[0], void.class);
        } else if (mLlEmptyInfo != null) {
            mLlEmptyInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides mSrlManageList. The success path sets it back to VISIBLE when data exists.
     */
    private void hideManageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15304, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15304, new Class[0], void.class);
        } else if (mSrlManageList != null) {
            mSrlManageList.setVisibility(View.GONE);
        }
    }

    private void hideEmptyInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15305, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15305, new Class[0], void.class);
        } else if (mLlEmptyInfo != null) {
            mLlEmptyInfo.setVisibility(View.GONE);
        }
    }

    private boolean isInfoExist() {
        // True only when a successful response carried data with a non-null admins. An empty but
        // non-null admins still counts, so it is shown as a list with no rows rather than the
        // empty view.
        return mBeanData != null && mBeanData.admins != null;
    }

    /**
     * Shared by every request from getManageList. Its callbacks use mSrlManageList and mAdapter
     * without null checks, so they assume initView has run.
     */
    private HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 15309, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 15309, new Class[]{Object.class}, void.class);
            } else {
                mBaseBeanManageList = (BaseBeanManageList) data;
                // A null or unsuccessful body stops the loading page and refresh indicators and
                // shows the empty view, as a failure does.
                if (mBaseBeanManageList != null && mBaseBeanManageList.succ) {
                    // Example: with succ true and data.admins null, the else branch below shows
                    // the same screen as a failure. With admins holding two entries, the list
                    // becomes visible and both entries go to the adapter.
                    mBeanData = mBaseBeanManageList.data;

                    hideLoadingPage();
                    // Both refresh directions are reset, whichever one started the request.
                    mSrlManageList.setRefreshingUp(false);
                    mSrlManageList.setRefreshingDown(false);

                    if (isInfoExist()) {
                        hideEmptyInfo();
                        // Visibility is restored here because an earlier empty response or
                        // onManageClear may have set the layout to GONE.
                        mSrlManageList.setVisibility(View.VISIBLE);
                        mAdapter.addItems(mBeanData.admins, true);
                    } else {
                        hideManageList();
                        showEmptyInfo();
                    }
                } else {
                    mSrlManageList.setRefreshingUp(false);
                    mSrlManageList.setRefreshingDown(false);
                    hideLoadingPage();
                    hideManageList();
                    showEmptyInfo();
                }
            }
        }

        @Override
        public void doFailure(int errorCode, String error) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 15310, new Class[]{int.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 15310, new Class[]{int.class, String.class}, void.class);
            } else {
                // errorCode and error are not read. Every failure ends in the same empty view as
                // an unsuccessful body.
                mSrlManageList.setRefreshingUp(false);
                mSrlManageList.setRefreshingDown(false);
                hideLoadingPage();
                hideManageList();
                showEmptyInfo();
            }
        }
    };

    /**
     * Delivered on the main thread, so the fetch starts from the UI thread as it does in initView.
     * Any ManageListEvent reloads the list whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ManageListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15306, new Class[]{ManageListEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15306, new Class[]{ManageListEvent.class}, void.class);
        } else {
            getManageList();
        }
    }

}
