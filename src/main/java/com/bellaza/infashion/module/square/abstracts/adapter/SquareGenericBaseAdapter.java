/*
 * Generic list adapter base that, after BaseAbsAdapter's constructor runs, sets the inherited
 * mContext and mInflater fields itself from the given context.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;

public abstract class SquareGenericBaseAdapter<T> extends BaseAbsAdapter<T> {
    public SquareGenericBaseAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
}
