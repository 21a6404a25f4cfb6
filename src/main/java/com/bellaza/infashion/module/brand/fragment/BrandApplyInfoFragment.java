/*
 * Shows a paged list of applications for the group whose tgid comes from the hosting
 * BrandManagerActivity, loaded from the client/tag/applys endpoint. initView builds the views and
 * adapter and requests page 1. Pull-down refresh and load-more both go through getApplyInfo and
 * one shared completion listener, which reads the page field to choose between replacing and
 * appending items. The clear control sends a single disagree request and, on success, swaps the
 * list for the empty view without reloading.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.activity.BrandManagerActivity;
import com.bellaza.infashion.module.brand.adapter.BrandApplyInfoAdapter;
import com.bellaza.infashion.module.brand.bean.BaseBeanApplyInfo;

public class BrandApplyInfoFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView mRvApplyInfo;
    /**
     * Page of the latest request, starting at 1; it must be set before a request is sent, because
     * the shared completion listener reads it when the response arrives.
     */
    private int page = 1;
    private SwipeRefreshLayoutIn mSrlApplyInfo;
    private LinearLayoutManager mLayoutManage;
    private BrandApplyInfoAdapter mAdapter;
    private TextView mTvClear;
    private RelativeLayout mRlClearInfo;
    private LinearLayout mLlEmptyInfo;
    private Context mContext;
    private BaseBeanApplyInfo mBaseBeanApplyInfo;
    private BaseBeanApplyInfo.BeanData mBeanData;

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.brand_fragment_apply_info, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check skips registration while mTvClear is still unset, since it is only
        // assigned in initView.
        setListeners();
    }

    private void setListeners() {
        if(mTvClear!=null){
            mTvClear.setOnClickListener(this);
        }
    }

    @Override
    public void initView() {
        // The loading page stays up until the first response; both doSuccess and doFailure hide
        // it.
        showLoadingPage();
        mContext = getActivity();
        mSrlApplyInfo = (SwipeRefreshLayoutIn) findViewById(R.id.srl_brand_apply_info);
        mRvApplyInfo = (RecyclerView) findViewById(R.id.rv_brand_apply_info);
        mTvClear = (TextView) findViewById(R.id.tv_brand_apply_empty);
        mRlClearInfo = (RelativeLayout) findViewById(R.id.rl_brand_apply_info_empty);
        mLlEmptyInfo = (LinearLayout) findViewById(R.id.ll_brand_apply_info_empty);

        mSrlApplyInfo.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int mode) {
                // Load-more raises page before requesting, so page 2 is appended to page 1's
                // items; a failed load-more steps it back so the next attempt asks for the same
                // page.
                if (mode == 2) {//上拉加载
                    page++;
                    getMoreInfo();
                } else if (mode == 1) {//下拉刷新
                    page = 1;
                    refreshInfo();
                }
            }
        });
        mLayoutManage = new LinearLayoutManager(mContext);
        if (mRvApplyInfo != null) {
            // The adapter calls back when it has emptied its own items, for example after per-item
            // actions, and the fragment then swaps in the empty view.
            mAdapter = new BrandApplyInfoAdapter(getActivity(), new BrandApplyInfoAdapter.OnDataClearListener() {
                @Override
                public void onDataClear() {
                    hideApplyInfo();
                    showEmptyInfo();
                }
            }, ((BrandManagerActivity) getActivity()).tgid);
        }
        mRvApplyInfo.setLayoutManager(mLayoutManage);
        mRvApplyInfo.setAdapter(mAdapter);
        // The page field is still 1 here, so the first response replaces rather than appends.
        getApplyInfo(page);
    }


    /**
     * The argument shadows the field and only the argument is sent, while response handling reads
     * the field; refreshInfo passes 1 right after onRefresh has reset the field to 1, which keeps
     * the two equal.
     */
    private void getApplyInfo(int page) {
        // A detached fragment has no BrandManagerActivity to read tgid from, so the request is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST,
                "client/tag/applys");
        launcher.putParam("tgid", ((BrandManagerActivity) getActivity()).tgid);
        launcher.putParam("page", String.valueOf(page));
        launcher.setOnCompleteListener(onCompleteListener);
        // The response is parsed as BaseBeanApplyInfo and handed to onCompleteListener.
        launcher.excute(BaseBeanApplyInfo.class);
    }


    /**
     * Shared by every list request, so it cannot tell a refresh from a load-more except through
     * the page field.
     */
    private HttpCore.OnCompleteListener onCompleteListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object data) {
            if (getActivity() == null) {
                return;
            }
            mBaseBeanApplyInfo = (BaseBeanApplyInfo) data;
            hideLoadingPage();
            // Both indicators are stopped whatever the result, including a response whose succ is
            // false, which leaves the list unchanged.
            mSrlApplyInfo.setRefreshingUp(false);
            mSrlApplyInfo.setRefreshingDown(false);
            if (mBaseBeanApplyInfo.succ == true) {
                mBeanData = mBaseBeanApplyInfo.data;
                if (isInfoExist()) {
                    hideEmptyInfo();
                    // Page 1 means a first load or a refresh, so old items are cleared: after a
                    // refresh following three loaded pages, only the new first page remains.
                    if (page == 1) {
                        mAdapter.clearItems();
                    }
                    mAdapter.addItems(mBeanData.users, false);
                } else {
                    // A null or empty users list ends paging. On the first page it also swaps the
                    // list for the empty view; on later pages it only stops further load-more.
                    if (page == 1) {
                        mSrlApplyInfo.setRefreshingDownAble(false);
                        hideApplyInfo();
                        showEmptyInfo();
                    } else {
                        mSrlApplyInfo.setRefreshingDownAble(false);
                    }
                }

            }
        }

        @Override
        public void doFailure(int code, String msg) {
            if (getActivity() == null) {
                return;
            }
            hideLoadingPage();
            mSrlApplyInfo.setRefreshingUp(false);
            mSrlApplyInfo.setRefreshingDown(false);
            // A failure on the first page hides the list and shows the empty view; a failed
            // load-more keeps the list and steps the page number back.
            if (page > 1) {
                page--;
            } else {
                hideApplyInfo();
                showEmptyInfo();
            }
        }

    };

    private void hideApplyInfo() {
        if (mRlClearInfo != null) {
            mRlClearInfo.setVisibility(View.GONE);
        }
        if (mSrlApplyInfo != null) {
            mSrlApplyInfo.setVisibility(View.GONE);
        }
    }

    private void showEmptyInfo() {
        if (mLlEmptyInfo != null) {
            mLlEmptyInfo.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyInfo() {
        if (mLlEmptyInfo != null) {
            mLlEmptyInfo.setVisibility(View.GONE);
        }
    }


    /**
     * True only when data is present and holds at least one user; a null data or users list counts
     * as empty.
     */
    private boolean isInfoExist() {
        return mBeanData != null && mBeanData.users != null && !mBeanData.users.isEmpty();
    }

    private void refreshInfo() {
        // Turns load-more back on after an earlier empty page turned it off.
        mSrlApplyInfo.setRefreshingDownAble(true);
        getApplyInfo(1);
    }

    private void getMoreInfo() {
        getApplyInfo(page);
    }

    @Override
    public void onClick(View v) {
        // Only the clear control is handled; other views routed here do nothing.
        if (v.getId() == R.id.tv_brand_apply_empty) {
            if(mContext==null){
                return;
            }
            // Rejects all pending applications at once (empty uid)
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST,
                    "client/tag/applyop");
            launcher.putParam("tgid", ((BrandManagerActivity) getActivity()).tgid);
            launcher.putParam("uid", "");
            // Sent with the same tgid as the list requests.
            launcher.putParam("op", "disagree");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object data) {
                    BaseBean baseBean = (BaseBean) data;
                    // On success the adapter is emptied locally instead of refetching. Otherwise
                    // the server message is shown, or empty text when the body is null.
                    if (baseBean != null && baseBean.succ == true) {
                        mAdapter.clearItems();
                        hideApplyInfo();
                        showEmptyInfo();
                    } else {
                        ToastUtil.showTextShort(mContext, "" + (baseBean != null ? baseBean.msg : ""));
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    // Transport failures show a fixed network-error text followed by the numeric
                    // code, and the list is left as it was.
                    ToastUtil.showTextShort(mContext, "网络错误" + code);
                }
            });
            launcher.excute(BaseBean.class);
        }

    }
}
