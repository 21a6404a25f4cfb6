/*
 * Abstract RecyclerView adapter that wraps a run of basic items with an optional header at
 * position 0 and an optional footer after the last item. Two flags set the layout: getItemCount
 * adds one slot for each enabled flag, and getItemViewType maps each adapter position to header,
 * footer or a basic type chosen by the subclass. onCreateViewHolder and onBindViewHolder then
 * route to the matching abstract hook. When a header is used, positions are shifted down by one so
 * subclasses see item indexes that start at zero.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.adapter.BaseRecyclerViewAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer.MIN_VALUE and MIN_VALUE + 1 keep the header and footer types apart from TYPE_BASIC
     * and from any non-negative type a subclass returns.
     */
    private final static int TYPE_HEADER = Integer.MIN_VALUE;// 时间轴HEADER
    private final static int TYPE_FOOTER = Integer.MIN_VALUE + 1;// 时间轴FOOTER
    private final static int TYPE_BASIC = 0;// 最基本的Item样式

    /**
     * 子类必须先初始化使用哪个才能正常获取Item Count
     */
    private boolean mIsUseHeader = false;
    /**
     * Changing either flag while rows are shown changes getItemCount, so the adapter has to be
     * notified afterwards to keep RecyclerView consistent.
     */
    private boolean mIsUseFooter = false;


    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setIsUseHeader(boolean isUse) {
        mIsUseHeader = isUse;
    }

    public void setIsUseFooter(boolean isUse) {
        mIsUseFooter = isUse;
    }

    public boolean isUseHeader() {
        return mIsUseHeader;
    }

    public boolean isUseFooter() {
        return mIsUseFooter;
    }

    /**
     * Any viewType other than the two reserved values goes to onCreateBasicItemViewHolder, which
     * therefore receives whatever getBasicItemViewType returned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 7758, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 7758, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == TYPE_HEADER)
            return onCreateHeaderViewHolder(parent);
        else if (viewType == TYPE_FOOTER)
            return onCreateFooterViewHolder(parent);
        else
            return onCreateBasicItemViewHolder(parent, viewType);
    }

    /**
     * The header is bound only at position 0 with a header holder, and the footer only when the
     * item index equals getBasicItemCount with a footer holder. Everything else binds as a basic
     * item at position - 1 when a header is used: for example, adapter position 3 with a header
     * binds item 2.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 7759, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 7759, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (position == 0 && holder.getItemViewType() == TYPE_HEADER)
            onBindHeaderView(holder, position);
        else if ((mIsUseHeader ? position - 1 : position) == getBasicItemCount() && holder.getItemViewType() == TYPE_FOOTER)
            onBindFooterView(holder, position);
        else
            onBindBasicItemView(holder, mIsUseHeader ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7760, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7760, new Class[0], Integer.TYPE);
        } else {
            // Example: 4 basic items with both a header and a footer give 6; with neither, the
            // count stays 4.
            int count = getBasicItemCount();

            if (mIsUseHeader) count++;
            if (mIsUseFooter) count++;

            return count;
        }
    }

    /**
     * With a header, a footer and 3 items (count 5): position 0 gives TYPE_HEADER, and position 4
     * gives index 3, which equals the item count, so TYPE_FOOTER. Position 2 gives index 1 and
     * returns getBasicItemViewType(1). Without a header, the index is the position itself.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 7761, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 7761, new Class[]{Integer.TYPE}, Integer.TYPE);
        } else
            return position == 0 && mIsUseHeader ? TYPE_HEADER :
                    ((((mIsUseHeader ? position - 1 : position) == getBasicItemCount()) && mIsUseFooter) ? TYPE_FOOTER : getBasicItemViewType(mIsUseHeader ? position - 1 : position));
    }

    /**
     * 默认返回{@link #TYPE_BASIC}
     */
    public int getBasicItemViewType(int position) {
        // Receives the header-adjusted item index; subclasses override this to return several row
        // layouts.
        return TYPE_BASIC;
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);


    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    /**
     * Counts data rows only, leaving out the header and footer; both getItemCount and the footer
     * index check depend on it.
     */
    public abstract int getBasicItemCount();

}
