/*
 * Manages one camera for QR scanning as a process-wide singleton: init must run before get, and
 * openDriver must succeed before the preview calls do anything. While previewing,
 * requestPreviewFrame and requestAutoFocus each deliver exactly one result per call to the given
 * Handler, so callers keep re-requesting to keep frames and focus coming. getFramingRect sizes a
 * centered square from the screen. getFramingRectInPreview scales that square to preview
 * coordinates, and buildLuminanceSource crops rotated frames to it. closeDriver releases the
 * camera and clears both cached rectangles so they are rebuilt next time.
 */
package com.bellaza.lib.comm.qrcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for the QR scanner: opens it on a preview surface, hands preview frames and
 * auto-focus results to a handler, and knows the framing rectangle the viewfinder draws.
 */
public final class CameraManager {

    /**
     * Bounds in pixels on the side of the square framing rectangle, applied after taking three
     * quarters of the shorter screen side.
     */
    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 675;

    /**
     * Single shared instance; it stays null until init is called, and get returns null until then.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Guards startPreview and stopPreview against double calls and gates both frame and focus
     * requests.
     */
    private boolean previewing;

    /**
     * Handler and message code for the pending one-shot frame or focus result; each handler is
     * cleared after one delivery and on stopPreview.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public static void init(Context context) {
        // Only the first init creates the instance; the Context passed to later calls is ignored.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // Calling openDriver again while a camera is open does nothing, so the surface holder from
        // the first call stays in use.
        if (camera == null) {
            // Camera.open with no argument opens the first back-facing camera and returns null
            // when there is none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
            Camera.Parameters parameters = camera.getParameters();
            // The preview size is chosen to match the screen before the screen and camera sizes
            // are cached for the framing-rectangle math.
            cameraResolution = findPreviewSize(parameters, screenResolution);
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            camera.setParameters(parameters);
            // the preview runs in landscape, the screen is portrait
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        // The rectangles are cleared even when no camera was open, so they are recomputed from
        // fresh resolutions after the next openDriver.
        framingRect = null;
        framingRectInPreview = null;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The callback is removed before stopping, and both handlers are cleared so no frame
            // or focus result is delivered after the preview stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with the preview width in arg1,
     * the height in arg2 and the YUV bytes in obj.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            // A one-shot callback delivers a single frame, so the caller must request again to get
            // the next one.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Drops the frame if stopPreview cleared the handler after the request was
                    // made.
                    if (previewHandler != null && cameraResolution != null) {
                        Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
                                cameraResolution.y, data);
                        message.sendToTarget();
                        // Cleared after sending so that a second frame arriving for the same
                        // request is not delivered.
                        previewHandler = null;
                    }
                }
            });
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = what;
            // Camera.autoFocus can throw a RuntimeException; it is only logged, so no focus
            // message is sent and that focus loop stops.
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (autoFocusHandler != null) {
                            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
                            // focus again after a while
                            autoFocusHandler.sendMessageDelayed(message, 1500L);
                            // Cleared so a single focus request yields at most one message.
                            autoFocusHandler = null;
                        }
                    }
                });
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The square in the middle of the screen where the code should be placed, in screen pixels.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = screenResolution;
            if (screen == null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                screen = new Point(metrics.widthPixels, metrics.heightPixels);
            }
            // Example: a 1080x1920 screen gives 1080 * 3 / 4 = 810, which is clamped to 675; a
            // 320x480 screen gives 240, which is kept.
            int size = Math.min(screen.x, screen.y) * 3 / 4;
            if (size < MIN_FRAME_SIZE) {
                size = MIN_FRAME_SIZE;
            } else if (size > MAX_FRAME_SIZE) {
                size = MAX_FRAME_SIZE;
            }
            // Centers the square: on 1080x1920 with size 675 this gives left 202 and top 622.
            int leftOffset = (screen.x - size) / 2;
            int topOffset = (screen.y - size) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + size, topOffset + size);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in preview-frame coordinates (the frame is landscape, the screen
     * portrait).
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            // Without an opened camera the screen rectangle is returned unscaled and is not
            // cached, so it is recomputed once the resolutions are known.
            if (cameraResolution == null || screenResolution == null) {
                return rect;
            }
            // Horizontal edges are scaled by the preview's short side and vertical edges by its
            // long side, because frames are rotated to portrait before cropping. Example: screen
            // 1080x2160 with preview 1920x1080 keeps left 202, but top 742 becomes 742 * 1920 /
            // 2160 = 659.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * Builds the luminance source of a preview frame that has already been rotated to portrait.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // The crop is clamped to the frame. Example: a rect with left 202 and width 675 over a
        // frame 720 wide gives left 202 and w = min(675, 518) = 518.
        int left = Math.max(0, Math.min(rect.left, width));
        int top = Math.max(0, Math.min(rect.top, height));
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        // If nothing of the rectangle lies inside the frame, the whole frame is decoded instead.
        if (w <= 0 || h <= 0) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h);
    }

    /**
     * Picks the supported preview size whose width and height are closest in summed absolute
     * difference to the screen turned sideways.
     */
    private static Point findPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // the preview is landscape, so compare with the screen turned sideways
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Example: for a 1080x1920 screen, 1920x1080 scores 0 and 1280x720 scores 640 +
                // 360 = 1000. On equal scores the first size in the list wins, because the
                // comparison is strict.
                int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        // With no supported list, the camera's current preview size is kept.
        if (best == null) {
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        return new Point(best.width, best.height);
    }
}
