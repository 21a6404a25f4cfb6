/*
 * CameraManager for the test screen that renders the preview through a TestRender set to one image
 * filter. initializeRenderer picks the filter, builds the renderer, binds it to the container's
 * camera view and registers a teardown that waits for GL cleanup on the render thread.
 * launchCameraInner queues rotation, size and aspect setup on the render thread and starts the
 * preview into the renderer's SurfaceTexture. setRatio must be called before a launch, because the
 * queued step reads ratio when it runs.
 */
package com.bellaza.test;

import android.app.Activity;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bellaza.imagecapture.adrian.camera.CameraManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imagecapture.adrian.camera.view.CameraView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TestCameraManager extends CameraManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TestRender renderer;
    /**
     * Width-over-height ratio handed to setSizeRatio; stays 0 until setRatio is called.
     */
    private float ratio;

    private CameraInterface.ImageCallBack imageCallback;


    public TestCameraManager(Activity activity, Object... args) {
        super(activity, args);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void initializeRenderer(final Activity activity, Object... args) {
        if (PatchProxy.isSupport(new Object[]{activity, args}, this, changeQuickRedirect, false, 25661, new Class[]{Activity.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, args}, this, changeQuickRedirect, false, 25661, new Class[]{Activity.class, Object[].class}, Void.TYPE);
            return;
        }

        // The filter is found by its key through getJniPositionByKey and made current on the
        // shared tools instance before the renderer is built with it.
        final KtImageFilterTools tools = SingtonFilterTool.INSTANCE().getValue();
        int key = SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey("IF_CRAYON_FILTER");
        tools.setCurrent(key);

        int renderFlag = getDefaultRenderFlag();

        renderer = new TestRender(activity, tools, renderFlag);
        mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDestroyed(SurfaceHolder holder) {
                if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 25664, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 25664, new Class[]{SurfaceHolder.class}, Void.TYPE);
                    return;
                }
                // If no renderer was created, nothing is torn down.
                if (renderer != null) {
                    renderer.onSurfaceDestroyedFps();
                    // The steps below make this callback wait. Cleanup is queued to run after the
                    // next draw, requestRender forces that draw, and block() returns only after
                    // the runnable opens the condition, so GL state is released before this
                    // callback returns.
                    final ConditionVariable conditionVariable = new ConditionVariable();
                    renderer.runOnDrawEnd(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25665, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25665, new Class[0], Void.TYPE);
                                return;
                            }
                            renderer.onSurfaceDestroyedGL();
                            KtImageFilterTools renderTools = renderer.getTools();
                            if (renderTools != null) {
                                // Clears the tools' GL work only when the renderer still has
                                // tools.
                                renderTools.clearGLWorks();
                            }
                            conditionVariable.open();
                        }
                    });
                    renderer.requestRender();
                    conditionVariable.block();
                }
            }
        });

        // The renderer draws into the container's camera view, which initialize has just set up.
        renderer.setGLSurfaceView(mCameraContainer.getCameraView());

        // Both handlers are empty, so frames and errors passed to this callback by startPreview
        // are dropped.
        imageCallback = new CameraInterface.ImageCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHandle(byte[] bytes, int width, int height, int rotation) {
            }

            @Override
            public void onError(String msg) {

            }
        };
    }

    private int getDefaultRenderFlag() {
        return 0;
    }

    @Override
    public void launchCameraInner(final int cameraId, final CameraInterface.Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), parameter}, this, changeQuickRedirect, false, 25662, new Class[]{int.class, CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), parameter}, this, changeQuickRedirect, false, 25662, new Class[]{int.class, CameraInterface.Parameter.class}, Void.TYPE);
            return;
        }
        // The setup runs on the render thread through runOnDraw; the requestRender after it
        // triggers the draw that executes it.
        renderer.runOnDraw(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25666, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25666, new Class[0], Void.TYPE);
                    return;
                }
                // Camera rotation relative to the display, kept in 0..359. With parameter.degree
                // 90 and display degree 0 it is 90; with degree 0 and display 90 it is (0 - 90 +
                // 360) % 360 = 270. The + 360 keeps the result non-negative.
                int _degrees = (parameter.degree - CameraUtils.getDisplayDegree((Activity) (renderer.getContext())) + 360) % 360;
                Log.e("AdrianTestActivity", "launchCameraInner:"
                        + " tid: " + Thread.currentThread().getId()
                        + " cameraId: " + cameraId
                        + " fboW: " + renderer.getFBOSize()[0]
                        + " fboH: " + renderer.getFBOSize()[1]
                        + " parameters.degree: " + parameter.degree
                        + " _degrees: " + _degrees
                );
                renderer.setRotation(_degrees, parameter.flipH, false);

                // Size, ratio and scale type are applied first, so they are in place before
                // startPreview sends frames to the renderer's SurfaceTexture.
                renderer.setSize(parameter.previewWidth, parameter.previewHeight);
                renderer.setSizeRatio(0, 0, ratio);
                renderer.setScaleType(1);
                mCamera.startPreview(renderer.getSurfaceTexture(), imageCallback);
                mCamera.invalidate();
            }
        });
        renderer.requestRender();
    }

    /**
     * Empty override: no permission check is made, whatever needCheck says.
     */
    @Override
    public void checkPermission(boolean needCheck) {
    }

    /**
     * Reports the renderer's maximum texture size as the largest picture size. renderer is set
     * only in initializeRenderer, so a call before it throws NullPointerException.
     */
    public int getMaxPictureSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25663, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25663, new Class[0], Integer.TYPE);
        }
        return renderer.getMaxTextureSize();
    }
}
