/*
 * Drives the camera for an AR capture screen: it opens, switches and closes a camera through a
 * CameraInterface, feeds the preview into a BaseRenderer's surface texture, and takes pictures by
 * asking the renderer for a bitmap. Callers set the preview layout, focus view and renderer, call
 * init, then drive it with onResume and onPause; onResume reopens the camera id saved in
 * SpStatusManager under "ar_super_camera_id", and closeCamera writes the current id back. Opening
 * takes two hops: the camera is opened and queried on the camera interface's own thread, then the
 * renderer's runOnDraw queue applies the size cap, rotation and sizes and starts the preview. The
 * switchingCamera and takingPicture flags drop switch requests while a switch or a capture is
 * pending. Taps on the preview layout go through a GestureDetector to tap-to-focus, and
 * orientation callbacks ask for a fresh focus.
 */
package com.bellaza.artechsuper.control;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imagecapture.business.CommonCameraLifeCircleInterface;
import com.bellaza.imagecapture.business.CommonCameraViewInterface;
import com.bellaza.imagecapture.business.executor.CaptureExecutor;
import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.bellaza.imagecapture.camera.CameraCommander;
import com.bellaza.imagecapture.camera.CameraCommanderThread;
import com.bellaza.imagecapture.camera.CameraFactory;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.JYBitmapUtils;
import com.bellaza.imagecapture.utils.JYLocationProvider;
import com.bellaza.imagecapture.utils.JYOrientationProvider;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARSuperCameraManager implements CommonCameraInterface, CommonCameraLifeCircleInterface,CommonCameraViewInterface {

    public static final String TAG = "ARSuperCameraManager";
    /**
     * Passed to the PatchProxy.isSupport check at the top of the methods below; when that check
     * returns true, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private FrameLayout previewLayout;
    private CaptureExecutor captureExecutor; // 拍照线程
    private ActivityManager activityManager;
    /**
     * These three values are handed to renderer.setSizeRatio each time a camera opens, so a
     * setRatio call after the preview has started takes effect only at the next open or switch.
     */
    private int ratioX;
    private int ratioY;
    private float ratio;

    private BaseRenderer renderer;

    private CameraInterface cameraInterface;
    private CameraInterface.Parameter cameraParameter;
    /**
     * Zero until initComponents reads it; with zero, getMaxPictureSize falls to its lowest tier of
     * 2000.
     */
    private int maxCpuFreq = 0;
    private SpStatusManager spStatusManager;
    /**
     * Set in switchCamera and cleared either on the camera thread when opening fails or on the
     * render queue once the preview starts; while it is true, further switch requests are dropped,
     * not queued.
     */
    private volatile boolean switchingCamera = false; // 正在切换相机
    /**
     * Id of the camera whose preview is running: it changes only after a successful open, and
     * switchCamera toggles it between 0 and 1.
     */
    private int cameraId = 0;
    /**
     * Never reassigned here, so it stays false: initComponents then builds the camera with
     * createCameraThread, and openCamera routes to openCameraOnThread, which casts to
     * CameraCommanderThread. The true branches pair createCamera with the CameraCommander cast, so
     * changing the flag must keep each pair together.
     */
    private boolean useCameraThread = false;
    private boolean takingPicture = false;    // 正在拍照

    //sensor
    private Accelerometer accelerometer;

    /**
     * Must be a BaseActivity: the constructor casts it, and later code casts it to Activity to
     * read the display rotation and to post focus results to the UI thread.
     */
    private final Context context;
    private OnCameraOpenListener cameraOpenListener;
    private BaseActivity baseActivity;
    /**
     * Passed to startPreview on every open, so it must be set before onResume; setting it later
     * does not reach a preview that has already started.
     */
    private CameraInterface.ImageCallBack previewCallback;


    /**
     * Used without a null check in onSingleTapConfirmed, so it must be set before the user can
     * tap; the focus result runnables do check it for null.
     */
    private CameraFocusImageView focusView;

    //view touch control
    private GestureDetector gestureDetector;


    /**
     * Stores only the context and the aspect settings; the camera, sensors and listeners are
     * created later in init. A context that is not a BaseActivity fails the cast here with
     * ClassCastException.
     */
    public ARSuperCameraManager(Context context, float ratio, int ratioX, int ratioY) {
        this.context = context;
        this.baseActivity = (BaseActivity) context;

        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = 0;
        }
        setRatio(ratio, ratioX, ratioY);
    }

    public void setRatio(float ratio, int ratioX, int ratioY) {
        this.ratio = ratio;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    @Override
    public void setRenderer(BaseRenderer renderer) {
        this.renderer = renderer;

    }

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        // Must run once, after setPreviewLayout and before onResume. It creates cameraInterface,
        // cameraParameter and spStatusManager through initComponents, starts the accelerometer,
        // and attaches the touch listener.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3392, new Class[0], Void.TYPE);
            return;
        }
        initComponents();

        accelerometer = new Accelerometer(context);
        accelerometer.start();


        captureExecutor = new CaptureExecutor();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        gestureDetector = new GestureDetector(context, gestureListener);

        // If the layout is set only after init, touches never reach the gesture detector and
        // tap-to-focus stays off.
        if (previewLayout != null) {
            previewLayout.setOnTouchListener(touchListener);
        }

    }

    /**
     * 相机相关初始化
     */
    private void initComponents() {
        // When context is not an Activity, nothing here is created, and cameraInterface,
        // cameraParameter and spStatusManager stay null for every method that uses them.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3393, new Class[0], Void.TYPE);
            return;
        }
        if (context instanceof Activity) {
            ErrorReporter.init((Activity) context);

            JYLocationProvider.getInstance();
            JYOrientationProvider.init(context);
            DisplayUtil.init(context);
            if (useCameraThread) {
                cameraInterface = CameraFactory.createCamera(context);
            } else {
                cameraInterface = CameraFactory.createCameraThread(context);
            }

            cameraParameter = new CameraInterface.Parameter();
            // Read once here and reused by getMaxPictureSize on every open.
            maxCpuFreq = JYBitmapUtils.getMaxCpuFreq(); //cpu 运行的最大频率
            spStatusManager = new SpStatusManager((Activity) context);
        }
    }


    @Override
    public void onCreate() {

    }

    /**
     * 打开相机
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3394, new Class[0], Void.TYPE);
            return;
        }
        // The id survives between sessions because closeCamera stores it. On a device with one
        // camera or none, the id is forced to 0, so a saved id of 1 is not used there.
        cameraId = spStatusManager.getSPStatusInt("ar_super_camera_id",0);
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = 0;
        }
        // Opening is asynchronous: the work is queued on the camera thread and cameraId is
        // confirmed later, so code right after this call cannot rely on a running preview.
        openCamera(cameraId);
        JYOrientationProvider.getInstance().start();
        // Each orientation callback runs orientationCallback, which asks cameraInterface for a
        // focus with no result callback.
        JYOrientationProvider.getInstance().setCallBackRunnable(orientationCallback);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE);
            return;
        }
        // closeCamera stores cameraId before invalidate runs, so the next onResume reopens the
        // same camera.
        closeCamera();
        cameraInterface.invalidate();
        JYOrientationProvider.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE);
            return;
        }
        // Stops only the accelerometer; the camera interface itself is shut down by quit, not
        // here.
        if (null != accelerometer) {
            accelerometer.stop();
        }
    }

    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE);
            return;
        }
        // The null checks let quit run before init or after an init that created nothing. The
        // accelerometer may be stopped both here and in onDestroy.
        if (null != cameraInterface) {
            cameraInterface.quit();
        }
        if (null != accelerometer) {
            accelerometer.stop();
        }
    }

    @Override
    public CameraInterface.Parameter getParameters() {
        return cameraParameter;
    }

    @Override
    public void setParameters(CameraInterface.Parameter parameter, boolean force) {
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3398, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3398, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Forwards straight to cameraInterface; this class's cameraParameter is refilled only by
        // the getParameterCurrentThread calls made during an open.
        cameraInterface.setParameter(parameter, force);
    }


    @Override
    public void setFocusView(CameraFocusImageView view) {
        this.focusView = view;
    }

    @Override
    public void setPreviewLayout(FrameLayout frameLayout) {
        this.previewLayout = frameLayout;
    }

    @Override
    public int getCurrentCameraId() {
        return cameraId;
    }

    @Override
    public boolean isTakingPicture() {
        return takingPicture;
    }

    @Override
    public void setOnCameraOpenListener(OnCameraOpenListener listener) {
        this.cameraOpenListener = listener;
    }

    @Override
    public void setCameraPreviewCallback(CameraInterface.ImageCallBack callback) {
        this.previewCallback = callback;
    }

    /**
     * Ignores its arguments; the preview size comes from the opened camera's previewWidth and
     * previewHeight.
     */
    @Override
    public void setPreviewRect(int width, int height) {

    }

    @Override
    public void openCamera(int cameraId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3399, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3399, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both branches queue the work on the camera interface's own thread and return at once.
        // The cast each branch uses has to match the object initComponents created.
        if (useCameraThread) {
            openCameraOnCommander(cameraId);
        } else {
            openCameraOnThread(cameraId);
        }
    }

    @Override
    public void takePicture(final CommonCameraInterface.TakePhotoCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 3400, new Class[]{CommonCameraInterface.TakePhotoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 3400, new Class[]{CommonCameraInterface.TakePhotoCallback.class}, Void.TYPE);
            return;
        }
        // cameraParameter.valid reflects the last open attempt, so while the camera has failed to
        // open, a capture is refused with a toast and the callback is never invoked.
        // cameraParameter must exist, so init must have run.
        if (!cameraParameter.valid) {
            Toast.makeText(baseActivity, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
            return;
        }
        // Cleared once the renderer returns a result, whether or not a bitmap was produced.
        // Until then, switchCamera ignores requests.
        takingPicture = true;
        // The renderer's takePicture call is queued on captureExecutor, so this method returns
        // before any bitmap exists; the result arrives later through onPictureTaken.
        captureExecutor.doSaveTask(new Runnable() {
            @Override
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3407, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3407, new Class[0], Void.TYPE);
                    return;
                }
                BaseRenderer.OnTakePicture takePictureCallback = new BaseRenderer.OnTakePicture() {
                    @Override
                    public void onPictureTaken(final Bitmap bitmap) {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 3408, new Class[]{Bitmap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3408, new Class[]{Bitmap.class}, Void.TYPE);
                            return;
                        }
                        // A finishing activity drops the result, and the caller's callback is not
                        // invoked. A null bitmap from a failed capture reaches the callback.
                        if (null != baseActivity && !baseActivity.isFinishing()) {
                            baseActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3409, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // Cleared on the UI thread before the caller's callback runs,
                                    // so a switchCamera call made from inside the callback is
                                    // accepted.
                                    takingPicture = false;
                                    if (null != activityManager) {
                                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                                        activityManager.getMemoryInfo(memoryInfo);
                                    }
                                    callback.takePic(bitmap);
                                }
                            });
                        } else {
                            // Without this branch, a capture that finishes while the activity is
                            // finishing would leave takingPicture true and block switchCamera for
                            // the rest of this object's life.
                            takingPicture = false;
                        }
                    }
                };
                renderer.takePicture(takePictureCallback);
            }
        });
    }


    @Override
    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3401, new Class[0], Void.TYPE);
            return;
        }
        // A request made while a switch or a capture is pending is dropped; the caller gets no
        // signal that it was ignored.
        if (!switchingCamera && !takingPicture) {
            synchronized (this) {
                switchingCamera = true;
            }
            // closeCamera saves the old id first. If the new camera then fails to open, both
            // cameraId and the saved id still name the old camera.
            closeCamera();
            // Toggles between ids 0 and 1: from 0 it opens 1 and from 1 it opens 0, so a camera
            // with any other id is never reached this way.
            openCamera((cameraId + 1) % 2);
        }
    }

    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3402, new Class[0], Void.TYPE);
            return;
        }
        // The saved value is the camera being closed, because the new id is stored only after a
        // successful open.
        cameraInterface.closeCamera();
        spStatusManager.setSPStatusInt("ar_super_camera_id",cameraId);
    }


    /**
     * 打开相机，在指定的线程中打开
     *
     * @param cameraId
     */
    private void openCameraOnCommander(final int cameraId) {
        // Runs the same steps as openCameraOnThread but through CameraCommander. A change to one
        // of these two methods has to be repeated in the other to keep both paths alike.
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3403, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3403, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((CameraCommander)cameraInterface).runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3410, new Class[0], Void.TYPE);
                    return;
                }
                int displayDegree = 0;
                // Turns the display's Surface rotation constant into degrees; any other value
                // leaves 0.
                switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        displayDegree = 0;
                        break;
                    case Surface.ROTATION_90:
                        displayDegree = 90;
                        break;
                    case Surface.ROTATION_180:
                        displayDegree = 180;
                        break;
                    case Surface.ROTATION_270:
                        displayDegree = 270;
                        break;
                }

                ((CameraCommander)cameraInterface).openCameraCurrentTread(cameraId);
                ((CameraCommander)cameraInterface).getParameterCurrentThread(cameraParameter);

                // An invalid parameter means the open failed. Clearing switchingCamera lets the
                // user retry, while cameraId and the renderer keep their previous state.
                if (!cameraParameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    switchingCamera = false;
                } else {
                    // parameter is the same object as cameraParameter, so the values re-read after
                    // setParameterCurrentThread below are the ones setSize and onCameraOpen see.
                    final CameraInterface.Parameter parameter = cameraParameter;
                    // The camera degree minus the display degree, kept non-negative for inputs in
                    // 0 to 359 by adding 360. With degree 90 and display rotation 270 this gives
                    // (90 - 270 + 360) % 360 = 180; with degree 270 and rotation 0 it gives 270.
                    final int orientation = (parameter.degree - displayDegree + 360) % 360;
                    // Below SDK level 10 only a toast is shown and no preview is started.
                    if (Build.VERSION.SDK_INT >= 10) {
                        // 必须要在线程里执行
                        renderer.runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The picture size cap is the smaller of the renderer's maximum
                                // texture size and the CPU tier. With maxCpuFreq 1800000 the tier
                                // is 4000: a texture limit of 4096 leaves 4000, and a limit of
                                // 2048 lowers it to 2048.
                                int maxTextureSize = renderer.getMaxTextureSize();
                                int maxSize = getMaxPictureSize(maxCpuFreq);
                                if (maxTextureSize <= maxSize) {
                                    maxSize = maxTextureSize;
                                }
                                // Written before setParameterCurrentThread so the cap is part of
                                // what that call passes to the camera.
                                cameraParameter.maxPictureSize = maxSize;
                                ((CameraCommander)cameraInterface).setParameterCurrentThread(cameraParameter,false);
                                ((CameraCommander)cameraInterface).getParameterCurrentThread(cameraParameter);
                                renderer.setRotation(orientation, cameraParameter.flipH, false);
                                renderer.setSize(parameter.previewWidth, parameter.previewHeight);
                                // Reads the ratio fields at this moment, so the values from the
                                // most recent setRatio apply to this open.
                                renderer.setSizeRatio(ratioX,ratioY,ratio);
                                renderer.resetCountForDelay();
                                // Uses whatever previewCallback holds now, which is null if
                                // setCameraPreviewCallback was never called.
                                cameraInterface.startPreview(renderer.getSurfaceTexture(), previewCallback);
                                cameraInterface.focus(null, 0, 0, -1);
                                cameraInterface.invalidate();
                                // The new id is stored only here, after the preview has started.
                                // If the camera fails to open, switchingCamera is cleared above;
                                // if it fails to open or the SDK check fails, cameraId keeps the
                                // previous camera.
                                synchronized (context) {
                                    switchingCamera = false;
                                    ARSuperCameraManager.this.cameraId = cameraId;
                                }

                                // The listener receives the id stored just above and the
                                // orientation computed on the camera thread.
                                if (null != cameraOpenListener) {
                                    cameraOpenListener.onCameraOpen(ARSuperCameraManager.this.cameraId, parameter, orientation);
                                }
                            }
                        });
                        renderer.requestRender();
                    } else {
                        Toast.makeText(context, "不支持的版本", Toast.LENGTH_SHORT).show();
                    }
                    cameraInterface.invalidate();

                }
            }
        });

    }


    /**
     * 打开相机，在指定的线程中打开
     *
     * @param cameraId
     */
    private void openCameraOnThread(final int cameraId) {
        // Same sequence as openCameraOnCommander, but through CameraCommanderThread. This is the
        // path taken while useCameraThread is false.
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3404, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3404, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ((CameraCommanderThread)cameraInterface).runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3412, new Class[0], Void.TYPE);
                    return;
                }
                int displayDegree = 0;
                switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        displayDegree = 0;
                        break;
                    case Surface.ROTATION_90:
                        displayDegree = 90;
                        break;
                    case Surface.ROTATION_180:
                        displayDegree = 180;
                        break;
                    case Surface.ROTATION_270:
                        displayDegree = 270;
                        break;
                }

                ((CameraCommanderThread)cameraInterface).openCameraCurrentTread(cameraId);
                ((CameraCommanderThread)cameraInterface).getParameterCurrentThread(cameraParameter);

                // On failure only switchingCamera is cleared. cameraParameter stays invalid, so
                // takePicture also refuses captures until a later open succeeds.
                if (!cameraParameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    switchingCamera = false;
                } else {
                    final CameraInterface.Parameter parameter = cameraParameter;
                    final int orientation = (parameter.degree - displayDegree + 360) % 360;
                    if (Build.VERSION.SDK_INT >= 10) {
                        // 必须要在线程里执行
                        renderer.runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3413, new Class[0], Void.TYPE);
                                    return;
                                }
                                int maxTextureSize = renderer.getMaxTextureSize();
                                int maxSize = getMaxPictureSize(maxCpuFreq);
                                if (maxTextureSize <= maxSize) {
                                    maxSize = maxTextureSize;
                                }
                                // Same cap as in openCameraOnCommander: the CPU tier, lowered to
                                // the renderer's texture limit when that limit is not larger.
                                cameraParameter.maxPictureSize = maxSize;
                                ((CameraCommanderThread)cameraInterface).setParameterCurrentThread(cameraParameter,false);
                                ((CameraCommanderThread)cameraInterface).getParameterCurrentThread(cameraParameter);
                                renderer.setRotation(orientation, cameraParameter.flipH, false);
                                renderer.setSize(parameter.previewWidth, parameter.previewHeight);
                                renderer.setSizeRatio(ratioX,ratioY,ratio);
                                renderer.resetCountForDelay();
                                cameraInterface.startPreview(renderer.getSurfaceTexture(), previewCallback);
                                cameraInterface.focus(null, 0, 0, -1);
                                cameraInterface.invalidate();
                                // From here on, closeCamera saves the new id, getCurrentCameraId
                                // returns it, and tap-to-focus picks its callback by it.
                                synchronized (context) {
                                    switchingCamera = false;
                                    ARSuperCameraManager.this.cameraId = cameraId;
                                }

                                if (null != cameraOpenListener) {
                                    cameraOpenListener.onCameraOpen(ARSuperCameraManager.this.cameraId, parameter, orientation);
                                }
                            }
                        });
                        renderer.requestRender();
                    } else {
                        Toast.makeText(context, "不支持的版本", Toast.LENGTH_SHORT).show();
                    }
                    cameraInterface.invalidate();

                }
            }
        });

    }


    /**
     * Maps maxCpuFreq to a size tier using strict greater-than thresholds. 2100000 gives 8000;
     * exactly 2000000 falls to 4000; 1600000 gives 2500; and 0 or any value up to 1500000 gives
     * 2000.
     */
    private int getMaxPictureSize(int maxCpuFreq) {

        int size = 0;
        if (maxCpuFreq > 2000000) {
            size = 8000;
        } else if (maxCpuFreq > 1750000) {
            size = 4000;
        } else if (maxCpuFreq > 1500000) {
            size = 2500;
        } else {
            size = 2000;
        }

        return size;
    }

    /**
     * touch event handle
     *
     * @param event
     * @return
     */
    private boolean shouldHandleTouch(MotionEvent event) {
        // Unless the call is redirected, every event passes, so the gesture detector sees every
        // touch on the preview layout.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3405, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3405, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        int touchY = (int) event.getY();
        return true;
    }


    /**
     * Registered in onResume. Each run asks for a focus with the same arguments used after a
     * preview starts, and does nothing before initComponents has created cameraInterface.
     */
    private Runnable orientationCallback = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3406, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3406, new Class[0], Void.TYPE);
                return;
            }
            if (null != cameraInterface) {
                cameraInterface.focus(null, 0, 0, -1);
            }
        }
    };

    /**
     * Only single taps act. Double taps and flings are consumed with no effect, and
     * GestureDetector fires onSingleTapConfirmed only after it has ruled out a double tap.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 3414, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 3414, new Class[]{MotionEvent.class}, Boolean.TYPE);
            }
            // The null check covers taps before init only; cameraInterface and focusView are used
            // without checks, so both must exist by the time a tap arrives.
            if (null != cameraParameter) {
                // point for focus view
                Point point = new Point((int) e.getX(), (int) e.getY());
                // Only camera 0 passes focusCallBack, so focusView receives onFocusSuccess or
                // onFocusFailed only for that camera. For any other camera, it shows the focus
                // start and gets no result.
                if (cameraId == 0) {
                    cameraInterface.focus(focusCallBack, (int) e.getX(), (int) e.getY(), 300);
                    focusView.startFocus(point);
                } else {
                    cameraInterface.focus(null, (int) e.getX(), (int) e.getY(), 300);
                    focusView.startFocus(point);
                }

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
    };

    /**
     * Both outcomes are posted to the UI thread before focusView is touched, so the view is
     * updated there whichever thread reports the result.
     */
    private final CameraInterface.FocusCallBack focusCallBack = new CameraInterface.FocusCallBack() {
        @Override
        public void onHandle(boolean success) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3415, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3415, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            if (success) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE);
                            return;
                        }
                        if (null != focusView) {
                            focusView.onFocusSuccess();
                        }

                    }
                });

            } else {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE);
                            return;
                        }
                        if (null != focusView) {
                            focusView.onFocusFailed();
                        }

                    }
                });

            }
        }
    };


    //touch event
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for every event, so the layout keeps receiving the whole gesture after
            // ACTION_DOWN; GestureDetector needs that to recognise a tap.
            if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 3418, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 3418, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            }
            if (shouldHandleTouch(event)) {
                gestureDetector.onTouchEvent(event);
            }


            return true;
        }
    };

}
