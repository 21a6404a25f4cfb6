/*
 * Abstract base that keeps the given context and a LayoutInflater built from it, both protected
 * for subclasses such as the sub-comment adapter.
 */
package com.bellaza.infashion.story.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;

public abstract class StoryBaseAdapter extends BaseFontAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    public StoryBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
}
