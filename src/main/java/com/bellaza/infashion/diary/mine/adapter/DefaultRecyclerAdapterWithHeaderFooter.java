/*
 * Generic adapter that keeps its rows in an in-memory list and supplies the basic item count from
 * that list. addDatas appends rows and resetDatas clears the list and then appends; both refresh
 * the whole RecyclerView. getItem reads a row back by item index with bounds checks. The header
 * and footer hooks do nothing and return null holders, so a subclass that turns on either flag
 * must override the matching create and bind methods.
 */
package com.bellaza.infashion.diary.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class DefaultRecyclerAdapterWithHeaderFooter<T> extends BaseRecyclerAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for subclasses to call from their views; it stays null until setOnItemClickListener is
     * called.
     */
    protected OnItemClickListener mOnItemClickListener;
    /**
     * Created empty here and not reassigned in this class. getDatas hands out this same list, so
     * outside edits change the rows without notifying the adapter.
     */
    protected List<T> mDatas = new ArrayList<T>();

    public DefaultRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addDatas(List<T> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 7762, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 7762, new Class[]{List.class}, Void.TYPE);
        } else {
            // ArrayList.addAll throws NullPointerException for a null list, so callers should pass
            // an empty list instead. notifyDataSetChanged rebinds every row instead of inserting
            // only the new range.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }


    }

    public void resetDatas(List<T> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 7763, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 7763, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing first means the passed list replaces the current rows instead of extending
            // them.
            mDatas.clear();
            addDatas(datas);
            notifyDataSetChanged();
        }

    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Takes an item index, not an adapter position, so callers subtract one when a header is used.
     * Returns null for an empty list or an index outside 0 to size - 1; for example, index 5 on 5
     * items gives null.
     */
    public T getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 7764, new Class[]{Integer.TYPE}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 7764, new Class[]{Integer.TYPE}, Object.class);
        } else
            return mDatas == null || mDatas.size() == 0 ? null : (position >= 0 && position < mDatas.size() ? mDatas.get(position) : null);
    }


    /**
     * Returns null by default; a subclass that enables the header must return a real holder here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Returns null by default; a subclass that enables the footer must return a real holder here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getBasicItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7765, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7765, new Class[0], Integer.TYPE);
        } else {
            return mDatas.size();
        }
    }

    /**
     * Callbacks that a subclass can route its row, header and footer clicks to; onItemClick gets
     * whatever position the subclass passes.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onHeaderViewClick();

        void onFooterViewClick();
    }

    /**
     * No-op implementation, so a caller overrides only the callbacks it needs.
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
