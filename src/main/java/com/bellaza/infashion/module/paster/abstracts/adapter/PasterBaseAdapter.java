package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

/**
 * mBaseAdapter包含context
 */
public abstract class PasterBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected CommonImageLoaderConfig mImageLoaderConfig;


    /**
     * Inflater and image loader config are created once per adapter from the given context.
     */
    public PasterBaseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
