/*
 * Base adapter on android.widget.BaseAdapter holding the Context, a LayoutInflater built from it,
 * a new CommonImageLoaderConfig per instance, and Universal Image Loader helpers for use in
 * subclasses' row code.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.module.paster.app.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * mBaseAdapter包含context
 */
public abstract class PasterBaseAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected CommonImageLoaderConfig mImageLoaderConfig;
    /** Universal Image Loader, set up by PasterModuleInitializer, with the module's default options. */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Copies the reference held in ImageLoaderConfig.optionsNone when the adapter is built, so a
     * later reassignment of that static does not reach existing adapters.
     */
    protected DisplayImageOptions mOptionsNone = ImageLoaderConfig.optionsNone;
    protected ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();


    public PasterBaseAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
