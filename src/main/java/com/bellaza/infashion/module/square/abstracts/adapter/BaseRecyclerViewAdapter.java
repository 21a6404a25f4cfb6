/*
 * Base RecyclerView adapter that stores the given context and builds a LayoutInflater from it once
 * in the constructor, for subclasses to inflate item views.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;
	
	public BaseRecyclerViewAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
}
