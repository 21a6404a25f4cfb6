/*
 * Drives one device camera for the hosting Activity: it opens and closes the camera, starts the
 * preview into the renderer's surface texture, runs automatic and tap-to-focus, switches between
 * front and back cameras, and takes pictures either by grabbing a rendered frame or by processing
 * the camera's output into a file or bitmap. The context passed in is cast to ICameraProvider,
 * Activity and, in onResume, SimpleCameraActivity. Callers set the renderer, preview layout and
 * focus view, then call init, then onResume, because those paths dereference renderer,
 * autoFocusTrigger, statusManager and camera. Opening hops from the camera thread to the
 * renderer's draw thread, and the flags takingPicture, switching and focusState are read and
 * written from these threads, the UI thread and the capture callbacks.
 */
package com.bellaza.app.camera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.camera2.util.PhonePerformTool;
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
import com.bellaza.imagecapture.utils.CameraAutoFocusTrigger2;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.JYBitmapUtils;
import com.bellaza.imagecapture.utils.JYLocationProvider;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.function.makeup.JYImageHandlerCommon;
import com.bellaza.infashion.lib.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the camera action, lifecycle and view-binding interfaces in one object, so the same
 * instance receives Activity lifecycle calls, UI requests and camera callbacks.
 */
public class CommonCameraManager implements CommonCameraInterface, CommonCameraLifeCircleInterface, CommonCameraViewInterface {

    public final static String TAG = "CommonCameraManager";

    public static final int CAMERA_BACK = 0;                            // 后置摄像头
    public static final int CAMERA_FRONT = 1;                            // 前置摄像头
    public final static float WATER_PRINTER_RATIO = 1.4f;

    /**
     * Set from saved state in onResume before opening; after a switch the draw-thread task assigns
     * it only once the new preview has started, and switchCamera derives the next id as (cameraId
     * + 1) % 2, so 0 goes to 1 and 1 goes to 0.
     */
    private int cameraId = 0;                                            // 当前所用相机id
    private int previewRectTop;                                                  // 预览区域点击顶部限制
    private int previewRectBottom;                                               // 预览区域点击底部限制
    private int screenWidth;                                                         // 屏幕宽
    private int screenHeight;                                                        // 屏幕高
    /**
     * Filled in initCamera from JYBitmapUtils.getMaxCpuFreq and passed to maxPictureSize; while it
     * is still 0 no threshold there is exceeded and the cap stays 2000.
     */
    private int maxCpuFreq = 0;                                                 // 最高的CPU频率

    private Context context;
    private ICameraProvider cameraProvider;
    private CameraFocusImageView focusImageView;

    private BaseRenderer renderer;
    private StatusManager statusManager;                        // 状态管理器
    private Accelerometer accelerometer;
    private CameraAutoFocusTrigger2 autoFocusTrigger;
    private OnCameraOpenListener cameraOpenListener;
    private CameraInterface.ImageCallBack previewCallback;

    private CameraInterface camera;
    private FrameLayout previewLayout;                                           // 预览区域
    private CaptureExecutor captureExecutor;
    private CameraInterface.Parameter cameraParameter;
    /**
     * The face fields are volatile because setFaceInfo is called from the detection side while
     * focusRunnable reads them on the auto-focus trigger's schedule.
     */
    private volatile FaceInfo faceInfo;
    private volatile int faceImageWidth;
    private volatile int faceImageHeight;
    private GestureDetector gestureDetector;
    private ActivityManager activityManager;

    /**
     * Five metering entries created once in initPhotometry; both build methods overwrite them in
     * place and return this same list, so index 0 is always the centre region and indexes 1 to 4
     * the four surrounding points.
     */
    private List<CameraInterface.Photometry> photometryList = new ArrayList<>();
    /**
     * Created lazily in buildFacePhotometry and reused; mapFaceRect writes into it and returns it.
     */
    private Rect faceRect;
    /**
     * Kept in a field so the UI-thread runnable posted from jpegCallback can read the bitmap after
     * onHandle returns; it is null when processing failed.
     */
    private Bitmap lastBitmap;
    private CommonCameraInterface.TakePhotoCallback takePhotoCallback;

    /**
     * Set in switchCamera and cleared by the open paths, on failure right after the parameters are
     * read and on success after preview starts; switchCamera and onDoubleTap refuse new requests
     * while it is true.
     */
    private boolean switching = false;                             // 是否正在切换摄像头
    private boolean useLegacyApi = false;                              // 列举老的相机api
    private boolean takingPicture = false;      // 是否正在拍照
    /**
     * Set to 1 by focusRunnable, 2 by a single tap and 3 while a picture is taken; the completion
     * callbacks and capture routes reset it to 0, and focusRunnable starts a new focus only when
     * it is 0.
     */
    private int focusState = 0;                                                   // 相机对焦的状态

