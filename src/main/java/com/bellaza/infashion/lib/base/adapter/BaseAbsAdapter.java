/*
 * Backs a ListView or GridView with a list of items and reuses row views through a holder kept in
 * each view's tag. getView asks the subclass for a new holder only when the recycled view carries
 * none, updates the holder's position, then calls convert with the item to bind it. The add, reset
 * and clear methods change mDatas and refresh the list.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView用的通用adapter：数据放在mDatas，子类提供ViewHolder并在convert中绑定
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<T>();

    public BaseAbsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract void convert(BaseAbsViewHolder holder, T item, int position);

    public abstract BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAbsViewHolder holder;
        // A recycled view without a BaseAbsViewHolder tag is treated as if there were no view;
        // BaseAbsViewHolder sets that tag on its own view when it is built.
        if (convertView == null || !(convertView.getTag() instanceof BaseAbsViewHolder)) {
            holder = getViewHolder(position, convertView, parent);
            convertView = holder.getConvertView();
        } else {
            holder = (BaseAbsViewHolder) convertView.getTag();
        }
        // A recycled holder still carries its old row's position, so the position is set on every
        // bind.
        holder.setCurPosition(position);
        convert(holder, getItem(position), position);
        return convertView;
    }

    public List<T> getItems() {
        return mDatas;
    }

    public void addItems(List<T> items) {
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void resetItems(List<T> items) {
        // Clearing sends no notification of its own; addItems then sends a single refresh, even
        // when items is null, which leaves the list empty.
        mDatas.clear();
        addItems(items);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
