/*
 * Loads an image url into a view through the generated GlideApp API, with a placeholder and no
 * crossfade, and skips null arguments and finishing activities.
 */
package com.bellaza.infashion.lib.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bellaza.lib.third.imageloader.GlideApp;

/**
 * Glide加载的便捷方法
 */
public class GlideHelper {

    /**
     * 不带渐显动画地加载图片，加载中和失败都显示placeholderRes
     */
    public static void loadImageWithoutAnimate(Context context, String url, ImageView imageView, int placeholderRes) {
        if (context == null || imageView == null) {
            return;
        }
        // Skipping a finishing activity avoids starting a request for a screen that is closing;
        // Glide rejects requests for destroyed activities.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        GlideApp.with(context)
                .load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .into(imageView);
    }
}