    /**
     * True until the first automatic focus has been issued.
     */
    private boolean firstFocus = true;
    /**
     * Registered with autoFocusTrigger in onResume and run by it; it meters the detected face when
     * at least one face is known, otherwise the default centre pattern.
     */
    private Runnable focusRunnable = new Runnable() {

        @Override
        public void run() {
            if (camera == null) {
                return;
            }
            LogUtil.i("FOCUS", "mOrientationRunnable， mFocusState =" + focusState);

            // Only the front camera with no focus in progress is focused automatically here; the
            // back camera is focused only by taps.
            if (focusState == 0 && isFrontCamera()) {
                focusState = 1;
                autoFocusTrigger.setFocusStatus(true);
                FaceInfo faceInfo = getFaceInfo();
                if (faceInfo != null && faceInfo.getCount() > 0) {
                    camera.focus(sensorFocusCallback, buildFacePhotometry(faceInfo));
                } else {
                    camera.focus(sensorFocusCallback, buildDefaultPhotometry());
                }
                // After the very first automatic focus the state drops back to 0 at once, so the
                // next trigger run can focus again without waiting for sensorFocusCallback.
                if (firstFocus) {
                    focusState = 0;
                    firstFocus = false;
                }
            }

        }
    };
    /**
     * Completion for focusRunnable's focus calls; clearing the trigger's busy status and
     * focusState lets the next run start another focus.
     */
    private final CameraInterface.FocusCallBack sensorFocusCallback = new CameraInterface.FocusCallBack() {

        @Override
        public void onHandle(boolean success) {
            if (autoFocusTrigger != null) {
                autoFocusTrigger.setFocusStatus(false);
            }
            focusState = 0;
            LogUtil.i("FOCUS", "sensorFocusCallback focus mFocusState= " + focusState);
        }
    };

    /**
     * Created open, so awaitCameraLock returns at once unless an image callback has closed it for
     * the duration of picture processing.
     */
    private ConditionVariable cameraLock = new ConditionVariable(true);                  // 拍照条件限定
    private boolean distortOn = false;

