/*
 * Holds one list row's inflated view and caches the child views looked up by id. A new holder
 * inflates the layout and stores itself in the row's tag, so get can reuse it when the adapter
 * passes the row back. The setters return the holder so calls can be chained.
 */
package com.bellaza.infashion.lib.component.photopicker.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.lib.third.imageloader.GlideApp;

/**
 * 通用ViewHolder：缓存条目里按id找到的View，挂在条目布局的tag上
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get reuse this row later.
        mConvertView.setTag(this);
    }

    /**
     * 复用convertView上的ViewHolder，没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row whose tag is missing or is not a ViewHolder is not reused; a new one is inflated.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // Only the first request for an id searches the tree; later requests use the cache.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * prefix为"drawable://"时path是资源id，否则按 prefix+path 的地址加载
     */
    public ViewHolder setImageByUrl(int viewId, String prefix, String path) {
        ImageView view = getView(viewId);
        if ("drawable://".equals(prefix)) {
            // path must be a numeric resource id here, or parseInt throws NumberFormatException.
            view.setImageResource(Integer.parseInt(path));
        } else {
            GlideApp.with(view.getContext()).load(prefix + path).centerCrop().into(view);
        }
        return this;
    }
}
