/*
 * Gives RecyclerView adapters shared helpers. The constructor stores the context, builds a
 * LayoutInflater from it, takes the ImageLoader singleton and creates an
 * AnimateFirstDisplayListener, so subclasses can inflate rows and load images without setting
 * these up.
 */
package com.bellaza.infashion.publish.component.publish.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.bellaza.infashion.publish.component.publish.interfaces.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class PublishBaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ImageLoader mImageLoader;
    protected ImageLoadingListener mAnimateFirstListener;

    public PublishBaseRecyclerViewAdapter(Context context) {
        mAnimateFirstListener = new AnimateFirstDisplayListener();
        mImageLoader = ImageLoader.getInstance();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
}
