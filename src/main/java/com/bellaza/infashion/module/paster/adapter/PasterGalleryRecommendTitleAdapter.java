/*
 * Shows a horizontal RecyclerView list of category titles, one cell per
 * `BeanRecRelationV253.DataEntity`, each showing its `cate_name`, with one focused index drawn
 * highlighted. The constructor switches off the base adapter's header and footer, so their hooks
 * here stay empty. Data goes in through `addDatas`/`resetDatas` and the focus moves through
 * `setSeletion`. Each of these refreshes the whole list, so every cell is rebound and its
 * highlight state recomputed. A tap reports its position and entity to the registered
 * `OnSomethingClickListener`.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.module.paster.bean.b250.BeanRecRelationV253;

import java.util.ArrayList;
import java.util.List;

public class PasterGalleryRecommendTitleAdapter extends BaseRecyclerAdapterWithHeaderFooter {
    /**
     * `getDatas` returns this list itself, so a caller that edits it changes what gets bound
     * without any refresh being triggered.
     */
    private List<BeanRecRelationV253.DataEntity> mDatas = new ArrayList<>();
    /**
     * Index into `mDatas` of the highlighted cell. It is not range-checked, so if it is negative
     * or past the end, no cell matches it and none is highlighted.
     */
    private int mFocusPosition = 0;
    private OnSomethingClickListener mOnSomethingClickListener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.layout_text);
        }
    }

    public PasterGalleryRecommendTitleAdapter(Context context) {
        super(context);
        setIsUserHeader(false);
        setIsUserFooter(false);
    }

    public void setOnSomethingClickListener(OnSomethingClickListener onSomethingClickListener) {
        this.mOnSomethingClickListener = onSomethingClickListener;
    }

    /**
     * Appends the new items and redraws every cell. `ArrayList.addAll` throws a
     * `NullPointerException` if `datas` is null.
     */
    public void addDatas(List<BeanRecRelationV253.DataEntity> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * The focus goes back to 0 before the list is replaced, so the first new item starts
     * highlighted. The refresh itself happens inside `addDatas`.
     */
    public void resetDatas(List<BeanRecRelationV253.DataEntity> datas) {
        mFocusPosition = 0;
        mDatas.clear();
        addDatas(datas);
    }

    /**
     * Any index is accepted. The full refresh also repaints the previously focused cell back to
     * its unfocused style.
     */
    public void setSeletion(int position) {
        this.mFocusPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The result depends only on the focus index: it is true while the first cell is focused and
     * false otherwise.
     */
    public boolean isReplace(String index_id) {
        return mFocusPosition ==0;
    }

    public List<BeanRecRelationV253.DataEntity> getDatas() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int pos) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int pos) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_paster_gallery_recommend_title, parent, false);
        FontUtil.apply(view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // `position` is captured by the click listener below, so the callback reports the index
        // this cell had when it was last bound.
        final BeanRecRelationV253.DataEntity item = mDatas.get(position);
        viewHolder.text.setText(item.cate_name);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PasterGalleryRecommendTitleAdapter.this.mOnSomethingClickListener != null) {
                    PasterGalleryRecommendTitleAdapter.this.mOnSomethingClickListener.onItemClick(position, item);
                }
            }
        });
        // The focused cell gets a translucent white background with the dark text color. Male
        // users get a rounded rectangle with 2dp corners and everyone else a capsule, both from
        // the same color resource.
        if (position == mFocusPosition) {
            if (GenderUtil.isMale(mContext)) {
                InViewUtil.setSolidRoundBgIgnoreGender(mContext, viewHolder.text, R.color.rcolor_ffffff_80, DisplayUtil.dip2px(mContext, 2));
            } else {
                InViewUtil.setSolidCapsuleBgIgnoreGender(mContext, viewHolder.text, R.color.rcolor_ffffff_80);
            }
            viewHolder.text.setTextColor(Color.parseColor("#4b4755"));
        } else {
            // Holders are recycled, so an unfocused cell must clear any highlight left from an
            // earlier bind. It is set to a zero (transparent) background and white text.
            viewHolder.text.setBackgroundColor(0);
            viewHolder.text.setTextColor(Color.WHITE);
        }
    }

    @Override
    public int getBasicItemCount() {
        return mDatas.size();
    }

    /**
     * Of these three callbacks, only `onItemClick` is invoked by this adapter.
     */
    public interface OnSomethingClickListener {
        void onItemClick(int position, BeanRecRelationV253.DataEntity dataEntity);

        void onFooterViewClick();

        void onHeaderViewClick();
    }
}
