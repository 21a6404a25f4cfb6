/*
 * Keeps the context and a LayoutInflater built from it at construction, so subclasses can inflate
 * item views without fetching one each time.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context pContext) {
        this.mContext = pContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

}
