/*
 * Runs one device camera for a live preview drawn through a BaseRenderer, and turns screen taps
 * and orientation events into camera focus requests. setRenderer and setPreviewLayout should be
 * called before init, and init must run before onResume, openCamera or any touch, because it
 * creates the camera, the sensor controller, the gesture detector and the touch band. openCamera
 * does its work on the camera thread, then queues renderer setup and preview start on the
 * renderer's draw thread; switchCamera closes the camera and reopens it through the same path.
 * mFocusState is shared by the tap path and the orientation path, so sensor-driven focus waits
 * while a tap focus is pending.
 */
package com.bellaza.lib.in.ilive.camera;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imagecapture.business.CommonCameraLifeCircleInterface;
import com.bellaza.imagecapture.business.CommonCameraViewInterface;
import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.bellaza.imagecapture.camera.CameraCommander;
import com.bellaza.imagecapture.camera.CameraCommanderThread;
import com.bellaza.imagecapture.camera.CameraFactory;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.JYAcceSensorController;
import com.bellaza.imagecapture.utils.JYBitmapUtils;
import com.bellaza.imagecapture.utils.JYLocationProvider;
import com.bellaza.imagecapture.utils.JYOrientationProvider;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;

public class LiveCameraManager implements CommonCameraInterface,
        CommonCameraLifeCircleInterface,
        CommonCameraViewInterface{
    /**
     * Camera ids passed to openCamera; switchCamera flips between them with (id + 1) % 2.
     */
    public static final int CAMERA_BACK = 0;
    public static final int CAMERA_FRONT = 1;

    /**
     * Filled in init from JYBitmapUtils.getMaxCpuFreq and used by openCamera to pick the cap on
     * picture size.
     */
    int maxCpuFreq = 0;
    /**
     * Set by switchCamera and cleared once a preview has started; both accesses lock on the
     * provider's Context.
     */
    boolean switching = false;
    /**
     * Id of the camera last chosen; reported to cameraOpenListener and toggled by switchCamera.
     */
    int cameraId = CAMERA_FRONT;

    /**
     * Created in init by CameraFactory; its concrete class must match the cast chosen by
     * useCameraCommander in openCamera.
     */
    CameraInterface camera;
    BaseRenderer renderer;
    /**
     * Shared parameter object: openCamera fills it from the camera, changes maxPictureSize, writes
     * it back, and reads it again; the tap handler and flash control also read or write it.
     */
    CameraInterface.Parameter cameraParameter;
    /**
     * Handed to camera.startPreview on every openCamera, so a new callback takes effect at the
     * next open.
     */
    CameraInterface.ImageCallBack previewCallback;

    OnCameraOpenListener cameraOpenListener;
    JYAcceSensorController acceSensorController;

    ILiveCameraParameterProvider parameterProvider;
    private CameraFocusImageView focusView;
    private FrameLayout previewLayout;
    private Accelerometer accelerometer;

    /**
     * Vertical pixel band, set in init, inside which touches reach the gesture detector.
     */
    private int touchAreaTop;
    private int touchAreaBottom;
    private GestureDetector gestureDetector;

    /**
     * Chooses between CameraFactory.createCamera and createCameraThread in init, and the matching
     * cast in openCamera.
     */
    private boolean useCameraCommander = false;
    /**
     * switchCamera does nothing while this is true.
     */
    private boolean takingPicture = false;

    /**
     * Only stores the provider and picks the camera id; nothing that needs a Context is created
     * until init.
     */
    public LiveCameraManager(ILiveCameraParameterProvider provider) {
        // cameraId defaults to CAMERA_FRONT; a device with at most one camera uses CAMERA_BACK.
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = CAMERA_BACK;
        }
        parameterProvider = provider;
    }

    @Override
    public void setRenderer(BaseRenderer viewRenderer) {
        renderer = viewRenderer;
    }

    @Override
    public void init() {
        // ErrorReporter needs an Activity, so it is set up only when the provider's Context is
        // one.
        if (parameterProvider.getContext() instanceof Activity) {
            ErrorReporter.init((Activity) parameterProvider.getContext());
        }
        // The return value is discarded; the call only makes sure the singleton exists.
        JYLocationProvider.getInstance();
        JYOrientationProvider.init(parameterProvider.getContext());
        JYAcceSensorController.init(parameterProvider.getContext());
        acceSensorController = JYAcceSensorController.getInstance();

        // The camera object created here is the one every later call in this class goes through.
        if (useCameraCommander) {
            camera = CameraFactory.createCamera(parameterProvider.getContext());
        } else {
            camera = CameraFactory.createCameraThread(parameterProvider.getContext());
        }

        cameraParameter = new CameraInterface.Parameter();
        // Read once here; openCamera later maps it to a picture-size cap.
        maxCpuFreq = JYBitmapUtils.getMaxCpuFreq();
        // The band runs from 50 dp below the top to 230 dp above the bottom of the screen, so taps
        // on bars at either edge do not trigger focus.
        touchAreaTop = DisplayUtil.dip2px(parameterProvider.getContext(), 50);
        touchAreaBottom = DisplayUtil.getScreenHeight(parameterProvider.getContext()) - DisplayUtil.dip2px(parameterProvider.getContext(), 230);

        // Started here and stopped in onDestroy or quit, not in onPause.
        accelerometer = new Accelerometer(parameterProvider.getContext());
        accelerometer.start();

        gestureDetector = new GestureDetector(parameterProvider.getContext(), gestureListener);
        // The touch listener is attached only if setPreviewLayout was called before init; a layout
        // set later gets no tap-to-focus.
        if (previewLayout != null) {
            previewLayout.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        // A device with at most one camera falls back to CAMERA_BACK; otherwise the current choice
        // is kept.
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = CAMERA_BACK;
        }
        //传感器监听.
        JYOrientationProvider.getInstance().start();
        JYOrientationProvider.getInstance().setCallBackRunnable(orientationRunnable);
        // acceSensorController is created in init, so init must run before onResume.
        acceSensorController.start();
    }

    @Override
    public void onPause() {
        // The camera is closed before the sensors stop, so no sensor callback reaches an open
        // camera during pause.
        closeCamera();
        camera.invalidate();

        JYOrientationProvider.getInstance().stop();
        acceSensorController.stop();
        // cameraBlock is created open and no code here closes it, so this call returns at once.
        cameraBlock.block();
    }

    @Override
    public void onDestroy() {
        // Stops only the accelerometer; the camera itself is released by quit.
        if (accelerometer != null) {
            accelerometer.stop();
        }
    }

    @Override
    public void quit() {
        // Null checks let quit run even if init never ran.
        if (camera != null) {
            camera.quit();
        }
        if (accelerometer != null) {
            accelerometer.stop();
        }
    }

    @Override
    public CameraInterface.Parameter getParameters() {
        // Returns the live shared object, not a copy; openCamera overwrites its fields on every
        // open.
        return cameraParameter;
    }

    @Override
    public void setParameters(CameraInterface.Parameter parameters, boolean updatePreview) {
        // Passes the caller's object straight to the camera; cameraParameter is refreshed only
        // when openCamera next reads the parameters.
        camera.setParameter(parameters, updatePreview);
    }

    @Override
    public void setFocusView(CameraFocusImageView focus) {
        this.focusView = focus;
    }

    @Override
    public void setPreviewLayout(FrameLayout layout) {
        this.previewLayout = layout;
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
    public void setCameraPreviewCallback(CameraInterface.ImageCallBack callBack) {
        this.previewCallback = callBack;
    }

    @Override
    public void setPreviewRect(int previewWidth, int previewHeight) {

    }

    /**
     * Opens camera id on the camera thread, checks that it gave valid parameters, then on the draw
     * thread caps picture size, sets renderer rotation and size, notifies cameraOpenListener and
     * starts the preview. The provider's Context must be an Activity, since both the display
     * rotation and focus callbacks cast it.
     */
    @Override
    public void openCamera(final int id)
    {
        // The casts in each branch must match the class init created for the same flag.
        if (useCameraCommander) {
            ((CameraCommander) camera).runOnCameraThread(new Runnable() {
                @Override
                public void run() {

                    // Converts the display's Surface rotation constant into degrees for the
                    // rotation formula below.
                    int degrees = 0;
                    switch (((Activity) parameterProvider.getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                    }

                    ((CameraCommander) camera).openCameraCurrentTread(id);
                    ((CameraCommander) camera).getParameterCurrentThread(cameraParameter); //先获取参数

                    // The camera reports failure through cameraParameter.valid; in that case a
                    // toast asks the user to check permissions and nothing more runs, so the
                    // renderer is left as it was.
                    if (!cameraParameter.valid) {
                        Toast toast = Toast.makeText(parameterProvider.getContext(), "无法打开相机，请检查权限设置", Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        return;
                    }

                    // The camera's mounting degree minus the display rotation, kept in 0..359; for
                    // example degree 270 with display at 90 gives (270 - 90 + 360) % 360 = 180.
                    final int fDegree = (cameraParameter.degree - degrees + 360) % 360;
                    // Setup runs only on API level 10 or newer; older devices get a toast and no
                    // preview.
                    if (Build.VERSION.SDK_INT >= 10) {
                        // Renderer and preview work is queued for the draw thread, which reaches
                        // it through the requestRender call below.
                        renderer.runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                int maxSupportSize = renderer.getMaxTextureSize();
                                // The first threshold that maxCpuFreq exceeds picks the size at
                                // the same index; for example 1800000 passes 1750000 and gives
                                // 4000, while 0 or below keeps 2000.
                                int[] conditions = {2000000, 1750000, 1500000, 0};
                                int[] sizes = {8000, 4000, 2500, 2000};
                                int defaultSize = 2000;
                                for (int i = 0; i < conditions.length; i++) {
                                    if (maxCpuFreq > conditions[i]) {
                                        defaultSize = sizes[i];
                                        break;
                                    }
                                }
                                // Takes the smaller of the CPU-based size and the renderer's max
                                // texture size; with 4000 and 2048 the cap becomes 2048.
                                maxSupportSize = (maxSupportSize > defaultSize ? defaultSize : maxSupportSize);
                                cameraParameter.maxPictureSize = maxSupportSize;

                                ((CameraCommander) camera).setParameterCurrentThread(cameraParameter, false);
                                ((CameraCommander) camera).getParameterCurrentThread(cameraParameter); //刷新相机参数
                                // The renderer is configured from the parameters read back just
                                // above, so it uses the preview size the camera actually accepted.
                                renderer.setRotation(fDegree, cameraParameter.flipH, false);
                                renderer.setSize(cameraParameter.previewWidth, cameraParameter.previewHeight);
                                renderer.setSizeRatio(0, parameterProvider.getRadioTop(), parameterProvider.getRadio());
                                // The listener hears of the open before the preview starts, and
                                // gets the same fDegree the renderer uses.
                                if (null != cameraOpenListener) {
                                    cameraOpenListener.onCameraOpen(cameraId, cameraParameter, fDegree);
                                }

                                renderer.resetCountForDelay();
                                // The preview draws into the renderer's surface texture and sends
                                // frames to previewCallback.
                                camera.startPreview(renderer.getSurfaceTexture(),
                                        previewCallback);

                                camera.focus(null, 0, 0, -1);
                                acceSensorController.restFoucs();
                                camera.invalidate();
                                // Only here is switching reset, so a second switchCamera is
                                // ignored until a preview has started.
                                synchronized (parameterProvider.getContext()) {
                                    switching = false;
                                }

                            }
                        });
                        // Wakes the renderer so the queued runnable above gets run.
                        renderer.requestRender();
                    } else {
                        Toast toast = Toast.makeText(parameterProvider.getContext(), "不支持的版本", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    // Runs on the camera thread right after the draw work is queued, whether or
                    // not it has run yet.
                    camera.invalidate();
                }
            });
        } else {
            ((CameraCommanderThread) camera).runOnCameraThread(new Runnable() {
                @Override
                public void run() {

                    // Same sequence as the branch above, using CameraCommanderThread calls on the
                    // camera thread.
                    int degrees = 0;
                    switch (((Activity) parameterProvider.getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 180;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 270;
                            break;
                    }

                    ((CameraCommanderThread) camera).openCameraCurrentTread(id);
                    ((CameraCommanderThread) camera).getParameterCurrentThread(cameraParameter); //先获取参数

                    // On invalid parameters it returns early, as in the branch above: the toast
                    // shows and the renderer and switching are left unchanged.
                    if (!cameraParameter.valid) {
                        Toast toast = Toast.makeText(parameterProvider.getContext(), "无法打开相机，请检查权限设置", Toast.LENGTH_LONG);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        return;
                    }

                    // For example, a mounting degree of 90 with the display at 270 gives (90 - 270
                    // + 360) % 360 = 180.
                    final int fDegree = (cameraParameter.degree - degrees + 360) % 360;
                    if (Build.VERSION.SDK_INT >= 10) {
                        renderer.runOnDraw(new Runnable() {
                            @Override
                            public void run() {
                                // For example, maxCpuFreq 1600000 passes only 1500000, so the cap
                                // is min(2500, max texture size).
                                int maxSupportSize = renderer.getMaxTextureSize();
                                int[] conditions = {2000000, 1750000, 1500000, 0};
                                int[] sizes = {8000, 4000, 2500, 2000};
                                int defaultSize = 2000;
                                for (int i = 0; i < conditions.length; i++) {
                                    if (maxCpuFreq > conditions[i]) {
                                        defaultSize = sizes[i];
                                        break;
                                    }
                                }
                                maxSupportSize = (maxSupportSize > defaultSize ? defaultSize : maxSupportSize);
                                cameraParameter.maxPictureSize = maxSupportSize;

                                ((CameraCommanderThread) camera).setParameterCurrentThread(cameraParameter, false);
                                ((CameraCommanderThread) camera).getParameterCurrentThread(cameraParameter); //刷新相机参数
                                renderer.setRotation(fDegree, cameraParameter.flipH, false);
                                renderer.setSize(cameraParameter.previewWidth, cameraParameter.previewHeight);
                                renderer.setSizeRatio(0, parameterProvider.getRadioTop(), parameterProvider.getRadio());
                                if (null != cameraOpenListener) {
                                    cameraOpenListener.onCameraOpen(cameraId, cameraParameter, fDegree);
                                }

                                renderer.resetCountForDelay();
                                camera.startPreview(renderer.getSurfaceTexture(),
                                        previewCallback);

                                camera.focus(null, 0, 0, -1);
                                acceSensorController.restFoucs();
                                camera.invalidate();
                                // Clears switching under the same lock switchCamera uses, so the
                                // flag is read and written consistently across threads.
                                synchronized (parameterProvider.getContext()) {
                                    switching = false;
                                }

                            }
                        });
                        renderer.requestRender();
                    } else {
                        Toast toast = Toast.makeText(parameterProvider.getContext(), "不支持的版本", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    camera.invalidate();
                }
            });
        }
        // Runs at once on the caller's thread, before the queued camera-thread work.
        renderer.setCameraId(id);
    }

    /**
     * 实时预览，不支持拍照
     */
    @Override
    public void takePicture(TakePhotoCallback takePhotoCallback) {
        // With valid parameters the method returns without doing anything; takePhotoCallback is
        // not called in either case.
        if (!cameraParameter.valid) {
            Toast toast = Toast.makeText(parameterProvider.getContext(), "无法打开相机，请检查权限设置", Toast.LENGTH_LONG);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
            return;
        }
    }

    /**
     * Registered with JYOrientationProvider in onResume; each orientation event starts a focus
     * only when none is pending, and sensorFocusCallback clears the state again.
     */
    private Runnable orientationRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera == null) {
                return;
            }

            LogUtil.i("FOCUS", "mOrientationRunnable， mFocusState =" + mFocusState);

            if (mFocusState == FOCUS_STATE_IDLE) {
                mFocusState = FOCUS_STATE_FOCUSING;
                camera.focus(sensorFocusCallback, 0, 0, -1);
                LogUtil.i("FOCUS", "mOrientationRunnable focus mFocusState= " + mFocusState);
            }
        }
    };

    /**
     * mFocusState values: IDLE allows sensor focus, FOCUSING marks a sensor focus in progress, and
     * FOCUSING_SNAP_ON_FINISH marks a tap focus in progress.
     */
    private final static int FOCUS_STATE_IDLE = 0;
    private final static int FOCUS_STATE_FOCUSING = 1;
    private final static int FOCUS_STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private int mFocusState = FOCUS_STATE_IDLE;

    /**
     * Any result, success or failure, returns the state to IDLE so the next orientation event can
     * focus again.
     */
    private final CameraInterface.FocusCallBack sensorFocusCallback = new CameraInterface.FocusCallBack() {
        @Override
        public void onHandle(boolean succeeded)
        {
            mFocusState = FOCUS_STATE_IDLE;
            LogUtil.i("FOCUS", "sensorFocusCallback focus mFocusState= " + mFocusState);
        }
    };

    /**
     * Closes the current camera and reopens the other one; the request is ignored while a switch
     * is in progress or takingPicture is set.
     */
    @Override
    public void switchCamera() {
        // The check and the set happen under one lock so two rapid calls cannot both pass.
        synchronized (parameterProvider.getContext()) {
            if (switching || takingPicture) {
                return;
            }
            switching = true;
        }
        closeCamera();
        // Toggles 1 to 0 and 0 to 1, for example CAMERA_FRONT becomes CAMERA_BACK.
        cameraId = (cameraId + 1) % 2;
        openCamera(cameraId);
    }

    @Override
    public void closeCamera() {
        // camera is created in init, so this needs init to have run.
        camera.closeCamera();
    }

    /** -----------------相机聚焦----------------- **/
    private ConditionVariable cameraBlock = new ConditionVariable(true); // opened
    /**
     * Gets only touches that touchListener passes on; a confirmed single tap focuses at the tap
     * point.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // cameraParameter is created in init, so a tap arriving before init is consumed
            // without focusing.
            if (cameraParameter == null) {
                return true;
            }
            final Point focusPoint = new Point((int) e.getX(), (int) e.getY());
            // Marking a tap focus blocks orientationRunnable from starting its own focus until
            // focusCallback resets the state.
            mFocusState = FOCUS_STATE_FOCUSING_SNAP_ON_FINISH;

            // Focuses at the raw view coordinates of the tap; focusCallback reports the result.
            camera.focus(focusCallback, (int) e.getX(), (int) e.getY(), 300);
            // focusView has no null check here, so setFocusView must be called before taps arrive.
            focusView.startFocus(focusPoint);
            return true;
        }

        // Double taps and flings are consumed so they do not fall through as other gestures.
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
     * Resets the focus state, then updates focusView on the UI thread, since views may only be
     * touched there.
     */
    private final CameraInterface.FocusCallBack focusCallback = new CameraInterface.FocusCallBack() {
        @Override
        public void onHandle(boolean succeeded) {
            mFocusState = FOCUS_STATE_IDLE;

            // Both branches check focusView again because it can change before the posted runnable
            // runs.
            if (succeeded) {
                ((Activity) parameterProvider.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (focusView != null) {
                            focusView.onFocusSuccess();
                        }
                    }
                });
            } else {
                ((Activity) parameterProvider.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (focusView != null) {
                            focusView.onFocusFailed();
                        }
                    }
                });
            }
        }
    };

    /**
     * Cleared through openFocus to stop tap-to-focus without removing the touch listener.
     */
    private boolean focusEnabled = true;

    public void openFocus(boolean isOpen) {
        focusEnabled = isOpen;
    }


    /**
     * Forwards a touch to the gesture detector only inside the band set in init and while focus is
     * enabled.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int y = (int) motionEvent.getY();

            // If dip2px gives 150 for 50 and 690 for 230 on a 1920-pixel screen, only touches with
            // 150 < y < 1230 reach the detector.
            if(y > touchAreaTop && y < touchAreaBottom && focusEnabled) {
                gestureDetector.onTouchEvent(motionEvent);
            }

            // Always consumes the touch, including touches outside the band, so views beneath the
            // layout never receive it.
            return true;
        }
    };


    /**
     * Lights the flash briefly, then turns it off after 300 ms and sets cameraParameter.flash
     * back; focusView must be set because it schedules the delay.
     */
    public void controlOpenFlash() {
        camera.openFlashLight();
        cameraParameter.flash = 3;
        focusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                camera.closeFlashLight();
                cameraParameter.flash = 1;
            }
        }, 300);
    }
}
