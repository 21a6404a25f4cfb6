/*
 * Adds an optional single header row before, and an optional footer row after, a list of basic
 * items in a RecyclerView adapter. getItemCount and getItemViewType turn the two flags plus
 * getBasicItemCount into adapter positions. onCreateViewHolder routes the reserved header and
 * footer types to their own factory methods, and onBindViewHolder removes the header offset before
 * calling onBindBasicItemView. Each overridden method first asks PatchProxy whether a redirect
 * registered in changeQuickRedirect supports the call, and returns the dispatched result instead
 * when it does.
 */
package com.bellaza.infashion.publish.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * usage:
 * <p/>
 * 1、如果使用了头部，则： a 在adapter构造的时候调用setIsUserHeader设置该adapter需要头部； b
 * 重写onCreateHeaderViewHolder根据传递的viewType初始化并且返回
 * 一个holder,这个holder代表了这个头部,一般头部只有一个，所以只需要处理一个viewType即可
 * 。 c 重写onBindHeaderView来初始化这个头部 d
 * **如果你想给这个头部稍微复杂的需求，可以将这个头部view在重写onCreateHeaderViewHolder时进行inflate
 * ，然后添加你需要的功能即可
 * <p/>
 * 2、如果使用了尾部，则同理头部
 * <p/>
 * 3、在使用了头部或尾部的情况下，getBasicItemCount必须重写返回列表的个数（不包括头部和尾部）
 * <p/>
 * 4、其他的同BaseRecyclerViewAdapter说明
 */
public abstract class BaseRecyclerAdapterWithHeaderFooter extends BaseRecyclerViewAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Header and footer use the two lowest int values. Any other view type, including ones a
     * subclass returns from an overridden getItemViewType, is treated as a basic item, so
     * subclasses must not return these two.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_BASIC = 0;

    /**
     * The flags are only stored and the setters do not notify, yet every count, type and bind call
     * reads them, so changing them while the list is shown needs a notify call to keep
     * RecyclerView consistent.
     */
    private boolean mIsUseHeader = false;
    private boolean mIsUseFooter = false;

    public BaseRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setIsUserHeader(boolean isUseHeader) {
        mIsUseHeader = isUseHeader;
    }

    public void setIsUserFooter(boolean isUseFooter) {
        mIsUseFooter = isUseFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 16976, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(viewType)}, this, changeQuickRedirect, false, 16976, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        RecyclerView.ViewHolder holder = null;
        // Only the two reserved types go to the header and footer factories; every other type
        // builds a basic item holder, not just TYPE_BASIC.
        if (viewType == TYPE_HEADER) {
            holder = onCreateHeaderViewHolder(viewGroup, viewType);
        } else if (viewType == TYPE_FOOTER) {
            holder = onCreateFooterViewHolder(viewGroup, viewType);
        } else {
            holder = onCreateBasicItemViewHolder(viewGroup, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16977, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16977, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }
        // Both the position and the holder's type are checked, so with the header flag off,
        // position 0 falls through to the basic branch. Example: header on and 3 basic items gives
        // the header at 0, items at 1 to 3 bound as 0 to 2, and the footer at 4.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (position == getBasicItemCount() + (mIsUseHeader ? 1 : 0) && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // Subclasses see basic items numbered from zero, so the header's slot is removed here;
            // no footer adjustment is needed because the footer comes after all items.
            int realPosition = mIsUseHeader ? position - 1 : position;
            onBindBasicItemView(holder, realPosition);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16978, new Class[]{}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16978, new Class[]{}, int.class);
        }
        // Each enabled flag adds one row, so 3 basic items with both flags on gives 5.
        int nSize = getBasicItemCount();
        if (mIsUseHeader) {
            nSize++;
        }
        if (mIsUseFooter) {
            nSize++;
        }
        return nSize;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16979, new Class[]{int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16979, new Class[]{int.class}, int.class);
        }
        int viewType = TYPE_BASIC;
        // The footer position is the basic count plus the header slot, the index right after the
        // last item. With no items and no header, the footer sits at 0.
        if (position == 0 && mIsUseHeader) {
            viewType = TYPE_HEADER;
        } else if (position == getBasicItemCount() + (mIsUseHeader ? 1 : 0) && mIsUseFooter) {
            viewType = TYPE_FOOTER;
        }
        return viewType;
    }

    /**
     * Must return the number of list rows, excluding header and footer, since counts, view types
     * and bind offsets are all derived from it.
     */
    public abstract int getBasicItemCount();

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    /**
     * 点击事件的监听器，由于可能要给除了列表外的部位的点击事件，所以添加了头部和尾部部分的监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onHeaderViewClick();

        void onFooterViewClick();
    }

    /**
     * Empty implementations of all three callbacks, so a caller can override only the ones it
     * needs.
     */
    public static class DefaultRecyclerItemClickListener implements OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(int position) {

        }

        @Override
        public void onHeaderViewClick() {

        }

        @Override
        public void onFooterViewClick() {

        }
    }
}
