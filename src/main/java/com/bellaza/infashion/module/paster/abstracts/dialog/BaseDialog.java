/*
 * Abstract base dialog for the paster module. Both constructors store the given Context and then
 * build an image-loader config with a corner radius of 12.0, which subclasses use when loading
 * images.
 */
package com.bellaza.infashion.module.paster.abstracts.dialog;

import android.content.Context;

import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDialog extends com.bellaza.infashion.lib.base.dialog.BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected CommonImageLoaderConfig mImageLoaderConfig;
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;

        // init runs only after super(...) returns, so any code reached from the superclass
        // constructor still sees mImageLoaderConfig as null.
        init();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15434, new Class[0], Void.TYPE);
        } else {
            mImageLoaderConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(12.0f);

        }
    }
}
