/*
 * Fades an image view in the first time a given image URI finishes loading, and records that URI
 * in a shared list. Later loads of the same URI then show without the fade.
 */
package com.bellaza.im.listener;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 当图片第一次显示到容器后,会放置在displayedImages表里，当图片第二次load时将不使用过渡动画
 */
public class ImageLoadListener implements CommonImageLoaderListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every listener; the synchronized wrapper guards each single add or contains call.
     */
    public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    public String imageUri;
    public ImageView view;

    public ImageLoadListener(String imageUri, ImageView view) {
        this.view = view;
        this.imageUri = imageUri;
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5108, new Class[0], Void.TYPE);
        } else {
            // First display is judged by URI, not by view, so a second view showing the same URI
            // gets no fade.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                if (view != null) {
                    // Alpha rises from 0 to 1 over 200 ms, slowing toward the end.
                    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setDuration(200L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    view.startAnimation(animation);
                }
                // Recorded even when view is null, so a load with no view still suppresses the
                // fade for later views.
                displayedImages.add(imageUri);
            }
        }

    }
}
