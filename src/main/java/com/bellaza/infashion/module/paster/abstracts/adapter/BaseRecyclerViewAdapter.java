/*
 * Base RecyclerView adapter that holds the Context, a LayoutInflater and a fresh
 * CommonImageLoaderConfig made in the constructor, plus Universal Image Loader helpers for
 * subclasses to load images into their rows.
 */
package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.module.paster.app.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected CommonImageLoaderConfig mImageLoaderConfig;
    /** Universal Image Loader, set up by PasterModuleInitializer, with the module's default options. */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Field initializers run before the constructor body and copy the reference held in
     * ImageLoaderConfig.optionsNone at that moment, so a later reassignment of that static does
     * not reach adapters already built.
     */
    protected DisplayImageOptions mOptionsNone = ImageLoaderConfig.optionsNone;
    protected ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
