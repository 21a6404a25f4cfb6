/*
 * Shows stickers related to one sticker id and turns taps into events for other modules. The id
 * comes from the paster_id argument in onActivityCreated, or later from a RefreshPasterRelation
 * event handled in onEventMainThread. Either way, loadPasterRecommend requests the related list
 * from the server. A successful reply is converted from server beans to local beans and handed to
 * the adapter. mCurrentId holds the last requested id, so a repeat event does not reload. Tapping
 * a sticker logs statistics and posts a GetPasterFromPasterRelation, while the mall area and the
 * list footer both open PasterMallActivity.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Base_RecRelation;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.bellaza.infashion.module.paster.utils.PasterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PasterRelationFragment extends BasePasterFragment {
    private final String TAG = PasterRelationFragment.class.getSimpleName();
    private View mLayoutRecommend;
    private View mVRelationDelete;
    private RecyclerView mRecyclerRecommend;
    private PasterGalleryRecommendAdapter mRecyclerRecommendAdater;
    private View mLayoutRecommendMall;

    private Handler mHandler;
    /**
     * Id of the last sticker whose related list was requested; onActivityCreated sets it only for
     * a non-empty argument.
     */
    private String mCurrentId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    protected View infalteFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.paster_fragment_paster_relation, parent, false);
    }

    @Override
    protected void initView() {
        mLayoutRecommend = mVParent.findViewById(R.id.layout_relate);
        mRecyclerRecommend = (RecyclerView) mVParent.findViewById(R.id.recycler_recommend);
        mLayoutRecommendMall = mVParent.findViewById(R.id.layout_recommend_mall);
        // The list stays invisible, keeping its space, until the first reply or failure; with no
        // paster_id argument it waits for a refresh event.
        mRecyclerRecommend.setVisibility(View.INVISIBLE);
        setDataToView();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        // Missing arguments or an empty id skip the first load.
        if (getArguments() != null) {
            String pasterId = getArguments().getString("paster_id");
            if (!TextUtils.isEmpty(pasterId)) {
                mCurrentId = pasterId;
                loadPasterRecommend(pasterId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void setDataToView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerRecommend.setLayoutManager(linearLayoutManager);

        mRecyclerRecommendAdater = new PasterGalleryRecommendAdapter(getActivity());
        mRecyclerRecommend.setAdapter(mRecyclerRecommendAdater);

        mLayoutRecommendMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PasterMallActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mRecyclerRecommendAdater.setOnSomethingClickListener(new PasterGalleryRecommendAdapter.OnSomethingClickListener() {
            @Override
            public void onItemClick(int position, Bean_Local_Paster paster) {// 贴纸点击
                // The same string resource is sent both to Umeng and to StatisticsUtil.post.
                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_edit_tiezhi_relatedrecmmend_click20);
                StatisticsUtil.post(getActivity(), R.string.um_paizhao_edit_tiezhi_relatedrecmmend_click20);
                GetPasterFromPasterRelation getPasterFromPasterRelation = new GetPasterFromPasterRelation();
                // Only the tapped sticker, converted to BeanPaster, goes out in the event.
                getPasterFromPasterRelation.paster = PasterUtils.coverLocalPasterToCommonPaster(paster);
                EventBus.getDefault().post(getPasterFromPasterRelation);
            }

            @Override
            public void onHeaderViewClick() {
            }

            // The footer opens the mall the same way as the mall area.
            @Override
            public void onFooterViewClick() {// 点击商城
                Intent intent = new Intent();
                intent.setClass(getActivity(), PasterMallActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Each call starts its own request with the id as the ptid parameter and sets the listener on
     * that request. Replies touch mRecyclerRecommend and the adapter, so initView must have run
     * first.
     */
    public void loadPasterRecommend(String paster_id) {
        HttpLauncher http = new HttpLauncher(getActivity(), 0, PasterConstants.HOST, "client/paster/recrelation");
        http.putParam("ptid", paster_id);
        http.excute(Bean_Base_RecRelation.class);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object mode) {
                // Any successful reply makes the list visible, even when succ is false or the data
                // is empty.
                mRecyclerRecommend.setVisibility(View.VISIBLE);
                Bean_Base_RecRelation bean = (Bean_Base_RecRelation) mode;
                if (bean.succ) {
                    List<Bean_Data_Paster> pasters = bean.data;
                    // A null or empty list keeps the current items: if one id returned five
                    // stickers and the next returns none, the five stay shown.
                    if (pasters != null && pasters.size() != 0) {
                        List<Bean_Local_Paster> pasters_local = new ArrayList<>();
                        for (Bean_Data_Paster paster : pasters) {
                            pasters_local.add(PasterUtils.covertFromServerToLocal(paster));
                        }
                        // The converted list goes to the adapter in the order the server sent it.
                        mRecyclerRecommendAdater.resetDatas(pasters_local);
                    }
                }
            }

            @Override
            public void doFailure(int error_code, String error_message) {
                LogUtil.w(TAG, "doFailure code: " + error_code + "  response: " + error_message);
                // A failure also reveals the list, leaving whatever it held before.
                mRecyclerRecommend.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reloads only when the event names a different id than the last request.
     */
    public void onEventMainThread(RefreshPasterRelation event) {
        if (mCurrentId.equals(event.mPasterId)) {
            return;
        }
        // mCurrentId is updated before the request finishes, so a second event for the same id is
        // ignored even if this load fails.
        mCurrentId = event.mPasterId;
        loadPasterRecommend(event.mPasterId);
    }
}
