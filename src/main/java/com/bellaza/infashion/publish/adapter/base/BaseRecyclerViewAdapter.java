/*
 * Base RecyclerView adapter that keeps the given Context and builds one LayoutInflater from it, so
 * subclasses can inflate views without fetching one each time.
 */
package com.bellaza.infashion.publish.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * RecyclerView 的adapter基类，仅仅是对一些基本属性进行了初始化
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
}
