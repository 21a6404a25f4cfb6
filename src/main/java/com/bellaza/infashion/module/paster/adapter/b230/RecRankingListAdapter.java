/*
 * Renders up to three ranking rows, each holding its own horizontal RecyclerView of
 * BeanDataRankingItem cells. For every row, convert builds a fresh RecRankingRecyclerAdater, fills
 * it with that row's list, and picks the row icon and rank type from the row position: 0 is today,
 * 1 is week and 2 is all. Cell clicks come back from the inner adapter as a cell index and are
 * passed to the registered OnSomeItemClickListener together with the row position. The inner
 * adapter's header and footer callbacks are left empty.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.infashion.module.paster.bean.b230.BeanDataRankingItem;

import java.util.ArrayList;
import java.util.List;

public class RecRankingListAdapter extends PasterGenericBaseAdapter<List<BeanDataRankingItem>> {
    private final String LOG_TAG = RecRankingListAdapter.class.getSimpleName();
    private List<BeanDataRankingItem> mDatas = new ArrayList<BeanDataRankingItem>();
    /**
     * Optional; while it is null, cell clicks are dropped.
     */
    private OnSomeItemClickListener mOnSomeItemClickListener;

    public RecRankingListAdapter(Context context) {
        super(context);
    }

    public void setOnSomeItemClickListener(OnSomeItemClickListener listener) {
        this.mOnSomeItemClickListener = listener;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, final List<BeanDataRankingItem> item, final int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A new horizontal layout manager and a new inner adapter are created on every bind, so a
        // recycled row view never keeps the cells of the row it showed before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.mRecycler.setLayoutManager(linearLayoutManager);


        final RecRankingRecyclerAdater adapter = new RecRankingRecyclerAdater(mContext);
        adapter.addDatas(item);

        // Rows past index 2 get neither an icon nor a rank type, so the inner adapter keeps rank
        // type 0 and none of its cells shows a rank badge.
        if (pos == 0) {
            viewHolder.mIvIcon.setImageResource(R.drawable.paster_ranking_today);
            adapter.setRankType(RecRankingRecyclerAdater.RANK_TYPE_TODAY);

        } else if (pos == 1) {
            viewHolder.mIvIcon.setImageResource(R.drawable.paster_ranking_week);
            adapter.setRankType(RecRankingRecyclerAdater.RANK_TYPE_WEEK);

        } else if (pos == 2) {
            viewHolder.mIvIcon.setImageResource(R.drawable.paster_ranking_all);
            adapter.setRankType(RecRankingRecyclerAdater.RANK_TYPE_ALL);

        }

        ((ViewHolder) holder).mRecycler.setAdapter(adapter);
        // The click handler reads adapter.getDatas() when the click happens. For example, tapping
        // the third cell of row 1 calls onCellClick(item at index 2, 1, 2).
        adapter.setOnSomethingClickListener(new RecRankingRecyclerAdater.OnSomethingClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mOnSomeItemClickListener != null) {
                    mOnSomeItemClickListener.onCellClick(adapter.getDatas().get(position), pos, position);
                }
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
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return new ViewHolder(mContext, parent, R.layout.paster_item_of_list_rec_ranking, position);
    }

    private class ViewHolder extends BaseAbsViewHolder {
        public final ImageView mIvIcon;
        public final RecyclerView mRecycler;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            mIvIcon = (ImageView) mConvertView.findViewById(R.id.icon);
            mRecycler = (RecyclerView) mConvertView.findViewById(R.id.recycler);
        }
    }


    /**
     * Receives the tapped cell, the row position that chose the ranking, and the cell's zero-based
     * index within that row.
     */
    public interface OnSomeItemClickListener {
        void onCellClick(BeanDataRankingItem item, int pos, int position);
    }
}
