/*
 * Base for list adapters built on BaseFontAdapter; it keeps the Context and a LayoutInflater made
 * from it for subclasses.
 */
package com.bellaza.infashion.publish.component.publish.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;

public abstract class PublishBaseAdapter extends BaseFontAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;

    public PublishBaseAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
    }
}
