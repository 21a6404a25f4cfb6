/*
 * Adds a list-backed data store and an optional click listener to the header/footer adapter, with
 * every header, footer and item factory and binder left empty. Items are appended with addDatas or
 * replaced with resetDatas, each of which notifies the RecyclerView. getBasicItemCount reports the
 * list size, so the base class places the header and footer around the data. The create methods
 * return null, so a subclass must override them for each row kind it shows.
 */
package com.bellaza.infashion.publish.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的带头尾的adapter,封装了内部类数据管理器
 */
public class DefaultRecyclerAdapterWithHeaderFooter<T> extends BaseRecyclerAdapterWithHeaderFooter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These public constants are separate from the base class's private reserved types, which are
     * the values getItemViewType actually returns for the header and footer.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_FOR_USER = 100;
    /**
     * Starts empty rather than null. getDatas hands out this same list, so edits made through it
     * reach the RecyclerView only after a notify call.
     */
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Only stored here; nothing in this class invokes it, so subclasses attach it to their own
     * views.
     */
    protected BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener mOnItemClickListener;

    public DefaultRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addDatas(List<T> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16980, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16980, new Class[]{List.class}, void.class);
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void resetDatas(List<T> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 16981, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 16981, new Class[]{List.class}, void.class);
            return;
        }
        // Clearing first makes the new list replace the old content; addDatas then appends and
        // notifies.
        mDatas.clear();
        addDatas(datas);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public T getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16982, new Class[]{int.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16982, new Class[]{int.class}, Object.class);
        }
        T data = null;
        // Negative or out-of-range positions return null instead of throwing. The index is into
        // the data list, which matches the position given to onBindBasicItemView, not the adapter
        // position that counts the header.
        if (mDatas != null && mDatas.size() != 0 && position >= 0 && position < mDatas.size()) {
            data = mDatas.get(position);
        }

        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16983, new Class[]{}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16983, new Class[]{}, int.class);
        }
        // Counts only data rows; the base class adds the header and footer slots.
        return mDatas.size();
    }
}
