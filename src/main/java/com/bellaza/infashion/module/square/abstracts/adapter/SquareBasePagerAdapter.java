/*
 * Base for ViewPager adapters that keeps the given context and a LayoutInflater built from it, for
 * subclasses to inflate pages.
 */
package com.bellaza.infashion.module.square.abstracts.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;

public abstract class SquareBasePagerAdapter extends PagerAdapter {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	public SquareBasePagerAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
}
