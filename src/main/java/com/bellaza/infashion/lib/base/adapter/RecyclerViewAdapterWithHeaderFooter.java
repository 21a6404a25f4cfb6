/*
 * Wraps a subclass's list of basic items with an optional header row at position 0 and an optional
 * footer row after the last item, translating between adapter positions and basic-item positions.
 * getItemCount and getItemViewType define the row layout, and onCreateViewHolder and both
 * onBindViewHolder overloads route each row to the matching abstract create or bind hook. Basic
 * view types are shifted up by TYPE_ADAPTEE_OFFSET so they stay apart from the two reserved types,
 * and the shift is undone before onCreateBasicItemViewHolder sees them. Every method first offers
 * the call to the Robust PatchProxy and returns the dispatched result when a patch claims it.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 含有 header & footer 的 RecyclerView.Adapter
 */
public abstract class RecyclerViewAdapterWithHeaderFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved view types for the header and footer rows, the two lowest int values; shifted basic
     * types reach them only if a basic type wraps past Integer.MAX_VALUE.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_ADAPTEE_OFFSET = 2;
    /**
     * Robust patch hook consulted at the start of every method; being static, one redirect serves
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected LayoutInflater mInflater;
    protected Activity mActivity;
    protected Resources mResources;
    protected String mRoute;

    /**
     * activity must be non-null, since the inflater and resources are taken from it at once and
     * kept for subclasses.
     */
    public RecyclerViewAdapterWithHeaderFooter(Activity activity) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mResources = mActivity.getResources();
    }

    // ******** 子类必须提供的抽象方法开始

    // 返回不含 header 和 footer 的原始 Item 数
    public abstract int getBasicItemCount();

    // 返回原始 Item 的 ItemType
    public abstract int getBasicItemType(int position);

    // 是否使用 header
    public abstract boolean useHeader();

    // 是否使用 footer
    public abstract boolean useFooter();

    // 创建 header 的 ViewHolder
    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    // 创建 footer 的 ViewHolder
    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    // 创建 basic 类型 Item 的 ViewHolder
    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    // 绑定 header 时的 View 处理
    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder, int position);

    // 绑定 footer 时的 View 处理
    public abstract void onBindFooterView(RecyclerView.ViewHolder holder, int position);

    // 绑定 basic 类型的 View 处理
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    // ******** 子类必须提供的抽象方法结束

    /**
     * <p/>
     * 对应的 position 位置有 header 时为 TYPE_HEADER ，有 footer 时为 TYPE_FOOTER ，
     * 原生 Item 的 ItemType 在数值上会被加上 TYPE_ADAPTEE_OFFSET , 子类重写 getBasicItemType() 获得原生 Item 的 ItemType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // When PatchProxy reports a patch for this method, the patched implementation runs instead
        // and its result is returned; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9458, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 9458, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }

        // Undoes the shift from getItemViewType: an item whose getBasicItemType is 0 is reported
        // to RecyclerView as view type 2 and arrives here as 0 again.
        return (viewType == TYPE_HEADER) ? onCreateHeaderViewHolder(parent, viewType) :
                (viewType == TYPE_FOOTER) ? onCreateFooterViewHolder(parent, viewType) :
                        onCreateBasicItemViewHolder(parent, viewType - TYPE_ADAPTEE_OFFSET);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 9459, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 9459, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
            return;
        }

        // The header test relies on the holder's view type, so position 0 binds as a basic item
        // when no header is used.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (useHeader() && position == getBasicItemCount() + 1 && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else if (!useHeader() && position == getBasicItemCount() && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            // Drops the header slot to get a basic index: adapter position 1 becomes basic
            // position 0 when a header is used.
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
        }

    }

    /**
     * Same routing as the two-argument version; header and footer ignore payloads, and only basic
     * items receive them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (PatchProxy.isSupport(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9460, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9460, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class);
            return;
        }

        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            onBindHeaderView(holder, position);
        } else if (useHeader() && position == getBasicItemCount() + 1 && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else if (!useHeader() && position == getBasicItemCount() && holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else {
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0), payloads);
        }

    }

    /**
     * 需要更新时调用此方法可避免频繁的items destroy & recreate
     */
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9461, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9461, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class);
            return;
        }


        // A null or empty payload list asks for a full bind, so only non-empty payloads take the
        // partial update path.
        if (payloads != null && !payloads.isEmpty()) {
            onUpdateBasicItemView(holder, position, payloads);
        } else {
            onBindBasicItemView(holder, position);
        }
    }


    /**
     * 子类复写该方法来进行局部更新，默认走完整渲染流程
     */
    public void onUpdateBasicItemView(final RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
        if (PatchProxy.isSupport(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9462, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, payloads}, this, changeQuickRedirect, false, 9462, new Class[]{RecyclerView.ViewHolder.class, int.class, List.class}, void.class);
            return;
        }
        // Subclasses that don't override this still get the item fully rebound.
        onBindBasicItemView(holder, position);
    }

    @Override
    public int getItemCount() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9463, new Class[]{}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9463, new Class[]{}, int.class);
        }

        // Each enabled extra row adds one: 3 basic items with header and footer give 5.
        return getBasicItemCount() + (useHeader() ? 1 : 0) + (useFooter() ? 1 : 0);

    }

    @Override
    public int getItemViewType(int position) {

        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 9464, new Class[]{int.class}, int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 9464, new Class[]{int.class}, int.class);
        }

        // Header is tested before footer, so with no basic items and both rows enabled, position 0
        // is the header and position 1 the footer.
        if (position == 0 && useHeader()) {
            return TYPE_HEADER;
        }

        if ((useHeader() && position == getBasicItemCount() + 1 && useFooter())
                || (!useHeader() && position == getBasicItemCount() && useFooter())) {
            return TYPE_FOOTER;
        }

        final int basicPos = position - (useHeader() ? 1 : 0);

        if (getBasicItemType(basicPos) >= Integer.MAX_VALUE - 2) {
            new IllegalStateException("RecyclerViewAdapterWithHeaderFooter offsets your BasicItemType by 2.");
        }

        // A basic type of Integer.MAX_VALUE - 1 would wrap here to Integer.MIN_VALUE and be taken
        // for the header, and Integer.MAX_VALUE would become the footer type, so basic types must
        // stay clear of that top range.
        return getBasicItemType(basicPos) + TYPE_ADAPTEE_OFFSET;

    }
}
