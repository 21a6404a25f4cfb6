/*
 * Contract for a layer over a root view T holding attachments E: read the attachments, render a
 * bitmap, clear and destroy.
 */
package com.bellaza.infashion.publish.core;

import android.graphics.Bitmap;

import java.util.List;

public interface ILayerFunction<T,E> {
    Bitmap getBitmapIfNeed(Bitmap.Config config);

    List<E> getAttachments();

    T getRootView();

    int getAttachmentSize();

    void clearLayer();

    void destroy();

    Bitmap convertToBitmap(Bitmap.Config config);
}
