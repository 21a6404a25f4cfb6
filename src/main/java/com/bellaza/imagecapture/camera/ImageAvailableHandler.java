/*
 * Turns each image from the capture reader into one byte array and hands it, with width, height
 * and format, to the image callback that takePicture stored. The copy runs as a task posted to the
 * camera's background handler. The image is closed afterwards so the reader, created by
 * JYCameraSecond with room for a single image, can deliver the next one.
 */
package com.bellaza.imagecapture.camera;

import android.media.Image;
import android.media.ImageReader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    JYCameraSecond camera;


    @Override
    public void onImageAvailable(final ImageReader imageReader) {
        if (PatchProxy.isSupport(new Object[]{imageReader}, this, changeQuickRedirect, false, 5608, new Class[]{ImageReader.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageReader}, this, changeQuickRedirect, false, 5608, new Class[]{ImageReader.class}, Void.TYPE);
            return;
        }
        // Without a callback nothing is acquired or posted.
        if (camera.imageCallBack == null)
            return;

        camera.backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5609, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5609, new Class[0], Void.TYPE);
                } else {
                    Image image = imageReader.acquireNextImage();
                    Image.Plane[] planes = image.getPlanes();
                    int[] offset = new int[planes.length];

                    // concatenate all planes into one buffer
                    int sum = 0;
                    // The first pass records where each plane starts in buf. For planes of 100, 50
                    // and 50 bytes the offsets come out 0, 100 and 150 and sum is 200; a JPEG
                    // image has one plane, giving offset {0}.
                    for (int i = 0; i < planes.length; i++) {
                        offset[i] = sum;
                        sum += planes[i].getBuffer().remaining();
                    }
                    byte[] buf = new byte[sum];
                    for (int i = 0; i < planes.length; i++) {
                        ByteBuffer temp = planes[i].getBuffer();
                        temp.get(buf, offset[i], temp.remaining());
                    }
                    camera.imageCallBack.onHandle(buf, image.getWidth(), image.getHeight(), image.getFormat());
                    // Closing only after the callback returns means a slow callback keeps the
                    // reader's single slot busy; buf is a fresh array that the callback may keep.
                    image.close();
                }
            }
        });
    }
}
