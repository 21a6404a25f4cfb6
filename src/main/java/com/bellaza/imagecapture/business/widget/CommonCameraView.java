/*
 * Hosts an OpenGL camera preview inside a RelativeLayout and forwards camera, view and lifecycle
 * calls to three injected interfaces instead of handling them itself. makeCommonCameraView fixes
 * the setup order the other methods rely on: the renderer goes to the lifecycle interface, the
 * constructor stores the three interfaces, onCreate inflates the layout, setRenderer stores the
 * renderer, and init builds the preview views, binds them to the renderer and the view interface,
 * then initializes the lifecycle interface. Most methods first let PatchProxy dispatch to a
 * registered replacement through changeQuickRedirect and otherwise delegate a single call.
 */
package com.bellaza.imagecapture.business.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imagecapture.business.CommonCameraLifeCircleInterface;
import com.bellaza.imagecapture.business.CommonCameraViewInterface;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.renderer.CommonSurfaceView;
import com.bellaza.lib.core.imagecapture.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 摄像头View（基于SurfaceView）
 */
public class CommonCameraView extends RelativeLayout implements CommonCameraInterface, CommonCameraLifeCircleInterface, CommonCameraViewInterface {
    /**
     * Shared by every instance; when PatchProxy.isSupport accepts it for a method, that method's
     * body is skipped and the result of accessDispatch is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by setRenderer and read by bindPreviewViews, so it must be set before init or
     * setGLSurfaceView is called on null.
     */
    private BaseRenderer renderer;
    /**
     * Taken by casting the constructor's Context, so a Context that is not an Activity fails with
     * ClassCastException at construction.
     */
    private Activity activity;
    private CommonSurfaceView surfaceView;
    private CameraFocusImageView focusImageView;
    /**
     * Target of openCamera, switchCamera, closeCamera and takePicture.
     */
    private CommonCameraInterface cameraInterface;
    /**
     * Target of the preview, focus, camera-id and callback calls; it also receives the preview
     * layout and focus view built in initViews.
     */
    private CommonCameraViewInterface cameraViewInterface;
    /**
     * Target of the lifecycle and parameter calls; makeCommonCameraView hands it the renderer
     * before this view is constructed.
     */
    private CommonCameraLifeCircleInterface lifeCircleInterface;
    /**
     * Found in the inflated layout by onCreate and null until then.
     */
    private RootView container;
    /**
     * Assigned only in initViews, so onResume and getPreviewLayout see null before init runs.
     */
    private CameraPreviewLayout previewLayout = null;

