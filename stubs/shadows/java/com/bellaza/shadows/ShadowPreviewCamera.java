package com.bellaza.shadows;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Robolectric's camera (cameras a test adds with ShadowCamera.addCameraInfo) plus what a device's
 * camera does with a preview texture: while the preview runs, a frame arrives in the texture 25
 * times a second, and the texture tells its OnFrameAvailableListener as the native side does
 * (SurfaceTexture.postEventFromNative). There are no pixels. Frames stop with stopPreview, release,
 * when the texture's listener thread has ended, or when the test that opened the camera is over
 * (another Application is current).
 * takePicture hands the JPEG callback a plain picture of the picture size (one solid colour), where
 * Robolectric's camera hands an empty one.
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowPreviewCamera extends ShadowCamera {

    private static final long FRAME_MS = 40;

    @RealObject
    private Camera camera;
    private volatile SurfaceTexture texture;
    private volatile Thread frames;

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        texture = surfaceTexture;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        if (frames == null) {
            Thread t = new Thread(this::deliverFrames, "CameraPreviewFrames");
            t.setDaemon(true);
            frames = t;
            t.start();
        }
    }

    @Implementation
    @Override
    protected void stopPreview() {
        frames = null;
        super.stopPreview();
    }

    @Implementation
    @Override
    protected void release() {
        frames = null;
        super.release();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF5A8AC6);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            picture.recycle();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    private void deliverFrames() {
        try {
            Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
            post.setAccessible(true);
            Field handlerField = SurfaceTexture.class.getDeclaredField("mOnFrameAvailableHandler");
            handlerField.setAccessible(true);
            Object test = RuntimeEnvironment.getApplication();
            while (frames == Thread.currentThread() && isPreviewing() && !isReleased() && RuntimeEnvironment.getApplication() == test) {
                Thread.sleep(FRAME_MS);
                SurfaceTexture t = texture;
                if (t == null) {
                    continue;
                }
                Handler handler = (Handler) handlerField.get(t);
                if (t.isReleased() || handler != null && !handler.getLooper().getThread().isAlive()) {
                    break;
                }
                post.invoke(null, new WeakReference<>(t));
            }
        } catch (InterruptedException | ReflectiveOperationException e) {
            // no more frames
        }
    }
}
