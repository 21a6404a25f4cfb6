/*
 * Fades an image in the first time it loads into an ImageView, and shows later loads of the same
 * URI without animation. It does this by keeping a process-wide, synchronized list of the URIs it
 * has already shown.
 */
package com.bellaza.infashion.lib.listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片第一次显示时淡入，同一地址再次显示时直接显示
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    private static final int FADE_IN_MS = 500;

    /**
     * Static, so every listener instance shares it. It gains one entry per distinct URI, nothing
     * in this class removes entries, and contains() scans the list one element at a time.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap or a target that is not an ImageView is skipped and not recorded, so a
        // later successful load of that URI still fades in.
        if (loadedImage != null && view instanceof ImageView) {
            if (!displayedImages.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
                displayedImages.add(imageUri);
            }
        }
    }
}
