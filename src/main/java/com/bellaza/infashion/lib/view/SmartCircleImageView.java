/*
 * Circular avatar that loads its picture from a URL through the app's generated GlideApp. It skips
 * the request when its context is an Activity that is already finishing.
 */
package com.bellaza.infashion.lib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.lib.third.imageloader.GlideApp;

/**
 * 按地址自己加载图片的圆形头像
 */
public class SmartCircleImageView extends CircleImageView {

    public SmartCircleImageView(Context context) {
        super(context);
    }

    public SmartCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        Context context = getContext();
        // An Activity that is finishing is about to drop its views, so no load is started for it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // dontAnimate shows the loaded image without Glide's transition animation.
        GlideApp.with(context).load(url).dontAnimate().into(this);
    }
}
