/*
 * Adds an optional header row and footer row around a subclass's list of basic items in a
 * RecyclerView adapter. Two boolean flags decide whether each extra row exists. getItemCount and
 * getItemViewType turn an adapter position into header, footer or a basic item. onCreateViewHolder
 * and onBindViewHolder then send each case to the matching abstract hook. Basic items are bound
 * with header-free indices, so subclasses index their own data from 0.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerViewAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {
    /**
     * Robust patch slot: when PatchProxy.isSupport finds a patch for a method's number here,
     * accessDispatch runs the patch instead and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each flag adds one row to getItemCount and shifts the position mapping, so the RecyclerView
     * has to be told of the change after either flag is flipped on a shown list.
     */
    private boolean hasHeader = false;
    private boolean hasFooter = false;

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setIsUserHeader(boolean hasHeader){
        this.hasHeader = hasHeader;
    }
    public void setIsUserFooter(boolean hasFooter){
        this.hasFooter = hasFooter;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1029, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 1029, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder;
        // Integer.MIN_VALUE is reserved for the header and Integer.MIN_VALUE + 1 (-2147483647) for
        // the footer; every other type goes to the subclass.
        if (viewType == Integer.MIN_VALUE) {
            holder = onCreateHeaderViewHolder(parent, viewType);
        }else if(viewType == -2147483647){
            holder = onCreateFooterViewHolder(parent, viewType);
        }else{
            holder = onCreateBasicItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 1030, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 1030, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both the position and the holder's type must match, so a basic item that happens to sit
        // at position 0 when there is no header still falls through to the basic branch.
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            onBindHeaderView(holder, position);
        } else if(position == getBasicItemCount() + (hasHeader ? 1 : 0) && holder.getItemViewType() == -2147483647){
            onBindFooterView(holder, position);
        }else {
            // Example with a header: adapter position 3 is bound as basic item 2.
            onBindBasicItemView(holder, position - (hasHeader?1:0));
        }
    }

    @Override
    public int getItemCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1031, new Class[0], Integer.TYPE)).intValue();
        }
        // Example: 5 basic items with header and footer gives 7 rows, where 0 is the header, 1–5
        // are basic items 0–4 and 6 (5 + 1) is the footer.
        int itemCount = getBasicItemCount();
        if (hasHeader) {
            itemCount++;
        }
        if(hasFooter){
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1032, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1032, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (position == 0 && hasHeader) {
            return Integer.MIN_VALUE;
        }else if(position == getBasicItemCount() + (hasHeader ? 1 : 0) && hasFooter){
            return -2147483647;
        }

        return getBasicItemViewType(position - (hasHeader ? 1 : 0));
    }

    //子类重写（基本item的个数）
    public abstract int getBasicItemCount();

    //子类重写（基本item的布局）
    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    //子类重写（header的布局）
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);


    //子类重写（footer的布局）
    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    //子类重写（基本item的绑定）
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int basicItemPosition);

    //子类重写（header的绑定）
    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    //子类重写（footer的绑定）
    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    /**
     * Default single type for basic items; overrides must not return the two reserved header and
     * footer values, or those rows would be created as header or footer holders.
     */
    public int getBasicItemViewType(int basicPosition) {
        return 0;
    }
}
