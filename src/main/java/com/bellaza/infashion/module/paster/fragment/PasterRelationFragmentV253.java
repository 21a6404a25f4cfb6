/*
 * Shows stickers related to one sticker as two horizontal lists: a row of category tabs and, below
 * it, the stickers of the selected tab. The sticker id comes from the "paster_id" argument or from
 * a RefreshPasterRelation event and is sent to the "client/paster/recrelation" request. On success
 * the tab adapter gets every category, and the sticker row gets the first category's list.
 * Clicking a tab swaps the sticker row to that tab's list. Clicking a sticker posts a
 * GetPasterFromPasterRelation event on the default EventBus. mCurrentId and mCurrentCategoryId are
 * read and written by the click handlers, the request callback and the event handler.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterRelation;
import com.bellaza.infashion.lib.busevent.paster.RefreshPasterRelation;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.fragment.BasePasterFragment;
import com.bellaza.infashion.module.paster.activity.PasterMallActivity;
import com.bellaza.infashion.module.paster.adapter.PasterGalleryRecommendAdapter;
import com.bellaza.infashion.module.paster.adapter.PasterGalleryRecommendTitleAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b250.BeanRecRelationV253;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.function.PasterExposureStatistics;
import com.bellaza.infashion.module.paster.utils.PasterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PasterRelationFragmentV253 extends BasePasterFragment{

    private final String TAG = PasterRelationFragmentV253.class.getSimpleName();

    private View mRootView;

    private RecyclerView mRecyclerRecommend;
    private RecyclerView mRecyclerRecommendTitle;

    private PasterGalleryRecommendAdapter mRecyclerRecommendAdater;
    private PasterGalleryRecommendTitleAdapter mRecyclerRecommendTitleAdater;

    /**
     * Compared with a clicked tab's cate_id so that clicking the tab already shown does nothing;
     * also passed to isReplace when a sticker is clicked.
     */
    private String mCurrentCategoryId = ""; // 用来记录下标题所对应的分类id
    /**
     * Sent as relationId with every sticker click, and compared with incoming refresh events so
     * the same id is not loaded twice.
     */
    private String mCurrentId = ""; // 用来记录当前的paster对应的id

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onStop() {
        super.onStop();
        // Asks PasterExposureStatistics to send its remaining records each time the fragment
        // stops.
        PasterExposureStatistics.instance(getActivitySafely().getApplicationContext()).sendAllRemain();
    }

    @Override
    protected View infalteFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.paster_fragment_paster_relation_v253, parent, false);
    }

    @Override
    protected void initView() {
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate);

        mRootView = mVParent.findViewById(R.id.layout_relate);
        // The whole related area stays hidden until a successful response has at least one
        // category. The two lists are INVISIBLE, so they keep their layout space while empty.
        mRootView.setVisibility(View.GONE);

        mRecyclerRecommendTitle = (RecyclerView) mVParent.findViewById(R.id.recycler_recommend_title);
        mRecyclerRecommendTitle.setVisibility(View.INVISIBLE);

        mRecyclerRecommend = (RecyclerView) mVParent.findViewById(R.id.recycler_recommend);
        mRecyclerRecommend.setVisibility(View.INVISIBLE);
        // Creates both adapters; the request callback and applyRelationList write into them.
        setDataToView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here only when a non-empty "paster_id" argument is given; otherwise the
        // lists stay empty until a RefreshPasterRelation event supplies an id.
        if (getArguments() != null){
            String id =  getArguments().getString("paster_id");
            if (!TextUtils.isEmpty(id)){
                this.mCurrentId = id;
                loadPasterRecommend(id);
            }
        }
    }

    protected void setDataToView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerRecommend.setLayoutManager(manager);
        mRecyclerRecommendAdater = new PasterGalleryRecommendAdapter(getActivity());
        mRecyclerRecommend.setAdapter(mRecyclerRecommendAdater);
        mRecyclerRecommendAdater.setOnSomethingClickListener(new PasterGalleryRecommendAdapter.OnSomethingClickListener() {
            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {
                Intent intentS = new Intent();
                intentS.setClass(getActivity(), PasterMallActivity.class);
                getActivity().startActivity(intentS);
            }

            @Override
            public void onItemClick(int position, Bean_Local_Paster paster) {
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_click_all20);
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_edit_tiezhi_relatedrecmmend_click20);
                StatisticsUtil.post(getActivity(), R.string.um_paizhao_edit_tiezhi_relatedrecmmend_click20);    // 关联推荐 点击
                GetPasterFromPasterRelation mGetPasterFromCustom = new GetPasterFromPasterRelation();
                mGetPasterFromCustom.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
                mGetPasterFromCustom.relationId = mCurrentId;
                // Defaults to false when there is no tab adapter; otherwise the tab adapter
                // decides for the category currently shown.
                mGetPasterFromCustom.replace = false;
                if (mRecyclerRecommendTitleAdater != null) {
                    mGetPasterFromCustom.replace = mRecyclerRecommendTitleAdater.isReplace(mCurrentCategoryId);
                }

                if (mGetPasterFromCustom.replace) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_tab1paster);
                } else {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_tabotherpaster);
                }
                EventBus.getDefault().post(mGetPasterFromCustom);
            }
        });

        LinearLayoutManager managerTitle = new LinearLayoutManager(getActivity());
        managerTitle.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerRecommendTitle.setLayoutManager(managerTitle);
        mRecyclerRecommendTitleAdater = new PasterGalleryRecommendTitleAdapter(getActivity());
        mRecyclerRecommendTitle.setAdapter(mRecyclerRecommendTitleAdater);
        mRecyclerRecommendTitleAdater.setOnSomethingClickListener(new PasterGalleryRecommendTitleAdapter.OnSomethingClickListener() {
            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }

            @Override
            public void onItemClick(int position, BeanRecRelationV253.DataEntity paster) {

                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_click_all20);

                // Position 0 is the first tab, the one selected by default after loading; it is
                // counted apart from the other tabs.
                if (position == 0) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_tab1);
                } else {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paster_relate_tabother);
                }

                // Example: the row shows category "a" and the user clicks tab 2 with cate_id "b".
                // The id becomes "b", tab 2's list fills the sticker row, and tab 2 is marked
                // selected. Clicking tab 2 again matches "b" and changes nothing. If tab 2's list
                // is empty, applyRelationList returns early, so the old stickers stay while the
                // selection still moves.
                if(!mCurrentCategoryId.equals(paster.cate_id)) {
                    mCurrentCategoryId = paster.cate_id;
                    applyRelationList(mRecyclerRecommendTitleAdater.getDatas().get(position).list);
                    mRecyclerRecommendTitleAdater.setSeletion(position);
                }
            }
        });
    }

    /**
     * Requests the related stickers for ptid and parses the response into BeanRecRelationV253. The
     * callback fills both adapters and sets the visibility of the lists and the root area.
     */
    public void loadPasterRecommend(String ptid){
        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, PasterConstants.HOST, "client/paster/recrelation");
        launcher.putParam("ptid",ptid);
        launcher.excute(BeanRecRelationV253.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object beanRecRelationV253) {
                // Both lists become visible on any success callback, even when succ is false. The
                // root area still decides whether anything shows.
                mRecyclerRecommend.setVisibility(View.VISIBLE);
                mRecyclerRecommendTitle.setVisibility(View.VISIBLE);
                BeanRecRelationV253 data = (BeanRecRelationV253)beanRecRelationV253;
                // When succ is false or data is null, nothing else changes, and the root keeps its
                // previous visibility.
                if (data.succ && data.data != null) {
                    if(data.data.size()>0){
                        mRecyclerRecommendTitleAdater.resetDatas(data.data);
                        List<Bean_Data_Paster> mTitleDatas = data.data.get(0).list;
                        // The first category becomes current, matching tab 0, so a click on tab 0
                        // right after loading is ignored by the cate_id check.
                        mCurrentCategoryId = data.data.get(0).cate_id;
                        applyRelationList(mTitleDatas);
                        mRootView.setVisibility(View.VISIBLE);
                    } else {
                        mRootView.setVisibility(View.GONE); // 如果关联贴纸列表没有，那么隐藏mRootView
                    }
                }
            }

            @Override
            public void doFailure(int errorType, String error_msg) {
                LogUtil.w(TAG, "doFailure code: "+ errorType + "  response: "+ error_msg);
                // Only the sticker list is made visible, and the root visibility is left as it
                // was. On a first load the whole area therefore stays hidden.
                mRecyclerRecommend.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Converts each server sticker to a local one in the same order, then replaces all data in the
     * sticker row adapter.
     */
    private void applyRelationList(List<Bean_Data_Paster> mDatas) {
        // A null or empty list leaves the sticker row showing whatever it had before.
        if (mDatas == null || mDatas.size() == 0) {
            return; // 如果列表为空，则返回
        }
        List<Bean_Local_Paster> mLocalDatas = new ArrayList<Bean_Local_Paster>();
        for(Bean_Data_Paster info : mDatas){
            Bean_Local_Paster newInfo = PasterUtils.covertFromServerToLocal(info);
            mLocalDatas.add(newInfo);
        }
        mRecyclerRecommendAdater.resetDatas(mLocalDatas);

    }

    /**
     * eventbus 贴纸变化时刷新关联贴纸列表
     * @param mRefreshPasterRelation
     */
    public void onEventMainThread(RefreshPasterRelation mRefreshPasterRelation){
        // Reloads only when the event's id differs from the current one. mCurrentId is updated
        // before the request starts, so repeated events for the same id while a request is running
        // do not start another.
        if (!mCurrentId.equals(mRefreshPasterRelation.mPasterId)){
            mCurrentId = mRefreshPasterRelation.mPasterId;
            loadPasterRecommend(mRefreshPasterRelation.mPasterId);
        }
    }

}
