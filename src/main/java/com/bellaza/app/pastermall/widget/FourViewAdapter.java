/*
 * Supplies image views for items of type T: a subclass loads an item into an ImageView through
 * onDisplayImage, while generateImageView builds the default view, a new center-cropped ImageView
 * on each call.
 */
package com.bellaza.app.pastermall.widget;

import android.content.Context;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FourViewAdapter<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onDisplayImage(Context context, ImageView imageView, T img);

    public ImageView generateImageView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1291, new Class[]{Context.class}, ImageView.class)) {
            return (ImageView) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1291, new Class[]{Context.class}, ImageView.class);
        }
        ImageView im = new ImageView(context);
        im.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return im;
    }


}
