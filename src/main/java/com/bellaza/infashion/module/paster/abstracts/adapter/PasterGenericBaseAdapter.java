/*
 * Generic base adapter over BaseAbsAdapter<T> that prepares two image configs for subclasses: a
 * plain one, and one with rounded corners whose radius is 8 dp passed through DisplayUtil.dip2px.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.module.paster.app.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 容器备用
 */
public abstract class PasterGenericBaseAdapter<T> extends BaseAbsAdapter<T> {
    protected CommonImageLoaderConfig mImageLoaderConfig;
    protected CommonImageLoaderConfig mImageLoaderConfigCircle;
    /** Universal Image Loader options and first-display fade of the module. */
    protected DisplayImageOptions mOptionsNone = ImageLoaderConfig.optionsNone;
    protected ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();

    public PasterGenericBaseAdapter(Context context) {
        super(context);
        // mContext and mInflater belong to BaseAbsAdapter and are set again here after
        // super(context); mContext has to be set first because the inflater and the radius are
        // both derived from it.
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
        final int radius = DisplayUtil.dip2px(mContext, 8.0F);
        mImageLoaderConfigCircle = CommonImageLoaderConfig.newInstance().roundCornerRadius(radius);
    }
}
