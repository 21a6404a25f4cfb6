/*
 * Adapter base that puts an optional header at position 0 and an optional footer just after the
 * basic items, and translates adapter positions into basic-item indexes for subclasses.
 * getItemCount adds one for each enabled extra, and getItemViewType marks those slots with two
 * reserved types. onCreateViewHolder and onBindViewHolder then route by type to the header, footer
 * or basic abstract hooks. The flags are read on every call, so changing them needs the
 * RecyclerView to be notified before counts and types are recomputed.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: provide for user to use Header and Footer
 */
public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {

    /**
     * The reserved types sit at the bottom of the int range, away from TYPE_BASIC 0, so they do
     * not clash with ordinary subclass types; a subclass type equal to either one would be routed
     * to the header or footer hook.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE, TYPE_FOOTER = Integer.MIN_VALUE + 1, TYPE_BASIC = 0;

    private boolean mIsUseHeader = false;

    private boolean mIsUseFooter = false;

    /**
     * Only the flag changes here; nothing is refreshed until the RecyclerView is told the data
     * changed.
     */
    public void setIsUserHeader(boolean isUseHeader) {
        mIsUseHeader = isUseHeader;
    }

    public void setIsUserFooter(boolean isUseFooter) {
        mIsUseFooter = isUseFooter;
    }

    public boolean isUseHeader() {
        return mIsUseHeader;
    }

    public boolean isUseFooter() {
        return mIsUseFooter;
    }

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(final RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterView(final RecyclerView.ViewHolder holder, int position);

    public abstract void onBindBasicItemView(final RecyclerView.ViewHolder holder, int position);

    /**
     * Count of items without the header and footer; onBindBasicItemView receives indexes from 0 up
     * to this count minus one.
     */
    public abstract int getBasicItemCount();

    /**
     * Single default type; subclasses may override it, and they receive the header-adjusted index.
     */
    public int getBasicItemViewType(int position) {
        return TYPE_BASIC;
    }

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 15732, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
	        return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 15732, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
	    }
	    // Reserved types go to the header and footer factories; any other type goes to the
	    // basic-item factory along with its value.
	    if (viewType == TYPE_HEADER) {
	        return onCreateHeaderViewHolder(parent);
	    } else if (viewType == TYPE_FOOTER) {
	        return onCreateFooterViewHolder(parent);
	    }

	    return onCreateBasicItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15733, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
	        PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15733, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
	        return;
	    }
	    // Example with header and footer on and 5 basic items: the count is 7, position 0 binds
	    // the header, position 6 (5 + 1) binds the footer, and positions 1 to 5 bind basic indexes
	    // 0 to 4.
	    if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
	        onBindHeaderView(holder, position);
	    } else if (position == getBasicItemCount() + (mIsUseHeader ? 1 : 0) && holder.getItemViewType() == TYPE_FOOTER) {
	        onBindFooterView(holder, position);
	    } else {
	        // One is subtracted when a header is used, so subclasses always see zero-based basic
	        // indexes.
	        onBindBasicItemView(holder, (mIsUseHeader ? position - 1 : position));
	    }
	}

	@Override
	public int getItemCount() {
	    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15734, new Class[0], Integer.TYPE)) {
	        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15734, new Class[0], Integer.TYPE)).intValue();
	    }
	    // Each enabled extra adds one slot on top of the basic items.
	    int allCount = getBasicItemCount();
	    if (mIsUseHeader) {
	        allCount++;
	    }
	    if (mIsUseFooter) {
	        allCount++;
	    }
	    return allCount;
	}

	@Override
	public int getItemViewType(int position) {
	    if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15735, new Class[]{Integer.TYPE}, Integer.TYPE)) {
	        return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15735, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
	    }
	    // The footer slot comes right after the last basic item, shifted by one when a header is
	    // used; with the footer off, that position is never reached.
	    if (position == 0 && mIsUseHeader) {
	        return TYPE_HEADER;
	    } else if (position == getBasicItemCount() + (mIsUseHeader ? 1 : 0) && mIsUseFooter) {
	        return TYPE_FOOTER;
	    } else {
	        return getBasicItemViewType((mIsUseHeader ? position - 1 : position));
	    }
	}

}
