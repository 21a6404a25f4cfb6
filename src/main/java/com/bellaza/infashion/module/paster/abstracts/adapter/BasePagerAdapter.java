/*
 * Base ViewPager adapter that keeps the constructor's Context and a LayoutInflater built from it,
 * ready for subclasses to inflate their pages.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;

/**
 * ViewPager的Adapter
 */

public abstract class BasePagerAdapter extends PagerAdapter {

    protected LayoutInflater mLayoutInflater;
    protected Context mContext;

    public BasePagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
}