    /**
     * Screen size is read here, so the photometry points use the dimensions DisplayUtil reports at
     * construction time.
     */
    public CommonCameraManager(Context context) {
        this.context = context;
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = CAMERA_BACK;
        }
        // The context must implement ICameraProvider, otherwise this cast throws
        // ClassCastException.
        cameraProvider = (ICameraProvider) this.context;
        screenWidth = DisplayUtil.getScreenWidth();
        screenHeight = DisplayUtil.getScreenHeight();
        initPhotometry();
    }

    /**
     * 设置人脸信息，监测到一次人脸就调用一次 注意多线程调用
     *
     * @param faceInfo    人脸信息
     * @param imageWidth  人脸图像宽
     * @param imageHeight 人脸图像高
     */
    public void setFaceInfo(FaceInfo faceInfo, int imageWidth, int imageHeight) {
        this.faceInfo = faceInfo;
        faceImageWidth = imageWidth;
        faceImageHeight = imageHeight;
    }

    /**
     * 获取人脸信息
     */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /**
     * Only the number and order of entries matter, because both build methods overwrite cx, cy, r
     * and weight of every entry before the list reaches the camera.
     */
    private void initPhotometry() {
        int cx = (int) (screenWidth * 0.5);
        int cy = (int) (screenHeight * 0.5);
        photometryList.add(new CameraInterface.Photometry(cx, cy, 300, 600));
        photometryList.add(new CameraInterface.Photometry(cx - 100, cy - 100, 300, 100));
        photometryList.add(new CameraInterface.Photometry(cx + 100, cy - 100, 300, 100));
        photometryList.add(new CameraInterface.Photometry(cx - 100, cy + 100, 300, 100));
        photometryList.add(new CameraInterface.Photometry(cx + 100, cy + 100, 300, 100));
    }

    /**
     * On a 1080x1920 screen this gives a centre point (540, 960) with radius 100 and weight 600,
     * and four points at (594, 864), (486, 1056), (594, 1056) and (486, 864), each with radius 100
     * and weight 100, so the centre counts six times as much as each neighbour.
     */
    private List<CameraInterface.Photometry> buildDefaultPhotometry() {
        int cx, cy;
        int x1, y1, x2, y2, x3, y3, x4, y4;

        cx = (int) (screenWidth * 0.5);
        cy = (int) (screenHeight * 0.5);
        x1 = (int) (screenWidth * 0.55);
        y1 = (int) (screenHeight * 0.45);
        x2 = (int) (screenWidth * 0.45);
        y2 = (int) (screenHeight * 0.55);
        x3 = (int) (screenWidth * 0.55);
        y3 = (int) (screenHeight * 0.55);
        x4 = (int) (screenWidth * 0.45);
        y4 = (int) (screenHeight * 0.45);

        setPhotometry(photometryList.get(0), cx, cy, 100, 600);
        setPhotometry(photometryList.get(1), x1, y1, 100, 100);
        setPhotometry(photometryList.get(2), x2, y2, 100, 100);
        setPhotometry(photometryList.get(3), x3, y3, 100, 100);
        setPhotometry(photometryList.get(4), x4, y4, 100, 100);
        return photometryList;
    }

    /**
     * Maps the first face to a 200x200 screen box, meters its centre with radius 100 and weight
     * 200 and its four corners with radius 50 and weight 100. faceRect must exist first because
     * mapFaceRect writes into it; if the face image size is still 0 on the first call, every point
     * lands at the origin of an empty rect.
     */
    private List<CameraInterface.Photometry> buildFacePhotometry(FaceInfo faceInfo) {
        if (faceRect == null) {
            faceRect = new Rect();
        }
        int rotation = computeDisplayRotation(cameraParameter);
        Rect focusRect = mapFaceRect(faceInfo, screenWidth, screenHeight, faceImageWidth, faceImageHeight, rotation);
        setPhotometry(photometryList.get(0), focusRect.left + focusRect.width() / 2, focusRect.top + focusRect.height() / 2, 100, 200);
        setPhotometry(photometryList.get(1), focusRect.left    , focusRect.top, 50, 100);
        setPhotometry(photometryList.get(2), focusRect.right   , focusRect.top, 50, 100);
        setPhotometry(photometryList.get(3), focusRect.left    , focusRect.bottom, 50, 100);
        setPhotometry(photometryList.get(4), focusRect.right   , focusRect.bottom, 50, 100);
        return photometryList;
    }

    /**
     * Mutates the shared entry in place; no new objects are created per focus.
     */
    private void setPhotometry(CameraInterface.Photometry photometry, int cx, int cy, int r, int weight) {
        photometry.cx = cx;
        photometry.cy = cy;
        photometry.r = r;
        photometry.weight = weight;
    }

    /**
     * 映射人脸到屏幕的坐标
     *
     * @param faceInfo    人脸信息
     * @param viewWidth   屏幕宽
     * @param viewHeight  屏幕高
     * @param imageWidth  人脸图像宽
     * @param imageHeight 人脸图像高
     * @param rotation    显示旋转角度
     * @return 人脸中心周围的对焦区域
     */
    private Rect mapFaceRect(FaceInfo faceInfo, int viewWidth, int viewHeight, int imageWidth, int imageHeight, int rotation) {
        // A zero view or image size returns faceRect unchanged, either the box from the previous
        // call or an empty rect.
        if (viewWidth * viewHeight == 0 || imageWidth * imageHeight == 0)
            return faceRect;

        // At 90 or 270 degrees the image is shown sideways, so its width and height are swapped to
        // match the screen; 640x480 becomes 480x640.
        if (rotation == 90 || rotation == 270) {
            int temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
        }

        // Only the first adjusted face rect is used; its centre, in image coordinates, is what
        // gets mapped.
        Rect detectedFace = faceInfo.getAdjustFaceRects()[0];
        Point cameraFacePos = new Point((detectedFace.left + detectedFace.right ) / 2,
                (detectedFace.top + detectedFace.bottom) / 2);

        Point result = new Point();
        float viewRatio = (float) viewWidth / viewHeight;
        float imgRatio = (float) imageWidth / imageHeight;

        // Centre-crop mapping: when the image is relatively wider than the view it is scaled to
        // the view height and cropped left and right. Example: view 1080x1920 (ratio 0.5625),
        // image 480x640 (0.75), ratio 1.33; scale 1920/640 = 3, horizontal crop (0.75*1920 -
        // 1080)/2 = 180, so a face centre at (240, 320) maps to (540, 960).
        float ratio = imgRatio / viewRatio;
        if (ratio > 1) {
            float imgsxratio = (float) viewHeight / imageHeight;
            result.x = (int) ((cameraFacePos.x * imgsxratio) - (imgRatio * viewHeight - viewWidth) / 2);
            result.y = (int) ((cameraFacePos.y * imgsxratio));
        } else {
            float imgsxratio = (float) viewWidth / imageWidth;
            result.x = (int) ((cameraFacePos.x * imgsxratio));
            result.y = (int) ((cameraFacePos.y * imgsxratio) - (viewWidth / imgRatio - viewHeight) / 2);
        }

        // The box is a fixed 100 pixels on each side of the mapped centre, whatever the face size.
        faceRect.left = result.x - 100;
        faceRect.right = result.x + 100;
        faceRect.top = result.y - 100;
        faceRect.bottom = result.y + 100;
        return faceRect;
    }

    /**
     * 确保相机使用的时候已经就绪
     */
    private void awaitCameraLock() {
        // Blocks the calling thread until a picture callback reopens the lock; when nothing is
        // being processed it returns immediately.
        cameraLock.block();
    }

    /**
     * 暂停或恢复自动对焦
     *
     * @param isFocus 是否暂停
     */
    public void triggerFocus(boolean isFocus) {
        // Forwards to the trigger's pauseFocusMQ, so it needs init to have created
        // autoFocusTrigger.
        autoFocusTrigger.pauseFocusMQ(isFocus);
    }

    @Override
    public void setRenderer(BaseRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void init() {
        // initCamera must come first: it creates the camera, the focus trigger and statusManager
        // that the lifecycle methods use.
        initCamera();
        accelerometer = new Accelerometer(context);
        accelerometer.start();
        captureExecutor = new CaptureExecutor();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        gestureDetector = new GestureDetector(context, gestureListener);
        // The touch listener is attached only if setPreviewLayout was called before init; a layout
        // set later gets no gestures.
        if (previewLayout != null) {
            previewLayout.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // A first visit with the live paster shown forces the front camera; otherwise the id saved
        // by switchCamera is used, defaulting to front. This cast requires the context to be
        // SimpleCameraActivity.
        if (((Activity) context).getIntent() != null && ((SimpleCameraActivity) context).mIsFirstCome && ((SimpleCameraActivity) context).mShowLivePaster) {
            cameraId = CAMERA_FRONT;
        } else {
            cameraId = statusManager.getSPStatus("cameraId", CAMERA_FRONT);
        }
        // A device with a single camera always falls back to the back camera, overriding the saved
        // id.
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = CAMERA_BACK;
        }
        openCamera(cameraId);
        // The runnable is re-registered and the trigger restarted on each resume, matching the
        // stop in onPause.
        autoFocusTrigger.setCallBackRunnable(focusRunnable);
        autoFocusTrigger.start();
    }

    @Override
    public void onPause() {
        // After closing the camera and stopping auto focus, the UI thread waits on cameraLock, so
        // pausing during picture processing holds until the image callback finishes and reopens
        // the lock.
        closeCamera();
        camera.invalidate();
        autoFocusTrigger.stop();
        awaitCameraLock();
    }

    @Override
    public void onDestroy() {
        // Only the accelerometer is stopped here; releasing the camera is done by quit.
        if (accelerometer != null) {
            accelerometer.stop();
        }
    }

    @Override
    public void quit() {
        if (camera != null) {
            camera.quit();
        }
        if (accelerometer != null) {
            accelerometer.stop();
        }
    }

    @Override
    public CameraInterface.Parameter getParameters() {
        // Returns the single mutable parameter object that each open path refills, so its contents
        // reflect the most recent open.
        return cameraParameter;
    }

    @Override
    public void setParameters(CameraInterface.Parameter parameter, boolean sync) {
        camera.setParameter(parameter, sync);
    }

    @Override
    public void setFocusView(CameraFocusImageView view) {
        focusImageView = view;
    }

    @Override
    public void setPreviewLayout(FrameLayout layout) {
        previewLayout = layout;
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
        cameraOpenListener = listener;
    }

    @Override
    public void setCameraPreviewCallback(CameraInterface.ImageCallBack callback) {
        previewCallback = callback;
    }

    @Override
    public void setPreviewRect(int top, int bottom) {
        // Both bounds are y coordinates in the preview layout; onSingleTapConfirmed ignores taps
        // above top or below bottom.
        previewRectTop = top;
        previewRectBottom = bottom;
    }

    @Override
    public void openCamera(final int id) {
        // useLegacyApi is never changed in the shown code, so with its false value
        // openCameraOnLegacyThread is used; initCamera chooses the factory method by the same
        // flag.
        if (useLegacyApi) {
            openCameraOnThread(id);
        } else {
            openCameraOnLegacyThread(id);
        }

        // Runs on the calling thread right away, before the asynchronous open on the camera thread
        // has finished.
        renderer.setCameraId(id);
    }

    /**
     * Marks a capture in progress and the trigger busy so automatic focus is held during the shot;
     * each completion route resets takingPicture, focusState and the trigger status.
     */
    private void takePhotoInternal(final TakePhotoCallback callback) {
        takingPicture = true;
        focusState = 3;
        autoFocusTrigger.setFocusStatus(true);
        // Devices on the screenshot list, and shots with sticker or mask overlays on, take the
        // rendered frame from the renderer so overlays appear in the picture; other cases ask the
        // camera for its own image.
        if (PhonePerformTool.isInScreenShotList() || renderer.getPasterDrawSwitcher().isStickerOn()
                || renderer.getPasterDrawSwitcher().isMaskOn()) {
            captureExecutor.doSaveTask(new Runnable() {

                @Override
                public void run() {
                    // 第一步
                    BaseRenderer.OnTakePicture pictureListener = new BaseRenderer.OnTakePicture() {

                        @Override
                        public void onPictureTaken(final Bitmap bitmap) {
                            // A missing bitmap or a finishing Activity ends the capture without
                            // calling the callback, only resetting the flags.
                            if (bitmap == null || context == null || ((Activity) context).isFinishing()) {
                                takingPicture = false;
                                focusState = 0;
                                autoFocusTrigger.setFocusStatus(false);
                                return;
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    takingPicture = false;
                                    callback.takePic(bitmap);
                                    focusState = 0;
                                    autoFocusTrigger.setFocusStatus(false);
                                }
                            });
                        }
                    };

                    // 第二步
                    if (cameraProvider.getHeaderView().getFlashIsOpen()) {
                        // With flash enabled in the header, the light is switched on for 300 ms
                        // before the frame is grabbed.
                        controlOpenFlash();
                    }

                    // Waiting 200 ms on this runnable's own monitor lets the light come on before
                    // renderer.takePicture reads the frame, inside the 300 ms it stays lit.
                    try {
                        synchronized (this) {
                            wait(200);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // 第三步
                    renderer.takePicture(pictureListener);
                }
            });
        } else {
            // The callback is stored for the image callbacks, and distortOn is captured now so the
            // processing method matches the effect state at the moment of the shot.
            takePhotoCallback = callback;
            distortOn = renderer.getPasterDrawSwitcher().isDistortOn();
            // The record scene returns a processed bitmap through jpegCallback; every other scene
            // writes a file through pictureCallback.
            if ("record".equals(cameraProvider.getCameraScene())) {
                camera.takePicture(jpegCallback);
            } else {
                camera.takePicture(pictureCallback);
            }
        }
    }

    /**
     * 调用拍照，手动触发
     */
    @Override
    public void takePicture(final TakePhotoCallback callback) {
        // valid stays false until an open succeeds, so a camera that never opened shows a toast
        // instead of taking a picture.
        if (!cameraParameter.valid) {
            Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
            return;
        }

        takePhotoInternal(callback);
    }

    @Override
    public void switchCamera() {
        // Ignored while a switch or capture is running, or when the device has one camera.
        if (switching || takingPicture || Camera.getNumberOfCameras() <= 1) {
            return;
        }
        synchronized (this) {
            switching = true;
        }
        closeCamera();
        int currId = (cameraId + 1) % 2;
        // The new id is saved before opening so the next onResume reopens the same camera;
        // cameraId itself changes only after the new preview starts.
        statusManager.setSPStatus("cameraId", currId);
        openCamera(currId);
    }

    @Override
    public void closeCamera() {
        camera.closeCamera();
    }

    /**
     * Opens on the camera thread and reads parameters there, then queues the preview setup onto
     * the renderer's draw thread, where the surface texture and GL limits are available.
     */
    private void openCameraOnThread(final int id) {
        ((CameraCommander) camera).runOnCameraThread(new Runnable() {

            @Override
            public void run() {
                ((CameraCommander) camera).openCameraCurrentTread(id);
                ((CameraCommander) camera).getParameterCurrentThread(cameraParameter);
                // A failed open clears switching so later switch requests are accepted, and stops
                // before any preview work.
                if (!cameraParameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    synchronized (context) {
                        switching = false;
                    }
                    return;
                }

                final CameraInterface.Parameter parameters = cameraParameter;
                // The rotation is computed on the camera thread from the current display rotation
                // and the parameters just read.
                final int deg = computeDisplayRotation(parameters);
                renderer.runOnDraw(new Runnable() {

                    @Override
                    public void run() {
                        // The picture size cap is the smaller of the GL texture limit and the
                        // CPU-based limit; a 4096 texture limit with a CPU cap of 8000 gives 4096.
                        int maxTextureSize = renderer.getMaxTextureSize();
                        int cpuSize = maxPictureSize(maxCpuFreq);
                        int size = maxTextureSize <= cpuSize ? maxTextureSize : cpuSize;
                        cameraParameter.maxPictureSize = size;

                        ((CameraCommander) camera).setParameterCurrentThread(cameraParameter, false);
                        ((CameraCommander) camera).getParameterCurrentThread(cameraParameter);
                        // Rotation, size and crop ratio are pushed to the renderer before
                        // startPreview so the first frames are drawn correctly.
                        renderer.setRotation(deg, cameraParameter.flipH, false);
                        renderer.setSize(parameters.previewWidth, parameters.previewHeight);
                        renderer.setSizeRatio(0, cameraProvider.getRadioTop(), cameraProvider.getRadio());
                        renderer.resetCountForDelay();
                        camera.startPreview(renderer.getSurfaceTexture(), previewCallback);
                        // Starts an initial focus without a callback, and the trigger is marked
                        // idle right after so automatic focus is not blocked waiting for it.
                        camera.focus(null, 0, 0, -1);
                        autoFocusTrigger.setFocusStatus(false);
                        camera.invalidate();
                        synchronized (context) {
                            // switching is cleared here, after the preview has started (or above
                            // when the open fails), so switchCamera and onDoubleTap ignore new
                            // requests until the new camera is live.
                            switching = false;
                            // cameraId changes only here, after preview has started on the new id.
                            cameraId = id;
                        }

                        // The listener is called on the draw thread with the final id, parameters
                        // and rotation.
                        if (cameraOpenListener != null) {
                            cameraOpenListener.onCameraOpen(cameraId, parameters, deg);
                        }
                    }
                });
                // Requests a render so the draw thread runs the task queued by runOnDraw.
                renderer.requestRender();
                camera.invalidate();
            }
        });
    }

    /**
     * Same hop as openCameraOnThread, but it also applies the saved flash preference, checks the
     * SDK level, sets parameters with true, and starts preview before updating the renderer's
     * rotation and size.
     */
    private void openCameraOnLegacyThread(final int id) {
        ((CameraCommanderThread) camera).runOnCameraThread(new Runnable() {

            @Override
            public void run() {
                ((CameraCommanderThread) camera).openCameraCurrentTread(id);
                ((CameraCommanderThread) camera).getParameterCurrentThread(cameraParameter);

                // The saved flash setting is translated into a parameter value: stored 1 becomes
                // 2, stored 0 becomes 1, and any other stored value leaves the parameter's flash
                // as read from the camera.
                int flash = cameraProvider.getSPStatus("cameraFlash", 0);
                if (flash == 1) {
                    cameraParameter.flash = 2;
                } else if (flash == 0) {
                    cameraParameter.flash = 1;
                }

                // Validity is checked after the flash mapping; a failed open clears switching and
                // returns before the draw-thread task is queued.
                if (!cameraParameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    synchronized (context) {
                        switching = false;
                    }
                    return;
                }

                final CameraInterface.Parameter parameters = cameraParameter;
                final int deg = computeDisplayRotation(parameters);

                // Below API level 10 only a toast is shown and no preview is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    renderer.runOnDraw(new Runnable() {

                        @Override
                        public void run() {
                            int maxTextureSize = renderer.getMaxTextureSize();
                            int cpuSize = maxPictureSize(maxCpuFreq);
                            int size = maxTextureSize <= cpuSize ? maxTextureSize : cpuSize;

                            cameraParameter.maxPictureSize = size;
                            ((CameraCommanderThread) camera).setParameterCurrentThread(cameraParameter, true);
                            ((CameraCommanderThread) camera).getParameterCurrentThread(cameraParameter);
                            renderer.resetCountForDelay();
                            camera.startPreview(renderer.getSurfaceTexture(), previewCallback);
                            camera.focus(null, 0, 0, -1);
                            autoFocusTrigger.setFocusStatus(false);
                            renderer.setRotation(deg, cameraParameter.flipH, false);
                            renderer.setSize(parameters.previewWidth, parameters.previewHeight);
                            renderer.setSizeRatio(0, cameraProvider.getRadioTop(), cameraProvider.getRadio());
                            camera.invalidate();

                            synchronized (context) {
                                switching = false;
                                cameraId = id;
                            }

                            if (cameraOpenListener != null) {
                                cameraOpenListener.onCameraOpen(cameraId, parameters, deg);
                            }
                        }
                    });
                    renderer.requestRender();
                } else {
                    Toast.makeText(context, "不支持的版本", Toast.LENGTH_SHORT).show();
                }
                camera.invalidate();
            }
        });
    }

    /**
     * Walks the thresholds from highest to lowest and takes the size for the first one strictly
     * exceeded. Example: 1,800,000 is not above 2,000,000 but is above 1,750,000, giving 4000;
     * 1,000,000 passes only the last threshold, giving 2000; 0 passes none and keeps the default
     * 2000.
     */
    private int maxPictureSize(int maxCpuFreq) {
        int maxPictueSize = 2000;

        int[] freq = {(int) (2.00 * 1000 * 1000), (int) (1.75 * 1000 * 1000), (int) (1.5 * 1000 * 1000), (int) (0.0 * 1000 * 1000)};
        int[] size = {8000, 4000, 2500, 2000};
        for (int i = 0; i < freq.length; ++i) {
            if (maxCpuFreq > freq[i]) {
                maxPictueSize = size[i];
                break;
            }
        }

        return maxPictueSize;
    }

    /**
     * Subtracts the display rotation from the sensor degree in parameters and wraps into 0 to 359:
     * sensor 270 with ROTATION_0 gives 270, sensor 90 with ROTATION_90 gives (90 - 90 + 360) % 360
     * = 0.
     */
    private int computeDisplayRotation(CameraInterface.Parameter parameters) {
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        // An unrecognised rotation value leaves degree at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        int deg = (parameters.degree - degree + 360) % 360;
        return deg;
    }

    private boolean shouldHandleTouch(MotionEvent e) {
        int y = (int) e.getY();
        return true;
    }

    /**
     * Based on cameraId, which during a switch still names the camera being replaced.
     */
    public boolean isFrontCamera() {
        return cameraId == CAMERA_FRONT;
    }

    /**
     * 控制闪光灯打开
     */
    public void controlOpenFlash() {
        // Turns the light on and posts the close on focusImageView after 300 ms, so a focus view
        // must have been set; flash in the parameters is changed while the light is on and set
        // back when it closes.
        camera.openFlashLight();
        cameraParameter.flash = 3;
        focusImageView.postDelayed(new Runnable() {

            @Override
            public void run() {
                camera.closeFlashLight();
                cameraParameter.flash = 1;
            }
        }, 300);
    }

    /**
     * 相机相关的功能初始化
     */
    private void initCamera() {
        // Error reporting is set up only when the context is an Activity.
        if (context instanceof Activity) {
            ErrorReporter.init((Activity) context);
        }
        JYLocationProvider.getInstance();

        autoFocusTrigger = new CameraAutoFocusTrigger2();
        autoFocusTrigger.initialize(context);

        DisplayUtil.init(context);

        if (useLegacyApi) {
            camera = CameraFactory.createCamera(context);
        } else {
            camera = CameraFactory.createCameraThread(context);
        }
        // This one parameter object is reused by every open, which fills it on the camera thread.
        cameraParameter = new CameraInterface.Parameter();

        maxCpuFreq = JYBitmapUtils.getMaxCpuFreq();
        // The same context cast as the constructor; statusManager holds the saved camera id used
        // by onResume and switchCamera.
        statusManager = new StatusManager((ICameraProvider) context);
    }

    /**
     * 预览区域的触摸监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (shouldHandleTouch(event)) {
                gestureDetector.onTouchEvent(event);
            }
            // Returning true keeps the layout receiving the move and up events that
            // GestureDetector needs to recognise taps, double taps and flings.
            return true;
        }
    };


    /**
     * Handles the camera's own image for non-record scenes: processes it into a file under a
     * hidden folder and reports success and the file to takePhotoCallback on the UI thread.
     */
    private CameraInterface.ImageCallBack pictureCallback = new CameraInterface.ImageCallBack() {
        @Override
        public void onHandle(byte[] data, int w, int h, int degree) {
            File pictureFile = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_ROOT, ".inCameraHide");
            // When no output file can be created, the capture ends at once and the callback
            // receives false with a null file.
            if (pictureFile == null) {
                LogUtil.e(TAG, " onPictureTaken pictureFile  create failed! ");
                takingPicture = false;
                focusState = 0;
                autoFocusTrigger.setFocusStatus(false);
                postPictureResult(false, null);
                return;
            } else {
                LogUtil.e(TAG, " picFile != null   create at " + Thread.currentThread().getName());

                //参数
                ActivityManager.MemoryInfo memoryInfo = null;
                // Memory info is passed to the handler only once init has created activityManager;
                // before that the handler receives null.
                if (activityManager != null) {
                    memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                }

                final JYImageHandlerCommon handler = new JYImageHandlerCommon(cameraProvider.getPhotoTakeImpl(), cameraProvider.getRadio(), memoryInfo);
                handler.setPhotoTakeParam(cameraProvider.getPhotoTakeImpl().getPhotoTakeParam());
                handler.setCameraId(cameraId);

                // Closed before processing so onPause, through awaitCameraLock, waits until the
                // outer finally reopens it.
                cameraLock.close();
                final File file = new File(pictureFile.getAbsolutePath());
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    final boolean success;
                    try {
                        // distortOn was captured when the shot started and picks the processing
                        // method.
                        if (!distortOn) {
                            success = handler.treatWholeBitmap(fileOutputStream, data, w, h, degree, null);
                        } else {
                            success = handler.treatWholeBitmapSuper(fileOutputStream, data, w, h, degree, null);
                        }
                    } finally {
                        // The stream is closed even if processing throws; an unchecked exception
                        // then still passes through the outer finally, which resets flags and
                        // reopens the lock.
                        fileOutputStream.close();
                    }
                    if (takePhotoCallback != null) {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                takePhotoCallback.takePic(success, file);
                            }
                        });

                    }
                    takingPicture = false;
                    focusState = 0;
                    autoFocusTrigger.setFocusStatus(false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Failing to open or write the file reports false together with the file path.
                    postPictureResult(false, file);
                } catch (IOException e) {
                    e.printStackTrace();
                    postPictureResult(false, file);
                } finally {
                    // Runs on every exit from the try, so the flags are reset and cameraLock is
                    // reopened whatever happened.
                    takingPicture = false;
                    focusState = 0;
                    autoFocusTrigger.setFocusStatus(false);
                    cameraLock.open();
                }
            }
        }

        // Does nothing when no callback has been stored by takePhotoInternal.
        private void postPictureResult(final boolean success, final File file) {
            if (takePhotoCallback != null) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        takePhotoCallback.takePic(success, file);
                    }
                });
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * jpeg回调处理
     */
    private CameraInterface.ImageCallBack jpegCallback = new CameraInterface.ImageCallBack() {


        // Handles the record scene: the image is processed into a bitmap instead of a file and
        // delivered on the UI thread.
        @Override
        public void onHandle(byte[] data, int w, int h, int degree) {
            //参数
            ActivityManager.MemoryInfo memoryInfo = null;
            if (activityManager != null) {
                memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
            }

            final JYImageHandlerCommon handler = new JYImageHandlerCommon(cameraProvider.getPhotoTakeImpl(), cameraProvider.getRadio(), memoryInfo);
            handler.setPhotoTakeParam(cameraProvider.getPhotoTakeImpl().getPhotoTakeParam());
            handler.setCameraId(cameraId);
            cameraLock.close();

            // Cleared first so a failed processing step delivers null instead of a previous
            // picture.
            lastBitmap = null;
            try {
                lastBitmap = handler.treatWholeBitmapJpegExtend(null, data, w, h, distortOn, false);
                takingPicture = false;
                focusState = 0;
                autoFocusTrigger.setFocusStatus(false);
            } catch (Exception e) {
                e.printStackTrace();
                takingPicture = false;
                focusState = 0;
                autoFocusTrigger.setFocusStatus(false);
            } finally {
                // The callback is always posted, with the processed bitmap or with null after an
                // exception.
                if (takePhotoCallback != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            takePhotoCallback.takePic(lastBitmap);
                        }
                    });
                }
            }
            // Reopening the lock releases any onPause waiting in awaitCameraLock.
            cameraLock.open();
        }

        @Override
        public void onError(String msg) {

        }
    };


    /**
     * 手势分析
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Single taps are confirmed only after the double-tap timeout, so a double tap
            // switches cameras without also focusing.
            float y = e.getY();
            if (y < previewRectTop || y > previewRectBottom) {
                return true;
            }
            // Before init there are no parameters, so the tap is consumed without focusing.
            if (cameraParameter == null) {
                return true;
            }
            Point point = new Point((int) e.getX(), (int) e.getY());

            // Marks a tap focus in progress so focusRunnable does not start its own focus until
            // touchFocusCallback resets the state.
            focusState = 2;
            if (autoFocusTrigger != null) {
                autoFocusTrigger.setFocusStatus(true);
            }
            if (cameraId == CAMERA_BACK) {
                camera.focus(touchFocusCallback, (int) e.getX(), (int) e.getY(), 300);
                focusImageView.startFocus(point);
            } else {
                camera.focus(touchFocusCallback, (int) e.getX(), (int) e.getY(), 300);
                focusImageView.startFocus(point);
                // For the front camera the automatic loop is also cooled down so it does not
                // immediately replace the tapped focus area.
                autoFocusTrigger.cooldownAutoFocus();
            }
            return true;
        }

        ;


        /**
         * 双击后翻转
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Only UI mode 0 switches; the event is posted whenever no switch or capture is
            // running, even if switchCamera then returns early on a single-camera device.
            if (cameraProvider.getCurrUIMode() == 0) {
                if (!switching && !takingPicture) {
                    switchCamera();
                    EventBus.getDefault().post(new SwitchCameraEvent());
                    LogUtil.i("focus", "onDoubleTap click switchCamera()");
                }
            }
            return true;
        }

        ;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are ignored while the bottom view is in small mode; a positive horizontal
            // velocity (swipe to the right) calls switchFilter(true), anything else
            // switchFilter(false).
            if (cameraProvider.getBottomView().isSmallMode()) {
                return true;
            }

            if (velocityX > 0) {
                cameraProvider.switchFilter(true);
            } else {
                cameraProvider.switchFilter(false);
            }
            return true;
        }
    };

    /**
     * 手指触发的聚焦
     */
    private final CameraInterface.FocusCallBack touchFocusCallback = new CameraInterface.FocusCallBack() {

        // Resets the focus state so automatic focus can resume, then runs the success or failure
        // animation on the UI thread, since the focus view is a UI widget.
        @Override
        public void onHandle(final boolean success) {
            if (autoFocusTrigger != null) {
                autoFocusTrigger.setFocusStatus(false);
            }
            focusState = 0;
            if (success) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (focusImageView != null) {
                            focusImageView.onFocusSuccess();
                        }
                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (focusImageView != null) {
                            focusImageView.onFocusFailed();
                        }
                    }
                });
            }
        }
    };
}