    /**
     * The XML constructors leave all three delegate interfaces unset; they must be supplied
     * through the setters before any delegating method is called.
     */
    public CommonCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    public CommonCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (Activity) context;
    }

    public CommonCameraView(Context context, CommonCameraInterface cameraInf, CommonCameraViewInterface cameraViewInf, CommonCameraLifeCircleInterface lifeCircleInf) {
        super(context);
        activity = (Activity) context;
        // Only stores the delegates; the layout is not inflated until onCreate.
        setCommonCameraInterface(cameraInf);
        setCommonCameraViewInterface(cameraViewInf);
        setCommonCameraLifeCircleInterface(lifeCircleInf);
    }

    public static CommonCameraView makeCommonCameraView(Context context, BaseRenderer renderer,
                                                        CommonCameraInterface cameraInf,
                                                        CommonCameraViewInterface cameraViewInf,
                                                        CommonCameraLifeCircleInterface lifeCircleInf) {
        // For this static factory the dispatch passes null as the target and true as the static
        // flag, unlike the instance methods.
        if (PatchProxy.isSupport(new Object[]{context, renderer, cameraInf, cameraViewInf, lifeCircleInf}, null, changeQuickRedirect, true, 5453, new Class[]{Context.class, BaseRenderer.class, CommonCameraInterface.class, CommonCameraViewInterface.class, CommonCameraLifeCircleInterface.class}, CommonCameraView.class)) {
            return (CommonCameraView) PatchProxy.accessDispatch(new Object[]{context, renderer, cameraInf, cameraViewInf, lifeCircleInf}, null, changeQuickRedirect, true, 5453, new Class[]{Context.class, BaseRenderer.class, CommonCameraInterface.class, CommonCameraViewInterface.class, CommonCameraLifeCircleInterface.class}, CommonCameraView.class);
        }
        // The lifecycle interface gets the renderer first, well ahead of its own init call at the
        // end of init().
        lifeCircleInf.setRenderer(renderer);
        CommonCameraView commonCameraView = new CommonCameraView(context, cameraInf, cameraViewInf, lifeCircleInf);
        // onCreate must inflate the layout before initViews can find the preview layout, and
        // setRenderer must run before init so bindPreviewViews has a renderer.
        commonCameraView.onCreate();
        commonCameraView.setRenderer(renderer);
        commonCameraView.init();
        return commonCameraView;
    }

    @Override
    public void openCamera(int cameraID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraID)}, this, changeQuickRedirect, false, 5454, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraID)}, this, changeQuickRedirect, false, 5454, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Pure delegation; with cameraInterface still null this call throws.
        cameraInterface.openCamera(cameraID);
    }

    @Override
    public void switchCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5455, new Class[0], Void.TYPE);
            return;
        }
        cameraInterface.switchCamera();
    }

    @Override
    public void closeCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5456, new Class[0], Void.TYPE);
            return;
        }
        cameraInterface.closeCamera();
    }

    @Override
    public void takePicture(TakePhotoCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, 5457, new Class[]{TakePhotoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, 5457, new Class[]{TakePhotoCallback.class}, Void.TYPE);
            return;
        }
        cameraInterface.takePicture(cb);
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5458, new Class[0], Void.TYPE);
            return;
        }
        // The camera-feature check runs again here after onCreate; it only warns with a toast and
        // does not stop setup.
        checkCameraFeature();
        // Needs the layout inflated by onCreate and the renderer stored by setRenderer.
        initViews();
        // Runs last, after the preview layout and focus view have been passed to the view
        // interface.
        lifeCircleInterface.init();
    }

    @Override
    public void setRenderer(BaseRenderer renderer) {
        // Only stores the reference; nothing is bound until init.
        this.renderer = renderer;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5459, new Class[0], Void.TYPE);
            return;
        }
        // Inflates into this view itself, so the layout's views become children reachable through
        // findViewById.
        inflate(activity, R.layout.simple_activity_layout, this);
        // The cast requires the root container in the layout to be a RootView.
        container = (RootView) findViewById(R.id.simple_camera_root_container);
        checkCameraFeature();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5460, new Class[0], Void.TYPE);
            return;
        }
        // Reveals the preview layout that initViews hid with GONE; previewLayout is null until
        // init has run.
        previewLayout.setVisibility(VISIBLE);
        lifeCircleInterface.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5461, new Class[0], Void.TYPE);
            return;
        }
        // Only forwards; the preview layout stays visible after a pause.
        lifeCircleInterface.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5462, new Class[0], Void.TYPE);
            return;
        }
        lifeCircleInterface.onDestroy();
    }

    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5463, new Class[0], Void.TYPE);
            return;
        }
        lifeCircleInterface.quit();
    }

    @Override
    public CameraInterface.Parameter getParameters() {
        // Parameters are read from the lifecycle interface, not from the camera interface.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], CameraInterface.Parameter.class) ? (CameraInterface.Parameter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5464, new Class[0], CameraInterface.Parameter.class) : lifeCircleInterface.getParameters();
    }

    @Override
    public void setParameters(CameraInterface.Parameter parameter, boolean needCallback) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments while the declared
        // type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{parameter, new Byte(needCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5465, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parameter, new Byte(needCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5465, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // needCallback is passed through unchanged.
        lifeCircleInterface.setParameters(parameter, needCallback);
    }

    @Override
    public void setFocusView(CameraFocusImageView focusView) {
        if (PatchProxy.isSupport(new Object[]{focusView}, this, changeQuickRedirect, false, 5466, new Class[]{CameraFocusImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{focusView}, this, changeQuickRedirect, false, 5466, new Class[]{CameraFocusImageView.class}, Void.TYPE);
            return;
        }
        // Public, and also called by bindPreviewViews with the view built in initViews.
        cameraViewInterface.setFocusView(focusView);
    }

    @Override
    public void setPreviewLayout(FrameLayout previewLayout) {
        if (PatchProxy.isSupport(new Object[]{previewLayout}, this, changeQuickRedirect, false, 5467, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previewLayout}, this, changeQuickRedirect, false, 5467, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        // The parameter shadows the field; bindPreviewViews passes the field here.
        cameraViewInterface.setPreviewLayout(previewLayout);
    }

    @Override
    public int getCurrentCameraId() {
        // Answered by the view interface rather than the camera interface.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5468, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5468, new Class[0], Integer.TYPE)).intValue() : cameraViewInterface.getCurrentCameraId();
    }

    @Override
    public boolean isTakingPicture() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5469, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5469, new Class[0], Boolean.TYPE)).booleanValue() : cameraViewInterface.isTakingPicture();
    }

    @Override
    public void setOnCameraOpenListener(OnCameraOpenListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5470, new Class[]{OnCameraOpenListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5470, new Class[]{OnCameraOpenListener.class}, Void.TYPE);
            return;
        }
        cameraViewInterface.setOnCameraOpenListener(listener);
    }

    @Override
    public void setCameraPreviewCallback(CameraInterface.ImageCallBack imageCallBack) {
        if (PatchProxy.isSupport(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5471, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imageCallBack}, this, changeQuickRedirect, false, 5471, new Class[]{CameraInterface.ImageCallBack.class}, Void.TYPE);
            return;
        }
        cameraViewInterface.setCameraPreviewCallback(imageCallBack);
    }

    @Override
    public void setPreviewRect(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5472, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5472, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Width and height are forwarded without any check.
        cameraViewInterface.setPreviewRect(width, height);
    }

    /**
     * 摄像头接口
     *
     * @param commCameraInf 摄像头接口实现
     */
    public void setCommonCameraInterface(CommonCameraInterface commCameraInf) {
        // Plain assignment; a later call replaces the delegate used by openCamera, switchCamera,
        // closeCamera and takePicture.
        cameraInterface = commCameraInf;
    }

    /**
     * 摄像头视图接口
     *
     * @param commCameraViewInf 摄像头视图接口实现
     */
    public void setCommonCameraViewInterface(CommonCameraViewInterface commCameraViewInf) {
        cameraViewInterface = commCameraViewInf;
    }

    /**
     * 摄像头生命周期接口
     *
     * @param commCameraLifeCircleInf 摄像头生命周期接口实现
     */
    public void setCommonCameraLifeCircleInterface(CommonCameraLifeCircleInterface commCameraLifeCircleInf) {
        lifeCircleInterface = commCameraLifeCircleInf;
    }

    /**
     * 检查是否支持摄像头特性
     */
    private void checkCameraFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5473, new Class[0], Void.TYPE);
            return;
        }
        // Only the general FEATURE_CAMERA flag is tested; when it is absent a long toast is shown
        // and setup carries on.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(activity, "很抱歉，您的设备可能不支持摄像头功能！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5474, new Class[0], Void.TYPE);
            return;
        }
        // A new surface view is created each time initViews runs.
        surfaceView = new CommonSurfaceView(activity);
        previewLayout = (CameraPreviewLayout) findViewById(R.id.simple_camera_preview_layout);
        // Hidden until onResume makes it visible, so the preview does not show before the
        // lifecycle resumes.
        previewLayout.setVisibility(View.GONE);
        // 预览图层
        previewLayout.addView(surfaceView);
        // 对焦框
        focusImageView = new CameraFocusImageView(activity);
        // Wrap-content size with top-left gravity places the focus view at the origin of the
        // FrameLayout-based preview layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        focusImageView.setLayoutParams(layoutParams);
        // Added after the surface view, so it is drawn above the preview.
        previewLayout.addView(focusImageView);
        // Binding happens only once both views are in the layout.
        bindPreviewViews();
    }

    /**
     * 关联views
     */
    private void bindPreviewViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5475, new Class[0], Void.TYPE);
            return;
        }
        // Hands the GL surface to the renderer; renderer must already be set.
        renderer.setGLSurfaceView(surfaceView);
        // With RENDERMODE_WHEN_DIRTY frames are drawn only when a render is requested, not
        // continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        /**
         * 设置预览布局
         */
        setPreviewLayout(previewLayout);
        /**
         * 设置focusRect的ImageView
         */
        setFocusView(focusImageView);
    }

    /**
     * Null until onCreate has inflated the layout.
     */
    public RootView getContainer() {
        return container;
    }

    public CameraPreviewLayout getPreviewLayout() {
        return previewLayout;
    }

    public CommonSurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * 重置surface背景色 透明
     */
    public void resetSurfaceBg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5476, new Class[0], Void.TYPE);
            return;
        }
        // Color 0 is fully transparent in ARGB.
        surfaceView.setBackgroundColor(0);
    }
}
