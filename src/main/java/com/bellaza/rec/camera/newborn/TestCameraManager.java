/*
 * Camera manager that renders the preview through TestRender using the filter registered under
 * IF_CRAYON_FILTER in the shared filter tool. initializeRenderer builds the renderer and a
 * GL-destroyed hook on the camera container. launchCameraInner then queues rotation, size, ratio
 * and preview start to run inside the renderer's next draw, reading the ratio stored by setRatio
 * at that moment. Frames delivered to imageCallBack are ignored. When the GL surface is destroyed,
 * the destroying thread waits until the renderer has released its GL state at the end of a draw.
 */
package com.bellaza.rec.camera.newborn;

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
    private TestRender render;
    private float ratio;
    /**
     * Preview callback whose handlers are empty, so frame data and error strings from startPreview
     * are dropped.
     */
    private CameraInterface.ImageCallBack imageCallBack;

    public TestCameraManager(Activity activity, Object... params) {
        super(activity, params);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void initializeRenderer(Activity activity, Object... params) {
        if (PatchProxy.isSupport(new Object[]{activity, params}, this, changeQuickRedirect, false, 25594, new Class[]{Activity.class, Object[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, params}, this, changeQuickRedirect, false, 25594, new Class[]{Activity.class, Object[].class}, Void.TYPE);
        } else {
            // The filter is selected on the shared singleton tool, and the renderer below is built
            // with that same instance.
            KtImageFilterTools iftools = SingtonFilterTool.INSTANCE().getValue();
            iftools.setCurrent(SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey("IF_CRAYON_FILTER"));
            // The texture id comes from getDefaultTextureId, which returns 0.
            render = new TestRender(activity, iftools, getDefaultTextureId());
            mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDestroyed(SurfaceHolder holder) {
                    if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 25597, new Class[]{SurfaceHolder.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 25597, new Class[]{SurfaceHolder.class}, Void.TYPE);
                    } else {
                        if (render != null) {
                            // The GL-side release is queued with runOnDrawEnd instead of being
                            // called here, and this thread then blocks on lock until that task has
                            // run.
                            render.onSurfaceDestroyedFps();
                            ConditionVariable lock = new ConditionVariable();
                            render.runOnDrawEnd(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25598, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25598, new Class[0], Void.TYPE);
                                    } else {
                                        render.onSurfaceDestroyedGL();
                                        KtImageFilterTools tools = render.getTools();
                                        if (tools != null) {
                                            tools.clearGLWorks();
                                        }
                                        lock.open();
                                    }
                                }
                            });
                            // Forces a draw so the queued task runs; lock.block() returns only
                            // after the task calls lock.open().
                            render.requestRender();
                            lock.block();
                        }
                    }
                }
            });
            render.setGLSurfaceView(mCameraContainer.getCameraView());
            imageCallBack = new CameraInterface.ImageCallBack() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onHandle(byte[] data, int width, int height, int degree) {
                }

                @Override
                public void onError(String exception) {
                }
            };
        }
    }

    private int getDefaultTextureId() {
        return 0;
    }

    @Override
    public void launchCameraInner(final int cameraId, final CameraInterface.Parameter parameter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), parameter}, this, changeQuickRedirect, false, 25595, new Class[]{int.class, CameraInterface.Parameter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), parameter}, this, changeQuickRedirect, false, 25595, new Class[]{int.class, CameraInterface.Parameter.class}, Void.TYPE);
        } else {
            // Setup is queued with runOnDraw and triggered by requestRender, so it runs within the
            // renderer's draw cycle instead of on the caller's thread.
            render.runOnDraw(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25599, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25599, new Class[0], Void.TYPE);
                    } else {
                        // Camera degree minus display degree, folded into 0..359: degree 90 with
                        // display 270 gives (90 - 270 + 360) % 360 = 180; the + 360 keeps the
                        // result non-negative when the display degree is larger.
                        int _degrees = (parameter.degree - CameraUtils.getDisplayDegree((Activity) render.getContext()) + 360) % 360;
                        Log.e("AdrianTestActivity", "launchCameraInner: tid: " + Thread.currentThread().getId() + " cameraId: " + cameraId + " fboW: " + render.getFBOSize()[0] + " fboH: " + render.getFBOSize()[1] + " parameters.degree: " + parameter.degree + " _degrees: " + _degrees);
                        render.setRotation(_degrees, parameter.flipH, false);
                        render.setSize(parameter.previewWidth, parameter.previewHeight);
                        // ratio is read when the task runs, so a setRatio call made before then
                        // takes effect.
                        render.setSizeRatio(0, 0, ratio);
                        render.setScaleType(1);
                        // The preview starts only after rotation, size, ratio and scale type are
                        // set on the renderer whose surface texture it feeds.
                        mCamera.startPreview(render.getSurfaceTexture(), imageCallBack);
                        mCamera.invalidate();
                    }
                }
            });
            render.requestRender();
        }
    }

    @Override
    public void checkPermission(boolean defaultPermission) {
        // No permission check is done; defaultPermission is ignored.
        return;
    }

    public int getMaxPictureSize() {
        // Reports the renderer's maximum texture size, so render must already exist, i.e.
        // initializeRenderer must have run.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25596, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25596, new Class[0], Integer.TYPE)).intValue() : render.getMaxTextureSize();
    }
}
