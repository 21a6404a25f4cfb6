/*
 * Drives a live camera preview through a LiveRender and preselects the filter registered under
 * IF_CRAYON_FILTER when the renderer is built. initializeRenderer creates the renderer and hooks
 * surface teardown so GL cleanup finishes before the surface goes away. It also binds the renderer
 * to the container's camera view and builds the frame callback, which feeds each preview buffer to
 * the renderer with the current wall-clock time. launchCameraInner needs that renderer and
 * callback, so it must come after initializeRenderer; it queues the rotation, size and preview
 * start on the renderer and then requests a render.
 */
package com.bellaza.infashion.ilive.camera;

import android.app.Activity;
import android.os.ConditionVariable;
import android.view.SurfaceHolder;

import com.bellaza.imagecapture.adrian.camera.CameraManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imagecapture.adrian.camera.view.CameraView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.lib.in.ilive.camera.refactor.LiveRender;

public class LiveCameraManager extends CameraManager {

    private static final String TAG = "LiveCameraManager";

    private LiveRender mRenderer;

    private CameraInterface.ImageCallBack mImageCallBack;

    /**
     * Aspect ratio handed to the renderer when the queued launch task runs, and 0 until setRatio
     * is called. A value set after that task has run takes effect only at the next launch.
     */
    private float mPreviewRatio;

    public LiveCameraManager(Activity context, boolean noSense) {
        super(context, noSense);
    }

    public void setRatio(float ratio) {
        mPreviewRatio = ratio;
    }

    /**
     * Does nothing until initializeRenderer has created the renderer.
     */
    public void setStartReadPixels(boolean start) {
        if (mRenderer != null) {
            mRenderer.setStartReadPixels(start);
        }
    }

    @Override
    protected void initializeRenderer(final Activity activity, Object... args) {
        KtImageFilterTools tools = SingtonFilterTool.INSTANCE().getValue();
        tools.setCurrent(SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey("IF_CRAYON_FILTER"));
        // args[0] must be a Boolean, since it is cast and unboxed here; an empty args array or
        // another type in that slot throws.
        mRenderer = new LiveRender(activity, tools, getSolutionLevel(), (boolean) args[0]);
        mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
            @Override
            public void onDestroyed(SurfaceHolder holder) {
                if (mRenderer != null) {
                    long startTime = System.currentTimeMillis();
                    mRenderer.onSurfaceDestroyedFps();
                    Log.e(TAG, "onSurfaceDestroyedFps consume = " + (System.currentTimeMillis() - startTime));
                    // The condition starts closed, so block() below holds the calling thread until
                    // the queued task opens it. This means the renderer's GL state and the filter
                    // tools' GL work are released before onDestroyed returns.
                    final ConditionVariable condition = new ConditionVariable();
                    mRenderer.runOnDrawEnd(new Runnable() {
                        @Override
                        public void run() {
                            long startTime = System.currentTimeMillis();
                            mRenderer.onSurfaceDestroyedGL();
                            KtImageFilterTools tools = mRenderer.getTools();
                            if (tools != null) {
                                tools.clearGLWorks();
                            }
                            Log.e(TAG, "surfaceDestroyed consume = " + (System.currentTimeMillis() - startTime));
                            condition.open();
                        }
                    });
                    // A render is requested so the renderer executes the queued cleanup task,
                    // which the block() that follows waits on.
                    mRenderer.requestRender();
                    condition.block();
                }
            }
        });
        mRenderer.setGLSurfaceView(mCameraContainer.getCameraView());
        mImageCallBack = new CameraInterface.ImageCallBack() {
            @Override
            public void onHandle(byte[] data, int width, int height, int orientation) {
                mRenderer.onFrame(data, width, height, orientation,
                        System.currentTimeMillis());
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    @Override
    protected void checkPermission(boolean hasPermission) {
    }

    @Override
    protected void launchCameraInner(final int cameraId, final CameraInterface.Parameter parameters) {
        mRenderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Camera rotation relative to the display, kept in 0 to 359: with degree 90 and
                // display 270, (90 - 270 + 360) % 360 = 180.
                int _degrees = (parameters.degree
                        - CameraUtils.getDisplayDegree((Activity) mRenderer.getContext()) + 360) % 360;
                android.util.Log.e("AdrianTestActivity", "launchCameraInner: " + "tid: " + Thread.currentThread().getId() + " cameraId: " + cameraId + " fboW: " + mRenderer.getFBOSize()[0] + " fboH: " + mRenderer.getFBOSize()[1] + " parameters.degree: " + parameters.degree + " _degrees: " + _degrees);
                mRenderer.setRotation(_degrees, parameters.flipH, false);
                mRenderer.setSize(parameters.previewWidth,
                        parameters.previewHeight);
                mRenderer.setSizeRatio(0, 0, mPreviewRatio);
                mRenderer.setScaleType(1);
                // Preview starts last, once rotation, size, ratio and scale type are set, and it
                // delivers frames through mImageCallBack.
                mCamera.startPreview(mRenderer.getSurfaceTexture(),
                        mImageCallBack);
                mCamera.invalidate();
            }
        });

        // Requests a render so the queued launch task is executed.
        mRenderer.requestRender();

    }

    private int getSolutionLevel() {
        return 3;
    }

    public int getMaxPictureSize() {
        return mRenderer.getMaxTextureSize();
    }
}
