/*
 * Lays out an optional header at position 0, then the data rows, then an optional footer at the
 * end. It maps each adapter position to a view type and a data index. Subclasses supply the data
 * count plus create and bind methods for each of the three kinds.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

abstract public class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {

    /**
     * Extreme values keep header and footer types apart from small subclass item types.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Every data row reports this type here; subclasses may refine it, as LoadmoreAdapter does.
     */
    private static final int TYPE_BASIC = 0;
    private boolean mIsUseHeader = false;
    private boolean mIsUseFooter = false;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onHeaderViewClick();

        void onFooterViewClick();
    }

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setIsUserHeader(boolean pbIsUseHeader) {
        mIsUseHeader = pbIsUseHeader;
    }

    public void setIsUserFooter(boolean pbIsUseFooter) {
        mIsUseFooter = pbIsUseFooter;
    }

    public boolean isUseHeader() {
        return mIsUseHeader;
    }

    public boolean isUseFooter() {
        return mIsUseFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateBasicItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position and view type are both checked, so with the header disabled position 0 binds as
        // a data row.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (position == getItemCount() - 1 && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            int pos;
            // Example: with a header, adapter position 3 binds data index 2.
            if (mIsUseHeader) {// 存在Header，getItemCount也会相应加1，因此要减去头部
                pos = position - 1;
            } else {
                pos = position;
            }
            onBindBasicItemView(holder, pos);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 data rows with header and footer give 12 positions.
        int rc = getBasicItemCount();
        if (mIsUseHeader) {
            rc++;
        }
        if (mIsUseFooter) {
            rc++;
        }
        return rc;
    }

    @Override
    public int getItemViewType(int position) {
        int rc = TYPE_BASIC;
        if (position == 0 && mIsUseHeader) {
            rc = TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mIsUseFooter) {
            rc = TYPE_FOOTER;
        }
        return rc;
    }

    public abstract int getBasicItemCount();

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int pos);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int pos);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int pos);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public static class DefaultRecyclerItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position) {
        }

        @Override public void onHeaderViewClick() {

        }

        @Override public void onFooterViewClick() {

        }
    }
}
