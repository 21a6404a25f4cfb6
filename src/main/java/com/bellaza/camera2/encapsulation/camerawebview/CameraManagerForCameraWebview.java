/*
 * Drives a single camera feeding the webview render, and ties its lifecycle to the host screen.
 * init builds the camera object and starts the accelerometer. onResume opens the camera and starts
 * the location and orientation providers, and onPause undoes both. openCamera picks one of two
 * open paths by useMainThread. Each path does the open on the camera thread, then queues a draw
 * task that applies the size limit, sets rotation and size on the render, and starts the preview
 * through callbackProxy. The switching flag, guarded by this object's monitor, lets only one open
 * run at a time; it is cleared when an open succeeds or fails.
 */
package com.bellaza.camera2.encapsulation.camerawebview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Surface;
import android.widget.Toast;

import com.bellaza.glrender.base.SimpleRenderForCameraWebview;
import com.bellaza.imagecapture.camera.CameraCommander;
import com.bellaza.imagecapture.camera.CameraCommanderThread;
import com.bellaza.imagecapture.camera.CameraFactory;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.ICameraAction;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.JYBitmapUtils;
import com.bellaza.imagecapture.utils.JYLocationProvider;
import com.bellaza.imagecapture.utils.JYOrientationProvider;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraManagerForCameraWebview implements ICameraAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One Parameter object shared by the camera thread and the draw thread; each open fills it,
     * and the draw task writes and re-reads it.
     */
    private CameraInterface.Parameter parameter;
    /**
     * Null until initCamera runs; every lifecycle method except focusCallback uses it without a
     * null check, so init must come first.
     */
    private CameraInterface camera;

    /**
     * Set once by initCamera; getMaxSizeForCpuFreq turns it into the cap on picture size.
     */
    private int cpuFreq = 0;

    private boolean switching = false;// 切换时禁止再次切换

    private Context context;
    private SimpleRenderForCameraWebview render;
    private CameraCallbackProxyForCameraWebview callbackProxy;
    private Accelerometer accelerometer = null;

    /**
     * Optional; it is told the camera id, the parameters and the preview angle after an open
     * succeeds.
     */
    private OnCameraOpenListener cameraOpenListener;

    /**
     * Holds 0 or 1 in this class; onResume reopens whichever id switchCamera chose last.
     */
    private int cameraId = 0;
    /**
     * When true, switchCamera returns without doing anything.
     */
    private boolean locked = false;

    private boolean useMainThread = false;// 默认使用内部线程Mod

    public CameraManagerForCameraWebview(Context context, SimpleRenderForCameraWebview render, CameraInterface.ImageCallBack callBack) {
        this.context = context;
        this.render = render;
        callbackProxy = new CameraCallbackProxyForCameraWebview(callBack, this.render);
        if (Camera.getNumberOfCameras() <= 1) {
            cameraId = 0;
        }
    }

    public void setOnCameraOpenListener(OnCameraOpenListener cameraOpenListener) {
        this.cameraOpenListener = cameraOpenListener;
    }

    /**
     * Must run before onResume, onPause, onDestroy or any camera call, since those use camera
     * directly.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3809, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3809, new Class[0], Void.TYPE);
            return;
        }
        initCamera();
        accelerometer = new Accelerometer(context);
        accelerometer.start();
    }

    private void initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3810, new Class[0], Void.TYPE);
            return;
        }
        // The error reporter is set up only when the context is an Activity; the open paths cast
        // context to Activity anyway.
        if (context instanceof Activity) {
            ErrorReporter.init((Activity) context);
        }

        JYLocationProvider.getInstance();
        JYOrientationProvider.init(context);
        // 初始化屏幕尺寸
        DisplayUtil.init(context);

        // Camera初始化
        if (useMainThread) {
            // The kind created here must match the cast in the chosen open path: openCameraMain
            // casts to CameraCommander and openCameraThread to CameraCommanderThread.
            // useMainThread must therefore keep the same value from here until the camera is
            // opened.
            camera = CameraFactory.createCamera(context);
        } else {
            camera = CameraFactory.createCameraThread(context);
        }
        parameter = new CameraInterface.Parameter();

        // 获取CPU最大频率
        cpuFreq = JYBitmapUtils.getMaxCpuFreq();
    }

    /**
     * Pair with onPause: this opens the camera and starts both providers, and onPause closes the
     * camera and stops them.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3811, new Class[0], Void.TYPE);
            return;
        }
        // 打开相机
        openCamera(cameraId);
        // LocationProvider
        JYLocationProvider.getInstance().start(context);
        // OrientationProvider
        JYOrientationProvider.getInstance().start();
        // The orientation provider holds focusCallback and may run it, which asks the camera to
        // refocus.
        JYOrientationProvider.getInstance().setCallBackRunnable(focusCallback);
    }

    /**
     * Needs a null check because the provider may run it before initCamera has created camera.
     */
    private Runnable focusCallback = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3819, new Class[0], Void.TYPE);
                return;
            }
            if (camera != null) {
                camera.focus(null, 0, 0, -1);
            }
        }
    };

    /**
     * closeCamera dereferences camera, so init must have run; the accelerometer check only matters
     * when it did not.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3812, new Class[0], Void.TYPE);
            return;
        }
        closeCamera();
        if (accelerometer != null) {
            accelerometer.stop();
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3813, new Class[0], Void.TYPE);
            return;
        }
        closeCamera();
        // After closing, invalidate is called so the camera object drops its current state before
        // the next onResume reopens it.
        camera.invalidate();
        JYOrientationProvider.getInstance().stop();
        JYLocationProvider.getInstance().stop();
    }

    @Override
    public void openCamera(int cameraId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3814, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3814, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (useMainThread) {
            openCameraMain(cameraId);
        } else {
            openCameraThread(cameraId);
        }
    }

    @Override
    public void takePicture(Bitmap defaultBmp) {

    }

    @Override
    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3815, new Class[0], Void.TYPE);
            return;
        }
        // The check and the set happen under one lock, so two quick calls cannot both start a
        // switch. The open path clears switching later on another thread.
        synchronized (this) {
            if (switching || locked) {
                return;
            }
            switching = true;
        }
        closeCamera();
        // Toggles between the two ids: 0 becomes (0+1)%2 = 1, and 1 becomes (1+1)%2 = 0.
        cameraId = (cameraId + 1) % 2;
        openCamera(cameraId);
    }

    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3816, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3816, new Class[0], Void.TYPE);
            return;
        }
        camera.closeCamera();
    }

    // ====================================================== Camera Open
    public void openCameraMain(final int cameraId) {
        // Does all its work on the camera thread: it reads the display rotation, opens the camera,
        // and on success queues the preview setup on the draw thread.
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3817, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3817, new Class[]{int.class}, Void.TYPE);
            return;
        }
        ((CameraCommander) camera).runOnCameraThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3820, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3820, new Class[0], Void.TYPE);
                    return;
                }
                // 计算显示角度
                int windowDegree;
                // Maps the display rotation to degrees; any value not listed falls through to 0.
                switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                    default:
                    case Surface.ROTATION_0:
                        windowDegree = 0;
                        break;
                    case Surface.ROTATION_90:
                        windowDegree = 90;
                        break;
                    case Surface.ROTATION_180:
                        windowDegree = 180;
                        break;
                    case Surface.ROTATION_270:
                        windowDegree = 270;
                        break;
                }
                // 打开相机
                ((CameraCommander) (camera)).openCameraCurrentTread(cameraId);
                ((CameraCommander) (camera)).getParameterCurrentThread(parameter);
                // On failure it shows a toast and clears switching, so a later switch or reopen is
                // not blocked forever.
                if (!parameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    synchronized (CameraManagerForCameraWebview.this) {
                        switching = false;
                    }
                    return;
                }
                // 计算预览角度
                final CameraInterface.Parameter param = parameter;
                // Adds 360 before the modulo so the result stays between 0 and 359; for example
                // degree 90 with window 270 gives (90-270+360)%360 = 180.
                final int previewDegree = (param.degree - windowDegree + 360) % 360;

                //render
                if (Build.VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
                    // Parameters are applied and the preview is started on the draw thread,
                    // because the render's SurfaceTexture and maximum texture size are only used
                    // from there.
                    render.runOnDraw(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3821, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3821, new Class[0], Void.TYPE);
                                return;
                            }
                            int maxSize = render.getMaxTextureSize();
                            int maxPictureSize = getMaxSizeForCpuFreq(cpuFreq);
                            // Takes the smaller of the GPU texture limit and the CPU-based cap;
                            // for example a 4096 texture limit with a cap of 4000 gives 4000.
                            maxSize = maxSize > maxPictureSize ? maxPictureSize : maxSize;
                            parameter.maxPictureSize = maxSize;
                            ((CameraCommander) (camera)).setParameterCurrentThread(parameter, false);
                            ((CameraCommander) (camera)).getParameterCurrentThread(parameter);

                            int rotation = previewDegree;
                            boolean flip = parameter.flipH;
                            render.setRotation(rotation, flip, false);
                            // param refers to the same object as parameter, so the preview size
                            // here is the one read back just above.
                            render.setSize(param.previewWidth, param.previewHeight);
                            float sizeRatio = DisplayUtil.getScreenWidth() / DisplayUtil.getScreenHeight();
                            render.setSizeRatio(0, 0, sizeRatio);

                            if (cameraOpenListener != null) {
                                cameraOpenListener.onCameraOpen(CameraManagerForCameraWebview.this.cameraId, param, previewDegree);
                            }

                            // OES is enabled before startPreview hands the SurfaceTexture to the
                            // camera; frames then flow through callbackProxy.
                            render.enableOES(true);
                            camera.startPreview(render.getSurfaceTexture(), callbackProxy);
                            camera.focus(null, 0, 0, -1);
                            camera.invalidate();
                            // switching is cleared only after the preview has started, so a switch
                            // cannot begin halfway through setup.
                            synchronized (CameraManagerForCameraWebview.this) {
                                switching = false;
                            }
                        }
                    });
                    // Requests a frame so the draw queue runs the task queued above.
                    render.requestRender();
                } else {
                    Toast.makeText(context, "不支持的版本", Toast.LENGTH_SHORT).show();
                }
                camera.invalidate();
            }
        });
    }

    //=============================================================== CameraThread Open
    public void openCameraThread(final int cameraId) {
        // Same flow as openCameraMain, but for a camera thread object, and the open listener is
        // called twice: once here on the camera thread with the parameters as first read, and
        // again in the draw task after they are applied.
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3818, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId)}, this, changeQuickRedirect, false, 3818, new Class[]{int.class}, Void.TYPE);
            return;
        }
        ((CameraCommanderThread) camera).runOnCameraThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3822, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3822, new Class[0], Void.TYPE);
                    return;
                }
                // 计算显示角度
                int windowDegree;
                switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                    default:
                    case Surface.ROTATION_0:
                        windowDegree = 0;
                        break;
                    case Surface.ROTATION_90:
                        windowDegree = 90;
                        break;
                    case Surface.ROTATION_180:
                        windowDegree = 180;
                        break;
                    case Surface.ROTATION_270:
                        windowDegree = 270;
                        break;
                }
                // 打开相机
                ((CameraCommanderThread) (camera)).openCameraCurrentTread(cameraId);
                ((CameraCommanderThread) (camera)).getParameterCurrentThread(parameter);
                if (!parameter.valid) {
                    Toast.makeText(context, "无法打开相机，请检查权限设置", Toast.LENGTH_LONG).show();
                    synchronized (CameraManagerForCameraWebview.this) {
                        switching = false;
                    }
                    return;
                }
                // 计算预览角度
                final CameraInterface.Parameter params = parameter;
                final int previewDegree = (params.degree - windowDegree + 360) % 360;
                // This first call comes before maxPictureSize is set and before the parameters are
                // read back.
                if (cameraOpenListener != null) {
                    cameraOpenListener.onCameraOpen(CameraManagerForCameraWebview.this.cameraId, params, previewDegree);
                }
                if (Build.VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD_MR1) {
                    render.runOnDraw(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3823, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3823, new Class[0], Void.TYPE);
                                return;
                            }
                            int maxSize = render.getMaxTextureSize();
                            int maxPictureSize = getMaxSizeForCpuFreq(cpuFreq);
                            maxSize = maxSize > maxPictureSize ? maxPictureSize : maxSize;
                            parameter.maxPictureSize = maxSize;
                            ((CameraCommanderThread) (camera)).setParameterCurrentThread(parameter, false);
                            ((CameraCommanderThread) (camera)).getParameterCurrentThread(parameter);

                            int rotation = previewDegree;
                            boolean flip = parameter.flipH;
                            render.setRotation(rotation, flip, false);
                            render.setSize(params.previewWidth, params.previewHeight);
                            float sizeRatio = DisplayUtil.getScreenWidth() / DisplayUtil.getScreenHeight();
                            render.setSizeRatio(0, 0, sizeRatio);

                            // This second call sees the parameters as re-read after
                            // setParameterCurrentThread.
                            if (cameraOpenListener != null) {
                                cameraOpenListener.onCameraOpen(CameraManagerForCameraWebview.this.cameraId, params, previewDegree);
                            }

                            render.enableOES(true);
                            camera.startPreview(render.getSurfaceTexture(), callbackProxy);
                            camera.focus(null, 0, 0, -1);
                            camera.invalidate();
                            synchronized (CameraManagerForCameraWebview.this) {
                                switching = false;
                            }
                            // Requests one more frame after the preview starts, in addition to the
                            // request made after queuing.
                            render.requestRender();
                        }
                    });
                    render.requestRender();
                } else {
                    Toast.makeText(context, "不支持的版本", Toast.LENGTH_SHORT).show();
                }
                camera.invalidate();
            }

        });
    }

    //============================================================= Other
    // 根据CPU频率选择最大图片尺寸
    private int getMaxSizeForCpuFreq(int cpuFreq) {
        //@formatter:off
        final int[] cpuFreqLevel = new int[]{
                2000000,
                1750000,
                1500000,
                0
        };
        // Indexes match cpuFreqLevel: the first level that cpuFreq strictly exceeds picks the size
        // at the same index.
        final int[] maxSize = new int[]{
                8000,
                4000,
                2500,
                2000
        };
        //@formatter:on
        for (int i = 0; i < cpuFreqLevel.length; i++) {
            // Strictly greater: 2000000 exactly skips the first level and returns 4000, and
            // 1600000 returns 2500.
            if (cpuFreq > cpuFreqLevel[i]) {
                return maxSize[i];
            }
        }
        // Reached only when cpuFreq is 0 or negative, since 0 > 0 is false; the result equals the
        // last table entry.
        return 2000;
    }
}
