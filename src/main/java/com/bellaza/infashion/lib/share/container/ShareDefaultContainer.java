/*
 * Stores the Context and calls initView from the constructor so subclasses build mParentView
 * there, before their own field initializers run; getView returns that view.
 */
package com.bellaza.infashion.lib.share.container;

import android.content.Context;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ShareDefaultContainer implements ShareBaseContainer {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    protected View mParentView;

    public ShareDefaultContainer(Context context) {
        this.mContext = context;
        initView();
    }

    @Override
    public View getView() {
        return this.mParentView;
    }
}
