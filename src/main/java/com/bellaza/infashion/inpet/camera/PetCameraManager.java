/*
 * Camera controller for the pet scene. It builds a PetPreviewRender with a preset image filter and
 * passes each delivered preview frame to it. While enabled, it also runs flat-surface detection on
 * those frames until a large enough surface is handed to the pet handler. After resources are
 * unpacked, initEnvAfterResourcePrepared loads the pet model and Lua script and registers a
 * rotation-vector sensor listener. A Handler schedules delayed detection toggles and pet
 * initialisation. GL work is queued on the renderer with runOnDraw and then triggered with
 * requestRender.
 */
package com.bellaza.infashion.inpet.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.TelvoLix.InScene.InScene;
import com.TelvoLix.utils.AssetsLoader;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.imagecapture.adrian.camera.CameraManager;
import com.bellaza.imagecapture.adrian.camera.CameraUtils;
import com.bellaza.imagecapture.adrian.camera.view.CameraView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.infashion.lib.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;

public class PetCameraManager extends CameraManager {

    private final static String TAG = PetCameraManager.class.getSimpleName();
    /**
     * Handler message codes: MSG_SCAN_FLAT carries a Boolean in obj that sets detection, and
     * MSG_INIT_PET starts the pet.
     */
    private final static int MSG_SCAN_FLAT = 11;
    private final static int MSG_INIT_PET = 21;
    private Activity mActivity;
    private PetPreviewRender mRenderer;
    private float mPreviewRatio;
    private PetSensorListener mSensorListener;
    private Handler mUIHandler;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private boolean mSensorSupported;
    /**
     * Volatile so writes from the handler or setShapeDetect are seen by the frame callback,
     * whatever thread delivers frames.
     */
    private volatile boolean mNeedShapeDetect = false;
    /**
     * Scene description merged from an optional scene JSON file and passed to the renderer with
     * the pet model.
     */
    private InScene.SceneUpdate.Builder mSceneUpdate = InScene.SceneUpdate.newBuilder();
    private JsonFormat mJsonFormat = new JsonFormat();
    private ShapeObjectDetect mShapeObjectDetect;
    private CameraInterface.ImageCallBack mImageCallBack;
    private int mHeight;
    private int mWidth;
    private PetFpsManager mFpsManager;

    public PetCameraManager(Activity activity, Object... params) {
        super(activity, params);
        mActivity = activity;
        mShapeObjectDetect = new ShapeObjectDetect(mActivity);
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Holds the rotation vector sensor, not an accelerometer; getDefaultSensor returns null
        // when the device has none.
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Bound to the looper of the constructing thread, so delayed messages run there.
        mUIHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SCAN_FLAT) {
                    // obj is the Boolean sent by setShapeDetectDelay, unboxed here.
                    mNeedShapeDetect = (boolean) msg.obj;
                } else if (msg.what == MSG_INIT_PET) {
                    // Starting the pet ends any pending surface detection before initPet runs.
                    if (mNeedShapeDetect) {
                        mNeedShapeDetect = false;
                    }

                    mRenderer.getPetHandler().initPet();
                }

