/*
 * RecyclerView adapter base that can put one header row before and one footer row after the
 * subclass's basic items. getItemCount adds one for each enabled extra, getItemViewType marks
 * position 0 and the last position with sentinel types, onCreateViewHolder routes each type to the
 * matching abstract factory, and onBindViewHolder shifts basic positions back by one when a header
 * is on, so subclasses index their own data from 0.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;


    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    /**
     * Sentinel types at the bottom of the int range, kept apart from TYPE_BASIC (0); every body
     * row reports 0, so one basic factory builds all of them.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_BASIC = 0;

    private boolean mIsUseHeader = false;
    private boolean mIsUseFooter = false;

    /**
     * Either flag changes getItemCount and which rows are header or footer, so the RecyclerView
     * has to be notified after it is set.
     */
    public void setIsUserHeader(boolean mIsUseHeader) {
        this.mIsUseHeader = mIsUseHeader;
    }

    public void setIsUserFooter(boolean mIsUseFooter) {
        this.mIsUseFooter = mIsUseFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15137, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15137, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Any type other than the two sentinels, not only TYPE_BASIC, goes to
        // onCreateBasicItemViewHolder.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent);
        } else {
            return onCreateBasicItemViewHolder(parent);
        }
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 15138, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 15138, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Both position and holder type are checked, so a basic holder at position 0 without a
        // header, or at the last position without a footer, falls through to the basic binding.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {

            onBindHeaderView(holder, position);
            return;
        } else if (position == getItemCount() - 1 && holder.getItemViewType() == TYPE_FOOTER) {

            onBindFooterView(holder, position);
            return;
        }

        // Example: header and footer on with 3 basic items gives 5 rows; position 0 is the header,
        // 4 the footer, and 1, 2, 3 bind as basic 0, 1, 2.
        final int adjustPosition = mIsUseHeader ? position - 1 : position;

        onBindBasicItemView(holder, adjustPosition);
    }

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);


    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);


    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);


    public abstract int getBasicItemCount();

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15139, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15139, new Class[0], int.class);
        }
        int itemCount = 0;

        itemCount += getBasicItemCount();

        if (mIsUseHeader) itemCount += 1;
        if (mIsUseFooter) itemCount += 1;

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15140, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15140, new Class[]{int.class}, int.class);
        }
        final int itemViewType;
        // With only a footer and no basic items, position 0 is also getItemCount() - 1 and becomes
        // the footer; with both extras and no basic items, row 0 is the header and row 1 the
        // footer.
        if (position == 0 && mIsUseHeader) {
            itemViewType = TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mIsUseFooter) {
            // the footer is always the last item, after the header (if any) and the basic items
            itemViewType = TYPE_FOOTER;
        } else {
            itemViewType = TYPE_BASIC;
        }
        return itemViewType;
    }
}
