/*
 * Base adapter on top of BaseFontAdapter that keeps the Context and a new CommonImageLoaderConfig
 * per instance; mRoute is not assigned here and stays null until other code sets it.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

/**
 * mBaseAdapter包含context
 */
public abstract class MyBaseAdapter extends BaseFontAdapter {
    protected Context mContext;
    protected String mRoute;
    protected CommonImageLoaderConfig mImageLoaderConfig;

    public MyBaseAdapter(Context context) {
        mContext = context;
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