                return true;
            }
        });
        mFpsManager = new PetFpsManager();
    }

    public void destroy() {
        mSensorManager.unregisterListener(mSensorListener, mAccelerometer);
        closeCamera();
    }

    @Override
    public int getCurrentCameraId() {
        // Defaults to id 1 while no camera is open.
        return null != mCamera ? mCamera.getCurrentCameraId() : 1;
    }

    /**
     * level=0需要平面扫描，1不需要
     *
     * @return level
     */
    private int getSolutionLevel() {
        // Fixed at 0 and passed to the PetPreviewRender constructor.
        return 0;
    }

    public PetPreviewRender getRender() {
        return mRenderer;
    }

    public void setRatio(int width, int height) {
        // Stored as width over height in float; for example, 1080 by 1920 gives 0.5625. The
        // renderer reads it in setSizeRatio when the camera launches, so set it before launching.
        // switchCamera reuses the raw sizes.
        mPreviewRatio = width * 1.0f / height;
        mWidth = width;
        mHeight = height;
    }

    public void switchCamera(int cameraId, boolean flag) {
        super.switchCamera(cameraId, mWidth, mHeight, flag);
    }

    @Override
    protected void initializeRenderer(Activity activity, Object... params) {
        // Selects the filter whose JNI position matches the key before the renderer receives the
        // tools.
        KtImageFilterTools filterTools = SingtonFilterTool.INSTANCE().getValue();
        filterTools.setCurrent(SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey("IF_MEIYAN_LEVEL_4_FILTER"));
        mRenderer = new PetPreviewRender(activity, filterTools, getSolutionLevel());

        mCameraContainer.initialize(new CameraView.OnGLDestroyedListener() {
            @Override
            public void onDestroyed(SurfaceHolder holder) {
                if (null != mRenderer) {
                    mRenderer.onSurfaceDestroyedFps();

                    // wait until the GL thread has released its resources
                    final ConditionVariable glDone = new ConditionVariable();
                    // Cleanup is queued to run at the end of a draw on the GL thread, and
                    // requestRender triggers that draw. The callback thread then blocks until the
                    // task opens glDone.
                    mRenderer.runOnDrawEnd(new Runnable() {
                        @Override
                        public void run() {
                            mRenderer.onSurfaceDestroyedGL();
                            KtImageFilterTools tools = mRenderer.getTools();

                            if (null != tools) {
                                tools.clearGLWorks();
                            }

                            glDone.open();
                        }
                    });
                    mRenderer.requestRender();
                    glDone.block();
                }
            }
        });

        mRenderer.setGLSurfaceView(mCameraContainer.getCameraView());
        mImageCallBack = new CameraInterface.ImageCallBack() {
            @Override
            public void onHandle(byte[] data, int width, int height, int imageFormat) {
                // Every frame is rendered; detection runs on the same frame only while
                // mNeedShapeDetect is set.
                mRenderer.onFrame(data, width, height, imageFormat, 1000L);
                if (mNeedShapeDetect) {
                    SmoothObjectInfo smoothObjectInfo = mShapeObjectDetect.SmoothObjectDetect(data, width, height);
                    if (null != smoothObjectInfo) {
                        // Only an area above 10000 counts. Detection turns off only once a pet
                        // handler exists to receive the result, so smaller or missing results keep
                        // scanning on later frames.
                        if (smoothObjectInfo.isAeraGreaterThan(10000)) {
                            if (null != mRenderer.getPetHandler()) {
                                mRenderer.getPetHandler().setFlatObjectInfo(smoothObjectInfo);
                                mNeedShapeDetect = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
    }

    @Override
    protected void launchCameraInner(int cameraId, final CameraInterface.Parameter parameter) {
        // Camera setup is queued with runOnDraw and runs in the draw that requestRender triggers,
        // so preview starts on the renderer's SurfaceTexture.
        mRenderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                int degree = parameter.degree;
                int displayOrientation = CameraUtils.getDisplayDegree(mActivity);
                // Relative rotation kept in 0 to 359; for example, camera 90 and display 270 give
                // (90 - 270 + 360) % 360 = 180.
                degree = (degree - displayOrientation + 360) % 360;
                mRenderer.resetCountForDelay();
                mRenderer.setRotation(degree, parameter.flipH, false);
                mRenderer.setSize(parameter.previewWidth, parameter.previewHeight);
                mRenderer.setSizeRatio(0, 0, mPreviewRatio);
                mRenderer.setScaleType(1);
                mCamera.startPreview(mRenderer.getSurfaceTexture(), mImageCallBack);
                mCamera.invalidate();
            }
        });
        mRenderer.requestRender();
    }

    @Override
    protected void checkPermission(boolean first) {

    }

    /**
     * File names are appended directly to path, so path must end with a separator; for example,
     * "res/" gives "res/dog/dog.json".
     */
    public void initEnvAfterResourcePrepared(String path) {
        AssetsLoader.setResourcePath(path);

        String scenePath = "";
        String petPath = path + "dog/dog.json";
        String scriptPath = path + "dog/script.lua";

        setPetModelData(scenePath, petPath, scriptPath);
        // Ready flags are set on the draw thread after the model has been handed to the renderer.
        mRenderer.runOnDraw(new Runnable() {

            @Override
            public void run() {
                mRenderer.setPetResourceReadyStatus(true);
                mRenderer.resetARInitialStatus(false);
            }
        });

        // The same PetFpsManager is shared with the sensor listener created in setPetModelData.
        mRenderer.getPetHandler().setFpsManager(mFpsManager);
    }

    /**
     * A failure opening or parsing files shows a short toast, but the sensor listener is still
     * created and registered; mSensorSupported records whether registration succeeded.
     */
    public void setPetModelData(String scenePath, String petPath, String scriptPath) {
        try {
            if (!TextUtils.isEmpty(scenePath)) {
                FileInputStream sceneFile = new FileInputStream(scenePath);
                try {
                    // Merges into the shared builder, so repeated calls accumulate into the same
                    // scene.
                    mJsonFormat.merge(sceneFile, mSceneUpdate);
                } finally {
                    sceneFile.close();
                }
            }

            FileInputStream petFile = new FileInputStream(petPath);
            FileInputStream scriptFile = null;
            File file = new File(scriptPath);

            // The Lua script is optional; when the file is missing, the renderer receives null for
            // it.
            if (file.exists()) {
                scriptFile = new FileInputStream(scriptPath);
            }

            mRenderer.setPetModel(petFile, mSceneUpdate, scriptFile);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showTextShort(mActivity, "很抱歉，场景读取失败！");
        }

        mSensorListener = new PetSensorListener(mRenderer);
        mSensorListener.setFpsManager(mFpsManager);
        mSensorSupported = mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Has no effect before setPetModelData creates the listener.
     */
    public void setSensorListenerHandleEvent(boolean handleEvent) {
        if (null != mSensorListener) {
            mSensorListener.setShouldHandle(handleEvent);
        }
    }

    /**
     * Ignored while the renderer or its pet handler is absent.
     */
    public void updateRes(String result, boolean force) {
        if (null != mRenderer && null != mRenderer.getPetHandler()) {
            mRenderer.getPetHandler().updateRes(result, force);
        }
    }

    public void takePicture(CameraInterface.ImageCallBack imageCallBack) {
        mCamera.takePicture(imageCallBack);
    }

    /**
     * Pet initialisation runs 1000 ms after the given delay; for example, a delay of 500 starts it
     * after 1500 ms.
     */
    public void setShowDelay(long delay) {
        mUIHandler.sendEmptyMessageDelayed(MSG_INIT_PET, 1000 + delay);
    }

    public void setShapeDetect(boolean isDetect) {
        mNeedShapeDetect = isDetect;
    }

    /**
     * The detection toggle fires after the delay and pet initialisation one second later, which
     * ends detection again. For example, a delay of 2000 scans from 2000 ms to 3000 ms unless a
     * surface is found sooner.
     */
    public void setShapeDetectDelay(boolean isDetect, long delay) {
        Message message = mUIHandler.obtainMessage(MSG_SCAN_FLAT);
        message.obj = isDetect;
        mUIHandler.sendMessageDelayed(message, delay);

        mUIHandler.sendEmptyMessageDelayed(MSG_INIT_PET, 1000 + delay);
    }

    /**
     * Largest texture size reported by the renderer.
     */
    public int getMaxPictureSize() {
        return mRenderer.getMaxTextureSize();
    }
}
