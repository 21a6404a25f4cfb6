/*
 * Base RecyclerView holder for attention cards that keeps the item view, tags that view with the
 * holder so the holder can be recovered from it, and runs FontUtil over it in both constructors.
 * Subclasses look up their child views through mConvertView.
 */
package com.bellaza.infashion.attention.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.FontUtil;

public class AttentionBaseAbsViewHolder extends RecyclerView.ViewHolder {

    protected View mConvertView;
    protected int mLayoutId;
    /**
     * Stays 0 until setCurPosition is called.
     */
    protected int mPosition;

    public AttentionBaseAbsViewHolder(View view){
        super(view);

        mConvertView = view;
        mConvertView.setTag(this);

        FontUtil.apply(mConvertView);
    }

    public void setCurPosition(int pos) {
        mPosition = pos;
    }

    public AttentionBaseAbsViewHolder(Context context, ViewGroup parent, int layoutId, View view) {
        super(view);

        mLayoutId = layoutId;
        mConvertView = view;
        mConvertView.setTag(this);

        FontUtil.apply(mConvertView);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
