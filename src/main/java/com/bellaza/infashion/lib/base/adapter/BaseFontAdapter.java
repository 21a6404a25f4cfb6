/*
 * Gives list adapters a helper that applies FontUtil to a row view and also creates a new
 * CommonImageLoaderConfig on every call.
 */
package com.bellaza.infashion.lib.base.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

public abstract class BaseFontAdapter extends BaseAdapter {

    protected CommonImageLoaderConfig mImageLoaderConfig;

    public void applyFont(View view) {
        FontUtil.apply(view);

        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
