/*
 * Keeps the rows of a RecyclerView adapter in mDatas and turns changes to them into notifications,
 * shifting adapter positions by one when the base class reports a header in use. The add and reset
 * methods refresh the whole list, while addDatasRange and notifyItemChanged(T) compute exact
 * adapter positions. Indexes passed to getItem are indexes into mDatas, not adapter positions.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的带头尾的adapter,封装了内部类数据管理器
 */
public class DefaultRecyclerAdapterWithHeaderFooter<T> extends BaseRecyclerAdapterWithHeaderFooter {

    protected List<T> mDatas = new ArrayList<T>();
    protected BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener mOnItemClickListener;

    public DefaultRecyclerAdapterWithHeaderFooter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Inserts the items at the given index of mDatas.
     */
    public void addDatas(int index, List<T> datas) {
        mDatas.addAll(index, datas);
        notifyDataSetChanged();
    }

    /**
     * Appends the items and notifies only the inserted range.
     */
    public void addDatasRange(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // The start is taken before adding. Example: with 3 items and a header, adding 2 notifies
        // positions 4 and 5.
        int start = mDatas.size() + (isUseHeader() ? 1 : 0);
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    public void resetDatas(List<T> datas) {
        mDatas.clear();
        addDatas(datas);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Redraws the row of the given item (found with equals); an item not in the list is ignored.
     */
    public void notifyItemChanged(T item) {
        // indexOf uses equals, so the first equal item is the one refreshed; with a header, its
        // adapter position is index + 1.
        int index = mDatas.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index + (isUseHeader() ? 1 : 0));
        }
    }

    public T getItem(int position) {
        T data = null;
        // Negative or out-of-range indexes give null instead of throwing.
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
        // Counts data rows only, without any header or footer.
        return mDatas.size();
    }
}
