/*
 * Base RecyclerView adapter that keeps a growing item list plus one footer row, which shows a
 * loading view, a no-more-data text, or nothing. addItems fills mDatas. When removeRepeatItem() is
 * overridden to return true, incoming items are first filtered through getRemoveRepeatItems. The
 * ILoadMore methods set the two footer flags and call notifyDataSetChanged, and onBindFooterView
 * reads those flags to decide which footer child is visible.
 */
package com.bellaza.app.square.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.interfaces.ILoadMore;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerViewAdapterWithHeaderFooter implements ILoadMore {

    protected OnItemClickListener mItemClickListener;
    protected OnItemListener mOnItemListener;
    protected List<T> mDatas;
    protected LinearLayout mFooterView;
    protected TextView mTvView;
    /**
     * Footer state read by onBindFooterView: isFootViewShow gates the whole footer, and
     * isLoadViewShow picks the loading layout over the no-more text.
     */
    protected boolean isLoadViewShow = true;
    protected boolean isFootViewShow = true;

    public interface OnItemClickListener {
        void onItemClick(Object object);
    }

    public interface OnItemListener {
        void onItemShow(int position);
    }

    public LoadMoreAdapter(Activity activity) {
        super(activity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setItemListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    /**
     * isReset replaces the contents, and a null list just clears them. Appending drops duplicates only
     * when removeRepeatItem() returns true; such an append that brings nothing new then hides the footer.
     * mDatas is created lazily, so getDatas() returns null until the first call.
     */
    public void addItems(List<T> list, boolean isReset) {
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
        }

        if (isReset) {
            mDatas.clear();
            if (list != null) {
                mDatas.addAll(list);
            }
        } else {
            if (removeRepeatItem()) {
                List<T> addItemList = getRemoveRepeatItems(list);
                // Besides hideFooter, this is the only place the footer gets hidden; a later
                // showFooter turns it back on.
                if (addItemList.size() == 0) {
                    isFootViewShow = false;
                }

                mDatas.addAll(addItemList);
            } else if (list != null) {
                mDatas.addAll(list);
            }
        }

        // Full refresh, since items may have been replaced and the footer flag may have changed.
        notifyDataSetChanged();
    }

    /**
     * @param itemsList 新添加的集合
     * @return 去除已有数据后的集合, 新添加的集合为空时返回空集合
     */
    protected List<T> getRemoveRepeatItems(List<T> itemsList) {
        if (itemsList != null && !itemsList.isEmpty()) {
            // Works on a copy, and remove(Object) drops one equal element per hit. With mDatas [a,
            // b] and input [b, c] the result is [c]; input [a, a] loses both copies because each
            // loop pass removes one.
            List<T> removeRepeatItems = new ArrayList<T>(itemsList);
            for (int i = 0; i < itemsList.size(); i++) {
                T addData = itemsList.get(i);
                // Matching goes through equals via contains, so the cost grows with the product of
                // both list sizes.
                if (mDatas != null && mDatas.contains(addData)) {
                    removeRepeatItems.remove(addData);
                }
            }
            return removeRepeatItems;
        }
        return new ArrayList<T>();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void showFooter(boolean flag) {
        // Forces the footer on before choosing its content, so this also undoes hideFooter and the
        // empty-append hide in addItems.
        isFootViewShow = true;
        this.isLoadViewShow = flag;
        notifyDataSetChanged();
    }

    @Override
    public void hideFooter() {
        isFootViewShow = false;
        notifyDataSetChanged();
    }

    @Override
    public void showNoMoreInfo() {
        // Leaves isFootViewShow unchanged, so after hideFooter the no-more text stays hidden.
        isLoadViewShow = false;
        notifyDataSetChanged();
    }

    @Override
    public boolean useFooter() {
        // A footer row is always reported; its visible content is decided in onBindFooterView.
        return true;
    }

    /**
     * 是否需要对数据去重
     */
    public boolean removeRepeatItem(){
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View contentView = mInflater.inflate(R.layout.hot_play_adapter_footer, parent, false);
        FooterViewHolder viewHolder = new FooterViewHolder(contentView);
        return viewHolder;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        // These fields are reassigned on every bind, so they refer to the most recently bound
        // footer holder.
        mFooterView = holder.mLlLayout;
        mTvView = holder.mTvLayout;
        // Three outcomes: loading layout only, no-more text only, or both gone.
        if (isFootViewShow) {
            if (isLoadViewShow) {
                mFooterView.setVisibility(View.VISIBLE);
                mTvView.setVisibility(View.GONE);
            } else {
                mTvView.setVisibility(View.VISIBLE);
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            mFooterView.setVisibility(View.GONE);
            mTvView.setVisibility(View.GONE);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLlLayout;
        public TextView mTvLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            // Both children come from the one inflated footer layout and are toggled in
            // onBindFooterView.
            mLlLayout = (LinearLayout) itemView.findViewById(R.id.ll_rv_footer_layout);
            mTvLayout = (TextView) itemView.findViewById(R.id.tv_rv_footer_layout);
        }
    }

}
