package com.bellaza.infashion.publish.component.publish.interfaces;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fades an image in the first time its uri is displayed; later displays of the same uri show
 * at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    private static final int FADE_IN_MS = 500;

    /** Uris already shown once, shared by all listeners. */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView) {
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
                displayedImages.add(imageUri);
            }
        }
    }
}
