/*
 * Shows a horizontal list of sticker groups from PasterGroupMgr and turns taps into events for
 * other modules. The fragment registers its change listener with the manager in onCreateView and
 * removes it in onDestroyView. Each download update redraws the list on the main thread. Tapping a
 * group that is not ready starts its download. Tapping a ready group selects it and posts all its
 * stickers, converted to BeanPaster, as one GetPasterFromPasterGroup on the default EventBus. The
 * header posts a clear event and the mall entry opens PasterMallActivity.
 */
package com.bellaza.infashion.module.paster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.ClearPastersFromBottomGroupEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterGroup;
import com.bellaza.infashion.module.paster.PasterModuleInitializer;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.fragment.BasePasterFragment;
import com.bellaza.infashion.module.paster.activity.PasterMallActivity;
import com.bellaza.infashion.module.paster.adapter.PasterGalleryGroupAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Local_RecGroup;
import com.bellaza.infashion.module.paster.function.PasterGroupMgr;
import com.bellaza.infashion.module.paster.utils.PasterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PasterGroupFragment extends BasePasterFragment {
    private final String TAG = PasterGroupFragment.class.getSimpleName();
    private View mLayoutGroup;
    private RecyclerView mRecyclerGroup;
    private PasterGalleryGroupAdapter mRecyclerGroupAdater;
    private View mLayoutGroupMall;

    /**
     * Created in onCreate, so it posts to the main thread; it is used to run adapter refreshes
     * there.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Module setup with the application context runs before any PasterGroupMgr call in this
        // fragment.
        PasterModuleInitializer.init(getActivity().getApplicationContext());
        mHandler = new Handler();
    }

    @Override
    protected View infalteFragment(ViewGroup parent) {
        return mInflater.inflate(R.layout.paster_fragment_paster_group, parent, false);
    }

    @Override
    protected void initView() {
        // These lookups run against mVParent and must finish before setDataToView, which uses
        // mRecyclerGroup and mLayoutGroupMall.
        mLayoutGroup = mVParent.findViewById(R.id.layout_group);
        mRecyclerGroup = (RecyclerView) mVParent.findViewById(R.id.recycler_group);
        mLayoutGroupMall = mVParent.findViewById(R.id.layout_group_mall);
        setDataToView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so download updates reach the fragment
        // only while its view exists.
        PasterGroupMgr.instance(getActivity()).registerOnSomethingChangedListener(mOnGroupMgrChangedListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PasterGroupMgr.instance(getActivity()).unregisterOnSomethingChangedListener(mOnGroupMgrChangedListener);
    }

    protected void setDataToView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerGroup.setLayoutManager(linearLayoutManager);

        mRecyclerGroupAdater = new PasterGalleryGroupAdapter(getActivity());
        mRecyclerGroup.setAdapter(mRecyclerGroupAdater);

        // The group list is taken once, when the view is set up; later download progress only
        // triggers redraws.
        List<Bean_Local_RecGroup> groups = PasterGroupMgr.instance(getActivity()).getShowingGroupList();
        mRecyclerGroupAdater.addDatas(groups);

        mRecyclerGroupAdater.setOnSomethingClickListener(new PasterGalleryGroupAdapter.OnSomethingClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's data list, the same list that is read below for
                // the stickers.
                Bean_Local_RecGroup bean = mRecyclerGroupAdater.getDatas().get(position);
                // A group not yet downloaded is only queued for download: the selection stays as
                // it is and no event is posted.
                if (!bean.is_ready) {
                    // 未下载的分组先下载
                    PasterGroupMgr.instance(getActivity()).toDownloadGroup(bean.groupid);
                } else {
                    mRecyclerGroupAdater.setCurSelected(position);

                    List<Bean_Local_Paster> pasters = mRecyclerGroupAdater.getDatas().get(position).pasters;

                    // Each local sticker is converted to the shared BeanPaster type, so the event
                    // carries the whole group; an empty group posts an empty list.
                    GetPasterFromPasterGroup getPasterFromPasterGroup = new GetPasterFromPasterGroup();
                    List<BeanPaster> beans = new ArrayList<>();
                    for (Bean_Local_Paster paster : pasters) {
                        BeanPaster bp = PasterUtils.coverLocalPasterToCommonPaster(paster);
                        beans.add(bp);
                    }
                    getPasterFromPasterGroup.pasters = beans;
                    EventBus.getDefault().post(getPasterFromPasterGroup);
                }

            }

            @Override
            public void onHeaderViewClick() {
                //清除底部分组的贴纸
                EventBus.getDefault().post(new ClearPastersFromBottomGroupEvent());
            }

            @Override
            public void onFooterViewClick() {

            }
        });
        // Tapping the mall area starts PasterMallActivity from the host activity.
        mLayoutGroupMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PasterMallActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Only download progress is handled. Each update redraws the whole list, because the callback
     * names a group id but does not locate its row.
     */
    private PasterGroupMgr.OnSomethingChangedListener mOnGroupMgrChangedListener = new PasterGroupMgr.OnSomethingChangedListener() {

        @Override
        public void onGroupDowloading(String groupid) {
            // Posting through mHandler moves notifyDataSetChanged onto the main thread, whatever
            // thread the manager calls from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerGroupAdater.notifyDataSetChanged();
                }
            });
        }
    };
}
