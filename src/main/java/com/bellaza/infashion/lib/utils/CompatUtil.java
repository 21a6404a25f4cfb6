/*
 * Sets a view's background with the API suited to the running Android version; a null view is
 * ignored.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * 跨版本设置View背景
 */
public class CompatUtil {

    public static void setViewBackgroundDrawable(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // setBackground exists from API 16 (JELLY_BEAN); older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * @param drawableRes 背景的drawable资源id
     */
    public static void setViewBackgroundDrawable(Context context, View view, int drawableRes) {
        if (context == null || view == null) {
            return;
        }
        setViewBackgroundDrawable(view, context.getResources().getDrawable(drawableRes));
    }
}
