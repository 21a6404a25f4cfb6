/*
 * RecyclerView adapter base that wraps one list of basic items with an optional header at the
 * front and an optional footer at the end. Subclasses supply the basic item count and the create
 * and bind hooks, and this class maps adapter positions to view types and back to basic-item
 * indices. The two flags are plain fields set by setters and read by getItemCount, getItemViewType
 * and onBindViewHolder on each call, so a flag change only shows once RecyclerView asks for counts
 * and types again.
 */
package com.bellaza.infashion.module.tag.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带Header和Footer的Adapter，只支持单一类型的Item
 */
public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int TYPE_BASIC = 0x0;
    /**
     * TYPE_HEADER is Integer.MIN_VALUE and TYPE_FOOTER the value after it, well away from
     * TYPE_BASIC.
     */
    private static final int TYPE_HEADER = 0x80000000;
    private static final int TYPE_FOOTER = 0x80000001;

    private boolean mIsUseHeader = false;
    private boolean mIsUseFooter = false;

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setIsUserHeader(boolean bool) {
        this.mIsUseHeader = bool;
    }

    public void setIsUserFooter(boolean bool) {
        this.mIsUseFooter = bool;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16032, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16032, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Dispatch is by type alone: any type other than the two sentinels, TYPE_BASIC included,
        // builds a basic item holder.
        return viewType == TYPE_HEADER
                ? onCreateHeaderViewHolder(parent)
                : viewType == TYPE_FOOTER
                ? onCreateFooterViewHolder(parent)
                : onCreateBasicItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16033, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16033, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Header binding needs both position 0 and a header-typed holder; with no header, position
        // 0 falls through to the basic branch as basic index 0.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            this.onBindHeaderView(holder, position);
        } else if (position == getBasicItemCount() + (this.mIsUseHeader ? 1 : 0) && holder.getItemViewType() == TYPE_FOOTER) {
            this.onBindFooterView(holder, position);
        } else {
            // Removing the header offset turns adapter positions into basic indices, so with a
            // header adapter position 1 binds basic item 0.
            this.onBindBasicItemView(holder, position - (this.mIsUseHeader ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16034, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16034, new Class[0], Integer.TYPE);
        }
        // Basic items plus one per enabled extra: 3 items with both enabled gives 5, and 0 items
        // with only a footer gives 1, with the footer at position 0.
        int count = getBasicItemCount();
        if (this.mIsUseHeader)
            count++;
        if (this.mIsUseFooter)
            count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16035, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16035, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Position 0 is the header only when enabled. The footer is reported at index
        // getBasicItemCount(), one more with a header, when enabled. Everything else is TYPE_BASIC.
        return position == 0 && this.mIsUseHeader
                ? TYPE_HEADER
                : position == getBasicItemCount() + (this.mIsUseHeader ? 1 : 0) && this.mIsUseFooter
                ? TYPE_FOOTER
                : TYPE_BASIC;
    }

    /**
     * Count of basic items only, excluding header and footer; it is read on every count, type and
     * bind call.
     */
    public abstract int getBasicItemCount();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent);

    /**
     * Receives the adapter position, which is always 0 here.
     */
    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    /**
     * The position passed here is the basic-item index with the header offset already removed.
     */
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);
}
