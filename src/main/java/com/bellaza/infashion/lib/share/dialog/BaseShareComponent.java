/*
 * Base for share panel pieces: keeps the context and parent view, then calls initView before any
 * subclass constructor body runs.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.Context;
import android.view.View;

public abstract class BaseShareComponent<T> implements IShareComponentAction<T> {
    protected Context mContext;
    protected View mVParent;

    public BaseShareComponent(Context context, View vParent) {
        mContext = context;
        mVParent = vParent;
        initView();
    }
}
