package com.bellaza.infashion.module.paster.abstracts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected CommonImageLoaderConfig mImageLoaderConfig;

    /**
     * Context, inflater and image loader config are set once here for every subclass to share.
     */
    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance();
    }
}
