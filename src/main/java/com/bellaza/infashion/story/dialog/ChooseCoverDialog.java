/*
 * Shows candidate story covers in a four-column grid inside a dialog and reports the one picked.
 * The caller passes a CoverInfo to setCoverInfo, which flags the starting cover and loads the list
 * into StoryCoverAdapter. Tapping another cover moves the isSelected flag to it and posts a
 * ChangeCoverEvent with its index on EventBus; any tap then closes the dialog 200 ms later. The
 * EventBus registration made in init is undone in dismiss.
 */
package com.bellaza.infashion.story.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.adapter.StoryCoverAdapter;
import com.bellaza.infashion.story.events.ChangeCoverEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseCoverDialog extends BaseDialog {
    private static final String TAG = "ChooseCoverDialog";
    private Context mContext;

    private RecyclerView mRecyclerView;

    /**
     * Index of the flagged cover in the adapter list; 0 until setCoverInfo sets it, and the tap
     * handler reads it to clear the old flag.
     */
    private int mLastSelected;

    private StoryCoverAdapter mAdapter;

    public ChooseCoverDialog(Context context) {
        super(context);
        init(context);
    }

    public ChooseCoverDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public static class CoverInfo{
        public int lastSelectedPos;
        public List<StoryCoverAdapter.StoryCoverInfo> list;
    }

    /**
     * The adapter is built before initView, which attaches it to the RecyclerView, and before
     * setListeners, which sets its click listener.
     */
    private void init(Context context) {
        mContext = context;
        mAdapter  = new StoryCoverAdapter(mContext);
        initView();
        setListeners();
        if (!EventBus.getDefault().isRegistered(mContext))
            EventBus.getDefault().register(this);
    }

    /**
     * A null coverInfo is ignored. mLastSelected is set first because resetData uses it to flag
     * the starting cover.
     */
    public void setCoverInfo(CoverInfo coverInfo){
        if(coverInfo!= null){
            mLastSelected = coverInfo.lastSelectedPos;
            resetData(coverInfo.list);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView()  {
        setContentView(R.layout.story_cover_choose);

        mRecyclerView = (RecyclerView)findViewById(R.id.rv_cover_list);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,4,GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Spacing with 4 columns: position 5 gets right spacing (5 % 4 = 1) and top spacing (5 >=
        // 4), position 4 gets only top spacing, and positions 1 to 3 get only right spacing.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            int spacing = DisplayUtil.dip2px(getContext(),2);
            int spanCount = 4;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if(position % spanCount != 0)
                    outRect.right = spacing;
                if(position >= spanCount)
                    outRect.top = spacing;
            }
        });
    }

    /**
     * 赋值数据
     */
    private void resetData(List<StoryCoverAdapter.StoryCoverInfo> datas){
        // A null or empty list, or an index past its end, leaves the adapter unchanged.
        if(datas != null && !datas.isEmpty() && mLastSelected < datas.size()){
            // Sets the flag on the caller's own item object before handing the list to the
            // adapter.
            datas.get(mLastSelected).isSelected = true;
            mAdapter.resetDatas(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    private void setListeners(){
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StatisticsUtil.Umeng.onEvent(R.string.um_story_affirm_cover);
                // Tapping the already flagged cover skips the flag change and the event but still
                // closes the dialog.
                if(mLastSelected != position) {
                    List<StoryCoverAdapter.StoryCoverInfo> datas = mAdapter.getDatas();

                    if (datas != null && !datas.isEmpty()) {
                        datas.get(mLastSelected).isSelected = false;
                        datas.get(position).isSelected = true;
                        mAdapter.notifyDataSetChanged();
                        mLastSelected = position;
                        // Posted after mLastSelected is updated, so the event carries the newly
                        // tapped index.
                        EventBus.getDefault().post(new ChangeCoverEvent(mLastSelected));
                    }
                }


                // The 200 ms delay lets the redrawn selection show before the dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },200);
            }

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


}
