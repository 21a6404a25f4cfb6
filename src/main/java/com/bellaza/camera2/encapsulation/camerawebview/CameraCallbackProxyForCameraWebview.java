/*
 * Forwards camera preview frames to a render and on to a caller's callback. Each frame is
 * converted to RGBA ints in a reused buffer, and a copy is queued on the render's draw queue. The
 * untouched frame then goes to the wrapped ImageCallBack. Errors are reported through ErrorUtil on
 * the UI thread of the Activity behind the render's context. previewBuffer is the only state kept
 * between frames.
 */
package com.bellaza.camera2.encapsulation.camerawebview;

import android.app.Activity;

import com.bellaza.app.camera.ErrorUtil;
import com.bellaza.glrender.base.SimpleRenderForCameraWebview;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.IntBuffer;

public class CameraCallbackProxyForCameraWebview implements CameraInterface.ImageCallBack{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapped callback; it receives every frame after the RGBA copy has been queued for drawing.
     */
    private CameraInterface.ImageCallBack callback;
    /**
     * Supplies the draw queue for converted frames and the context used to report errors.
     */
    private SimpleRenderForCameraWebview render;
    private IntBuffer previewBuffer;

    public CameraCallbackProxyForCameraWebview(CameraInterface.ImageCallBack callback, SimpleRenderForCameraWebview render) {
        this.callback = callback;
        this.render = render;
    }

    @Override
    public void onHandle(byte[] data, int width, int height, int previewFormat) {
        // When PatchProxy.isSupport accepts this call, it is handed to PatchProxy.accessDispatch
        // and the body below is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(previewFormat)}, this, changeQuickRedirect, false, 3805, new Class[]{byte[].class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(previewFormat)}, this, changeQuickRedirect, false, 3805, new Class[]{byte[].class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        // Allocated from the frame's size and reused until the preview size changes. For
        // example, 640x480 gives 307200 ints, one per pixel.
        if (previewBuffer == null || previewBuffer.capacity() != width * height) {
            previewBuffer = IntBuffer.allocate(width * height);
        }
        // Fills previewBuffer's backing array in place, one int per pixel.
        FilterJni.nativeTurnToRGBA(data, width, height, 17, previewBuffer.array());
        // The draw thread gets its own copy, so the next conversion cannot overwrite it.
        final IntBuffer frameBuffer = IntBuffer.wrap(previewBuffer.array().clone());
        // The task runs later on the render's draw thread, so it captures frameBuffer rather than
        // the shared previewBuffer.
        render.runOnDraw(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3807, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3807, new Class[0], Void.TYPE);
                    return;
                }
                render.setPreviewBuffer(frameBuffer);
            }
        });
        // Runs on the calling thread right after the draw task is queued, not after it has run,
        // and passes the frame arguments exactly as received.
        callback.onHandle(data, width, height, previewFormat);
    }

    @Override
    public void onError(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 3806, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 3806, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ((Activity) render.getContext()).runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3808, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3808, new Class[0], Void.TYPE);
                    return;
                }
                ErrorUtil.report(render.getContext(), message);
            }

        });
    }

}
