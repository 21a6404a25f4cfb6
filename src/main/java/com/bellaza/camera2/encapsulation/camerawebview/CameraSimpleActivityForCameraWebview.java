/*
 * Base camera screen that lays out a shared frame, inflates the subclass's own layout into a
 * container inside it, and builds a GL preview wired to a camera manager. onCreate sets the
 * content view, inflates the child layout, warns when the device lacks a camera, and then calls
 * initCamera. initCamera places a PureFilterViewForCameraWebview in the preview area, hands it to
 * the subclass's render, and creates the CameraManagerForCameraWebview with a frame callback and
 * the subclass's open listener. onResume, onPause and onDestroy forward to that manager, so they
 * depend on onCreate having run initCamera first.
 */
package com.bellaza.camera2.encapsulation.camerawebview;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.bellaza.glrender.base.PureFilterViewForCameraWebview;
import com.bellaza.glrender.base.SimpleRenderForCameraWebview;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 简单的相机的Activity类
 */
public abstract class CameraSimpleActivityForCameraWebview extends BaseActivity {
    /**
     * Static hook read by the PatchProxy check at the head of each method in this class; when
     * PatchProxy.isSupport returns true, the call is forwarded through accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the subclass layout inflated in onCreate; getContainer returns it, and it is null
     * before onCreate runs.
     */
    private FrameLayout containerLayout;
    /**
     * Assigned only in initCamera; the lifecycle overrides dereference it without a null check.
     */
    private CameraManagerForCameraWebview cameraManager;
    private RelativeLayout rootLayout;
    private PureFilterViewForCameraWebview filterView;
    private FrameLayout previewLayout;
    /**
     * Width divided by height of the root layout, set by a posted runnable after layout; it stays
     * 0 until that runnable has run, e.g. a 1080 by 1920 root gives 0.5625.
     */
    private float aspectRatio;

    /**
     * 获取子xml容器
     */
    public FrameLayout getContainer() {
        return containerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3824, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3824, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.camera_simple_activity1);

        containerLayout = (FrameLayout) findViewById(R.id.camera_simple_container_layout);
        // Passing containerLayout as the root attaches the inflated child layout to it directly.
        getLayoutInflater().inflate(setContentViewResId(),containerLayout);

        // Only shows a toast when the feature is missing; camera setup still continues.
        checkCameraFeature();

        initCamera();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3825, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The manager resumes after the Activity's own onResume has finished.
        cameraManager.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3826, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Paused after super.onPause, mirroring the order used in onResume.
        cameraManager.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3827, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        cameraManager.onDestroy();
    }

    //检查手机Camera功能是否支持
    private void checkCameraFeature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3828, new Class[0], Void.TYPE);
            return;
        }
        // PackageManager.FEATURE_CAMERA reports whether the device has a camera.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            Toast.makeText(this, "很抱歉，您的设备可能不支持摄像头功能！", Toast.LENGTH_LONG).show();
        }
    }

    private void initCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3829, new Class[0], Void.TYPE);
            return;
        }
        rootLayout = (RelativeLayout) findViewById(R.id.camera_simple_root1);

        // Posting defers the measurement until after the first layout pass; read directly in
        // onCreate, the measured sizes would still be 0.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3830, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3830, new Class[0], Void.TYPE);
                    return;
                }
                int viewWidth = rootLayout.getMeasuredWidth();
                int viewHeight = rootLayout.getMeasuredHeight();

                // Float division, so a zero height yields Infinity or NaN rather than an
                // exception.
                aspectRatio = (float) viewWidth / (viewHeight);
            }
        });

        // preview the filter and adjust the render
        filterView = new PureFilterViewForCameraWebview(this);

        previewLayout = (FrameLayout) findViewById(R.id.camera_simple_preview_layout);
        // The GL view fills the preview area that the shared layout reserves.
        previewLayout.addView(filterView);
        SimpleRenderForCameraWebview imageRender = getImageRender();
        imageRender.setGLSurfaceView(filterView);
        // With RENDERMODE_WHEN_DIRTY the GLSurfaceView draws only when requestRender is called,
        // not continuously.
        filterView.setRenderMode(android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // The callback receives preview frames as raw bytes with width, height and format; here
        // frames are only logged and errors are ignored.
        cameraManager = new CameraManagerForCameraWebview(this, imageRender, new CameraInterface.ImageCallBack() {
            @Override
            public void onHandle(byte[] data, int w, int h, int format) {
                if (PatchProxy.isSupport(new Object[]{data, new Integer(w), new Integer(h), new Integer(format)}, this, changeQuickRedirect, false, 3831, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data, new Integer(w), new Integer(h), new Integer(format)}, this, changeQuickRedirect, false, 3831, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                //这里只打印预览帧信息，没有具体处理
                Log.e("CameraSimple","w: " + w + " h: " +h + " format: "+ format);
            }

            @Override
            public void onError(String message) {
            }
        });
        // The open listener is set before init() so it is already in place when init runs.
        cameraManager.setOnCameraOpenListener(getOnCameraOpenListener());
        cameraManager.init();
    }

    /**
     * 获取滤镜Render的逻辑处理
     */
    abstract public SimpleRenderForCameraWebview getImageRender();

    /**
     * 获取相机打开的Listener
     */
    abstract public OnCameraOpenListener getOnCameraOpenListener();

    /**
     * 获取子类的布局文件
     */
    abstract public int setContentViewResId();
}
