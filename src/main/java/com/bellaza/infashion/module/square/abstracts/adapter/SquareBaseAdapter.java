/*
 * Base for AdapterView adapters that keeps the given context and a LayoutInflater built from it,
 * for subclasses to inflate rows.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 
 * @description base adapter
 */
public abstract class SquareBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public SquareBaseAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
}
