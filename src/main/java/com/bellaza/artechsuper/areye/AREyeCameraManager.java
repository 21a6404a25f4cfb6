/*
 * Connects a camera preview to a GL renderer and, once native detection models are loaded, runs
 * detection on every preview frame and passes the float results to a listener. The constructor
 * wires tap-to-focus through a GestureDetector on the camera view container. initializeRenderer
 * builds the renderer, the GL-teardown handler and the frame callback. launchCameraInner then
 * configures rotation and size on the GL thread and starts the preview into the renderer's
 * SurfaceTexture. Nearly every method goes through the renderer field, so initializeRenderer has
 * to run before them, and initialize(...) has to run before frames reach detection; until then
 * frames are only drawn.
 */
package com.bellaza.artechsuper.areye;

import android.app.Activity;
import android.graphics.Point;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bellaza.imagecapture.adrian.camera.CameraManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imagecapture.adrian.camera.view.CameraView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.geekeye.mobileai.INMobileHumanActionNative;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AREyeCameraManager extends CameraManager {
    /**
     * Read by each PatchProxy.isSupport check at the top of a method: when a redirect is
     * registered for that method, the call is handed to PatchProxy.accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private AREyeRender renderer;
    /**
     * Defaults to 0 until setRatio is called; it is read only inside the GL job queued by
     * launchCameraInner, so a new value takes effect at the next launch.
     */
    private float ratio;
    /**
     * Built in initializeRenderer and handed to startPreview, so it is still null if a launch
     * happens before initializeRenderer.
     */
    private CameraInterface.ImageCallBack imageCallback;
    /**
     * Null until initialize(...) runs; while it is null the frame callback draws frames but skips
     * detection.
     */
    private INMobileHumanActionNative humanActionNative;
    private OnCheckPermissionListener checkPermissionListener;
    private OnGeekeyeDLDetectedListener detectedListener;
    public boolean mCheckPermission;
    /**
     * Static, so it is shared by every instance in the process. Set once any instance has created
     * its native instance; it is never reset here.
     */
    private static boolean modelInitialized;

    /**
     * When true, the touch listener returns false without feeding the gesture detector, so taps
     * start no focus.
     */
    private boolean focusForbidden;
    private GestureDetector mGestureDetector;

    void setCheckPermissionListener(OnCheckPermissionListener listener) {
        this.checkPermissionListener = listener;
    }

    void setDetectedListener(OnGeekeyeDLDetectedListener listener) {
        this.detectedListener = listener;
    }

    public AREyeCameraManager(Activity activity, Object... args) {
        super(activity, args);

        // Only single taps do anything; double taps and flings return true so they are consumed
        // without an action and never count as a tap.
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3063, new Class[]{MotionEvent.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3063, new Class[]{MotionEvent.class}, boolean.class);
                }

                // Tap position in view pixels, truncated to int, used both for the focus request
                // and for placing the focus indicator.
                Point pt = new Point((int) e.getX(), (int) e.getY());
                if (renderer.getCameraId() == 0) {
                    // The result comes back through focusCallback, which switches the focus view
                    // to its success or failure state.
                    mCamera.focus(AREyeCameraManager.this.focusCallback, (int) e.getX(), (int) e.getY(), 300);
                    getCameraViewContainer().getFocusView().startFocus(pt);
                } else {
                    mCamera.focus(AREyeCameraManager.this.focusCallback, (int) e.getX(), (int) e.getY(), 300);
                    getCameraViewContainer().getFocusView().startFocus(pt);

                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });
        // Without a container no touch listener is attached, so taps never reach the detector and
        // focus cannot be triggered by touch.
        if (getCameraViewContainer() != null) {
            getCameraViewContainer().setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 3064, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 3064, new Class[]{View.class, MotionEvent.class}, boolean.class);
                    }

                    if (!focusForbidden) {
                        // Returning true claims the event, so the view's own onTouchEvent is not
                        // called for it.
                        mGestureDetector.onTouchEvent(event);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void initializeRenderer(Activity activity, Object... args) {
        if (PatchProxy.isSupport(new Object[]{activity, args}, this, changeQuickRedirect, false, 3057, new Class[]{Activity.class, Object[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, args}, this, changeQuickRedirect, false, 3057, new Class[]{Activity.class, Object[].class}, void.class);
            return;
        }

        // The renderer and the GL teardown below both use this shared tools instance, and it is
        // cleared there with clearGLWorks.
        KtImageFilterTools tools = SingtonFilterTool.INSTANCE().getValue();
        renderer = new AREyeRender(activity, tools, getRenderMode());
        // On surface destruction this handler blocks the calling thread until the GL thread has
        // freed the renderer's GL state and the tools' GL work.
        mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDestroyed(SurfaceHolder surfaceHolder) {
                if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 3065, new Class[]{SurfaceHolder.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 3065, new Class[]{SurfaceHolder.class}, void.class);
                    return;
                }

                if (renderer != null) {
                    renderer.onSurfaceDestroyedFps();
                    // A new ConditionVariable starts closed, so cv.block() below waits until the
                    // queued job calls cv.open().
                    final ConditionVariable cv = new ConditionVariable();
                    renderer.runOnDrawEnd(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], void.class);
                                return;
                            }

                            // GL objects can only be released on the thread that owns the context,
                            // which is why this cleanup is queued to the renderer instead of
                            // running here.
                            renderer.onSurfaceDestroyedGL();
                            KtImageFilterTools tools = renderer.getTools();
                            if (tools != null) {
                                tools.clearGLWorks();
                            }
                            cv.open();
                        }
                    });
                    // Queue the job first and request a render right after, so that the draw
                    // prompted here can pick the job up and cv.block() can return.
                    renderer.requestRender();

                    // Wait until the GL thread has released its resources
                    cv.block();
                }
            }
        });
        renderer.setGLSurfaceView(mCameraContainer.getCameraView());
        // Each preview frame is drawn first, and then detection runs on the same buffer and size.
        imageCallback = new CameraInterface.ImageCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHandle(byte[] data, int width, int height, int format) {
                if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(format)}, this, changeQuickRedirect, false, 3067, new Class[]{byte[].class, int.class, int.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(format)}, this, changeQuickRedirect, false, 3067, new Class[]{byte[].class, int.class, int.class, int.class}, void.class);
                    return;
                }

                renderer.onFrame(data, width, height, format, 1000L);

                // Detection needs both a loaded native instance and a listener; the listener
                // receives the raw frame together with its width, height and results.
                if (humanActionNative != null && detectedListener != null) {
                    float[] results = humanActionNative.detectLogoARAction(data, width, height, 3, 1, 0);
                    detectedListener.onDetected(data, width, height, results);
                }
            }

            @Override
            public void onError(String msg) {
            }
        };
    }

    /**
     * Focus results are posted to the UI thread through the renderer's context, which is the
     * activity passed to initializeRenderer, because views may only be touched from that thread.
     */
    private final CameraInterface.FocusCallBack focusCallback = new CameraInterface.FocusCallBack() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHandle(final boolean success) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3069, new Class[]{boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3069, new Class[]{boolean.class}, void.class);
                return;
            }
            if (success) {
                ((Activity) renderer.getContext()).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3070, new Class[0], void.class);
                            return;
                        }

                        // The focus view may be absent, so it is checked before the success state
                        // is shown.
                        if (getCameraViewContainer().getFocusView() != null) {
                            getCameraViewContainer().getFocusView().onFocusSuccess();
                        }
                    }
                });
            } else {
                ((Activity) renderer.getContext()).runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], void.class);
                            return;
                        }

                        if (getCameraViewContainer().getFocusView() != null) {
                            getCameraViewContainer().getFocusView().onFocusFailed();
                        }
                    }
                });
            }
        }
    };

    @Override
    public void launchCameraInner(final int cameraId, final CameraInterface.Parameter parameters) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), parameters}, this, changeQuickRedirect, false, 3058, new Class[]{int.class, CameraInterface.Parameter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), parameters}, this, changeQuickRedirect, false, 3058, new Class[]{int.class, CameraInterface.Parameter.class}, void.class);
            return;
        }

        // Rotation, size and preview start run as a GL-thread job because they rely on the
        // renderer's SurfaceTexture; the requestRender at the end of the method prompts the draw
        // that runs the job.
        renderer.runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3068, new Class[0], void.class);
                    return;
                }

                // Rotation from camera sensor to display, where the +360 keeps the value
                // non-negative before the modulo. For example, camera 90 and display 270 give
                // (90-270+360)%360 = 180, and camera 270 and display 0 give 270.
                final int _degrees = (parameters.degree - CameraUtils.getDisplayDegree((Activity) renderer.getContext()) + 360) % 360;
                Log.e("AdrianTestActivity", "launchCameraInner: tid: " + Thread.currentThread().getId() + " cameraId: " + cameraId + " fboW: " + renderer.getFBOSize()[0] + " fboH: " + renderer.getFBOSize()[1] + " parameters.degree: " + parameters.degree + " _degrees: " + _degrees);
                // The horizontal flip comes from the camera parameters, which is how a mirrored
                // front camera is handled.
                renderer.setRotation(_degrees, parameters.flipH, false);
                renderer.setSize(parameters.previewWidth, parameters.previewHeight);
                renderer.setSizeRatio(0, 0, ratio);
                renderer.setScaleType(1);
                // Frames now flow into the renderer's texture, and each raw frame also reaches
                // imageCallback.onHandle.
                mCamera.startPreview(renderer.getSurfaceTexture(), imageCallback);
                mCamera.invalidate();
            }
        });
        renderer.requestRender();
    }

    @Override
    public void checkPermission(final boolean checkPermission) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3059, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkPermission ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3059, new Class[]{boolean.class}, void.class);
            return;
        }

        this.mCheckPermission = checkPermission;
        if (checkPermissionListener != null) {
            checkPermissionListener.onCheckPermission(mCheckPermission);
        }
    }

    public int getMaxPictureSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], int.class);
        }

        // The renderer's maximum texture size serves as the upper bound for picture size.
        return renderer.getMaxTextureSize();
    }

    public void initialize(String detectorModelPath, String classifyModelPath) {
        if (PatchProxy.isSupport(new Object[]{detectorModelPath, classifyModelPath}, this, changeQuickRedirect, false, 3061, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{detectorModelPath, classifyModelPath}, this, changeQuickRedirect, false, 3061, new Class[]{String.class, String.class}, void.class);
            return;
        }

        // Runs once per instance; later calls on the same instance ignore their paths.
        if (humanActionNative == null) {
            Log.e("sGeekeyeDLInitialed", "detectorModelpath: " + detectorModelPath);
            Log.e("sGeekeyeDLInitialed", "classifyModelpath: " + classifyModelPath);
            humanActionNative = new INMobileHumanActionNative();
            humanActionNative.createLogoARInstance(detectorModelPath, classifyModelPath, "");
            modelInitialized = true;
        }
    }

    public void takePicture(BaseRenderer.OnTakePicture listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3062, new Class[]{BaseRenderer.OnTakePicture.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3062, new Class[]{BaseRenderer.OnTakePicture.class}, void.class);
            return;
        }

        // Capture is delegated to the renderer, and the result is reported through the given
        // listener.
        renderer.takePicture(listener);
    }

    private int getRenderMode() {
        // Fixed at 0 and passed to the AREyeRender constructor in initializeRenderer.
        return 0;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Takes effect on the next touch event; a gesture already in progress stops reaching the
     * detector.
     */
    public void forbidFocusView(boolean forbid) {
        this.focusForbidden = forbid;
    }

    public void setClearScreen(boolean clear) {
        if (PatchProxy.isSupport(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3056, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3056, new Class[]{boolean.class}, void.class);
            return;
        }

        renderer.setClearScreen(clear);
    }

    public void onDestroy() {

    }

    /**
     * Called synchronously from checkPermission with the value just stored in mCheckPermission.
     */
    interface OnCheckPermissionListener {
        void onCheckPermission(boolean checkPermission);
    }

    /**
     * Called once per preview frame, after the frame is drawn, on whichever thread delivers
     * ImageCallBack.onHandle; results is the array returned by detectLogoARAction.
     */
    interface OnGeekeyeDLDetectedListener {
        void onDetected(byte[] data, int width, int height, float[] results);
    }

}
