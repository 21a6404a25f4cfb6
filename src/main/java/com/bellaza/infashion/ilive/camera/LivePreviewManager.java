/*
 * Runs a beautified live preview through a LivePreviewRender, with tap-to-focus on the camera view
 * container and switching between a beauty filter and the plain filter by index. The constructor
 * installs a gesture detector whose single tap asks the camera to focus and starts the focus
 * indicator. The result comes back through autoFocusCallback. The constructor then loads the
 * filter keys from a string-array resource into static fields. initializeRenderer builds the
 * renderer, the blocking surface-teardown hook and the frame callback, all of which
 * launchCameraInner depends on. enableInBeauty relies on the static indices computed by
 * initLiveFilters.
 */
package com.bellaza.infashion.ilive.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.ConditionVariable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bellaza.app.ilive.R;
import com.bellaza.imagecapture.adrian.camera.CameraManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imagecapture.adrian.camera.view.CameraView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;

public class LivePreviewManager extends CameraManager {
    private LivePreviewRender mRenderer;

    private CameraInterface.ImageCallBack mImageCallBack;
    public boolean mCheckPermission;
    private float mPreviewRatio;
    private GestureDetector mGesture;
    private boolean forbidFocusView;

    /**
     * Both outcomes post the focus view update through runOnUiThread on the renderer's context,
     * which must be an Activity for the cast to hold; a missing focus view is skipped.
     */
    private final CameraInterface.FocusCallBack autoFocusCallback = new CameraInterface.FocusCallBack() {

        @Override
        public void onHandle(boolean success) {
            if (success) {
                ((Activity) (mRenderer.getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在相机的onFoucus回调中更改焦点框的状态
                        if (getCameraViewContainer().getFocusView() != null) {
                            getCameraViewContainer().getFocusView().onFocusSuccess();
                        }
                    }
                });
            } else {
                ((Activity) (mRenderer.getContext())).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getCameraViewContainer().getFocusView() != null) {
                            getCameraViewContainer().getFocusView().onFocusFailed();
                        }
                    }
                });
            }
        }
    };

    public LivePreviewManager(Activity context, Object... objs) {
        super(context, objs);

        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Tap coordinates are view pixels truncated to int, and the same point goes to the
                // camera focus request and to the focus indicator. Both camera facings take the
                // same path.
                final Point point = new Point((int) e.getX(), (int) e.getY());
                if (mRenderer.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera.focus(autoFocusCallback, (int) e.getX(), (int) e.getY(), 300);
                    getCameraViewContainer().getFocusView().startFocus(point);
                } else {
                    mCamera.focus(autoFocusCallback, (int) e.getX(), (int) e.getY(), 300);
                    getCameraViewContainer().getFocusView().startFocus(point);
                }
                return true;
            }

            // Double taps and flings are consumed with no action.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return true;
            }
        });

        if (getCameraViewContainer() != null) {
            getCameraViewContainer().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While focus is not forbidden, every touch goes to the detector and is
                    // consumed; when it is forbidden, returning false lets the event reach other
                    // handlers.
                    if (!forbidFocusView) {
                        mGesture.onTouchEvent(event);
                        return true;
                    }

                    return false;
                }
            });
        }

        // Runs after the touch setup and fills the static key and index fields that enableInBeauty
        // reads.
        initLiveFilters(context);
    }


    public void setRatio(float ratio) {
        mPreviewRatio = ratio;
    }

    public void forbidFocusView(boolean forbid) {
        forbidFocusView = forbid;
    }

    /**
     * Forwarded to the renderer's empty handler, so initializeRenderer must have run first.
     */
    public void setClearScreen(boolean clearScreen) {
        mRenderer.setClearScreen(clearScreen);
    }

    @Override
    protected void initializeRenderer(final Activity activity, Object... args) {
        KtImageFilterTools tools = SingtonFilterTool.INSTANCE().getValue();
        mRenderer = new LivePreviewRender(activity, tools, getSolutionLevel());

        mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
            @Override
            public void onDestroyed(SurfaceHolder holder) {
                if (mRenderer != null) {
                    mRenderer.onSurfaceDestroyedFps();
                    // Created closed, so block() below waits on this thread until the queued task
                    // has released the renderer's GL state and cleared the filter tools' GL work.
                    // requestRender asks for the render pass that runs that task.
                    final ConditionVariable condition = new ConditionVariable();
                    mRenderer.runOnDrawEnd(new Runnable() {
                        @Override
                        public void run() {
                            mRenderer.onSurfaceDestroyedGL();
                            KtImageFilterTools tools = mRenderer.getTools();
                            if (tools != null) {
                                tools.clearGLWorks();
                            }
                            condition.open();
                        }
                    });
                    mRenderer.requestRender();
                    condition.block();
                }
            }
        });

        mRenderer.setGLSurfaceView(mCameraContainer.getCameraView());

        mImageCallBack = new CameraInterface.ImageCallBack() {
            @Override
            public void onHandle(byte[] data, int width, int height, int orientation) {
                // Each frame is passed with a fixed timestamp of 1000.
                mRenderer.onFrame(data, width, height, orientation,
                        1000);
            }

            @Override
            public void onError(String error) {
            }
        };
    }

    private int getSolutionLevel() {
        return 0;
    }

    @Override
    protected void launchCameraInner(final int cameraId, final CameraInterface.Parameter parameters) {
        mRenderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // (degree - displayDegree + 360) % 360 keeps the relative rotation in 0 to 359;
                // for degree 270 and display 0 it gives 270.
                int _degrees = (parameters.degree
                        - CameraUtils.getDisplayDegree((Activity) mRenderer.getContext()) + 360) % 360;
                Log.e("AdrianTestActivity", "launchCameraInner: " + "tid: " + Thread.currentThread().getId() + " cameraId: " + cameraId + " fboW: " + mRenderer.getFBOSize()[0] + " fboH: " + mRenderer.getFBOSize()[1] + " parameters.degree: " + parameters.degree + " _degrees: " + _degrees);
                mRenderer.setRotation(_degrees, parameters.flipH, false);
                mRenderer.setSize(parameters.previewWidth,
                        parameters.previewHeight);
                mRenderer.setSizeRatio(0, 0, mPreviewRatio);
                mRenderer.setScaleType(1);
                // The preview starts last, after rotation, size, scale type and the mPreviewRatio
                // value read at this moment are applied.
                mCamera.startPreview(mRenderer.getSurfaceTexture(),
                        mImageCallBack);
                mCamera.invalidate();
            }
        });

        // Asks for a render so the queued launch task is executed.
        mRenderer.requestRender();

    }


    @Override
    protected void checkPermission(boolean hasPermission) {
        // Only records the result in the public mCheckPermission field for callers to read.
        mCheckPermission = hasPermission;
    }


    public int getMaxPictureSize() {
        return mRenderer.getMaxTextureSize();
    }

    public void enableBeauty(boolean enable) {
        mRenderer.enableBeauty(enable);
    }

    /**
     * The switch is queued on the renderer rather than done directly, so setCurrent runs inside
     * the renderer's draw task. If a key was missing from the resource array, its index is -1 and
     * setCurrent receives -1.
     */
    public void enableInBeauty(final boolean enable) {
        mRenderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    mRenderer.getTools().setCurrent(mIdNewBeautyMid);
                } else {
                    mRenderer.getTools().setCurrent(mIdOrigin);
                }
            }
        });
    }

    /**
     * ********************* ↓↓↓低质量美颜滤镜******************
     */
    public static final String IF_NORMAL_FILTER = "IF_NORMAL_FILTER";
    public static final String IF_MEIYAN_2_FILTER = "IF_MEIYAN_LEVEL_2_FILTER";

    /**
     * These are static, so all instances share them and the most recently constructed manager's
     * lookup wins; -1 means the key was not found or no array was loaded.
     */
    public static int mIdNewBeautyMid = -1;
    public static int mIdOrigin = -1;
    public static String[] mFilterKeys;

    /**
     * Reads the live_filter_keys array and records the positions of the level-2 beauty key and the
     * normal key. If the array resource is missing, both indices become -1.
     */
    private void initLiveFilters(Context context) {
        mFilterKeys = getArrayResources(context, R.array.live_filter_keys);
        mIdNewBeautyMid = indexOfKey(mFilterKeys, IF_MEIYAN_2_FILTER);
        mIdOrigin = indexOfKey(mFilterKeys, IF_NORMAL_FILTER);
    }

    /**
     * Linear search by equals that returns the first match. For keys {IF_NORMAL_FILTER,
     * IF_MEIYAN_LEVEL_2_FILTER} and target IF_MEIYAN_LEVEL_2_FILTER it returns 1. Null or empty
     * keys, a null target or no match all return -1.
     */
    public static int indexOfKey(String[] keys, String targetKey) {
        if (keys == null || keys.length == 0 || targetKey == null) {
            return -1;
        }
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            if (targetKey.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null instead of throwing when the resource id does not exist, after printing the
     * stack trace; indexOfKey treats that null as not found.
     */
    public static String[] getArrayResources(Context context, int id) {
        String[] stringArray = null;
        try {
            stringArray = context.getResources().getStringArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return stringArray;
    }
}
