package com.bellaza.artechsuper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.TelvoLix.InScene.InScene;
import com.bellaza.app.camera.ErrorUtil;
import com.bellaza.artech.helper.ARVideoRecordHelper;
import com.bellaza.artech.interf.SnowManSensorListener;
import com.bellaza.artech.interf.TouchListenerWrapper;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.popWindow.ARCommonPopUpWindow;
import com.bellaza.artech.scene.ARHintBeanManager;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.artechsuper.util.ARDelayCalculator;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.camera2.dispatcher.ResourceManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocess.gpu.ARSceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.detector.PetDetect;
import com.bellaza.imageprocessor.detect.workers.DetectFaceWorker;
import com.bellaza.imageprocessor.detect.workers.DetectFlatWorker;
import com.bellaza.imageprocessor.detect.workers.Worker;
import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.bellaza.lib.third.imageloader.GlideRequests;
import com.bellaza.router.RouterPath;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    public static final String INTENT_UNZIP_LOACAL_PATH = "UNZIP_LOACAL_PATH";
    public static final String INTENT_VIDEO_PATH = "VIDEO_PATH";
    /**
     * 101 doubles as a request code and as the delayed handler message sent after the first frame.
     */
    public final static int REQUEST_PUBLIHS = 101;
    public final static int RESULT_CODE_PUBLISH = 102;
    public static final String find_god_of_fortune = "find_god_of_fortune";
    private static final String faceWorkerName = DetectFaceWorker.class.getSimpleName();
    private static final String flatWorkerName = DetectFlatWorker.class.getSimpleName();
    private String cachedSceneId;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private ARVideoRecordHelper videoRecordHelper;
    private ARResourcePrepareView resourcePrepareView;
    private DetectManager detectManager;
    private DownloadManager downloadManager;
    private ResourceManager resourceManager;
    private BeanARParseManager parseManager;
    private StickerShifter stickerShifter;
    private ConcurrentLinkedQueue<Runnable> runnableQueue;
    private boolean sceneStarted;
    private boolean sensorListening;
    private SpStatusManager spStatusManager;
    private MusicPlayer musicPlayer;
    private long recordStartTime;
    private Handler handler;
    private ARCommonPopUpWindow commonPopUpWindow;
    private TextView fpsText;
    private TextView hintText;
    private int currentIndex;
    ARSuperCameraPresenter presenter;
    private String activityId;
    private String channel;
    private BeanARPublishProtocol publishProtocol;
    private String sceneType;
    private HalloweenScene halloweenScene;
    private ImageView previewImage;
    private ARConfiguration arConfiguration;
    private boolean countDownFinished;
    private boolean isTakingImage;
    private boolean recordPaused;
    private boolean guideShowing;
    private boolean soundEnabled;
    private BeanARTag arTag;
    private BeanARTag selectedArTag;
    private ARSceneRenderConfig renderConfig;
    private int beautyId;
    private float faceThinRatio;
    private TextView tipText;
    private ARBeautyCoverSuit beautyCoverSuit;
    private ARRecordToolbar recordToolbar;
    private Handler uiHandler;
    private ARHintBeanManager hintBeanManager;
    private TouchListenerWrapper mTouchListener;
    private SnowManSensorListener mSnowManSensorListener;
    private boolean faceStickerOn;
    private boolean cameraSwitched;
    private boolean faceDetected;
    private boolean mirrored;
    private IntBuffer pixelBuffer;
    private BeanWatermark watermark;
    private GlideRequests glideRequests;
    private BeanStickerTemplateLocal stickerTemplate;
    private FaceInfo faceInfo;
    private Activity activity;
    private SceneChangeController sceneChangeController;
    private String currentScene;
    private int frameCounter;
    private HumanDetect humanDetect;
    private PetDetect petDetect;
    private boolean circleDetected;
    private ARHeaderView headerView;
    private ARBottomView bottomView;
    private ImageView backImage;
    private TextView titleText;
    private CameraPhotoView cameraPhotoView;
    private ProgressBar progressBar;
    private boolean cameraOpened;
    private boolean previewStarted;
    private boolean sceneShown;
    private boolean isRecording;
    private boolean recordFinished;
    private SlideBottomBar slideBottomBar;
    private ImageView hotZoneView;
    private ARRedPacketView redPacketView;
    private ImageView scanImage;
    private PopView popView;
    private ARScenePopView scenePopView;
    private ARScenePopView tipPopView;
    private ARSenceToastPopUpWindow toastPopUpWindow;
    private BeanAR beanAR;
    private ARSceneToastManager sceneToastManager;
    private Bitmap bitmap;
    private final String sceneKey = "InAr";
    private boolean arReady = false;
    private boolean isRecordVideo = false;
    private boolean sceneLoaded = false;
    private InScene.SceneUpdate.Builder sceneUpdateBuilder = InScene.SceneUpdate.newBuilder();
    private InScene.SceneUpdate.Builder pendingUpdateBuilder = InScene.SceneUpdate.newBuilder();
    private boolean cameraPaused = false;
    private boolean firstFrame = true;
    private boolean faceVisible = false;
    private boolean distortOn = true;
    private boolean faceEnabled = true;
    private boolean flatDetected = false;
    private boolean modelPlaced = false;
    private boolean guideShown = false;
    private int detectMode = 1;
    private StickerCalculateProxy stickerCalculateProxy = new StickerCalculateProxy();
    /**
     * This receives the activity before onCreate has run.
     */
    private ShapeObjectDetect shapeDetector = new ShapeObjectDetect(this);
    private boolean previewDetectEnabled = false;
    private String sceneId = "";
    private String pasterId = "-1";
    /**
     * Created during field initialization, so it binds to the looper of the thread constructing
     * the activity.
     */
    private FPSHandler fpsHandler = new FPSHandler(this);
    private boolean firstResume = true;
    private boolean backPressed = false;
    /**
     * The detector comes from a shared singleton, so it is not owned by this activity alone.
     */
    private FaceDetector faceDetector = SingtonArcFaceDetector.INSTANCE().getValue();
    private AtomicBoolean detectingFlag = new AtomicBoolean(false);
    private ARDelayCalculator delayCalculator = new ARDelayCalculator();
    private boolean petDetected = false;
    private CameraInterface.ImageCallBack imageCallBack = new CameraInterface.ImageCallBack() {
        @Override
        public void onHandle(byte[] data, int width, int height, final int format) {
            // In debug builds this posts a UI update on every frame.
            if (Constants.DEBUG) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fpsText.setText("fps:" + mRenderer.getFps());
                    }
                });
            }
            MaskJni.filterSetMobileInfo(2, getRenderer().getSizeInfo()[4], getRenderer().getSizeInfo()[5], 1);
            // dir[0] is the rotation degree and dir[1] is the mirror flag, both derived from the
            // current camera id.
            final int[] dir = ARUtils.calculateDir(getCameraId());
            int degree = dir[0];
            int mirror = dir[1];

            // Without the OES texture path, the raw preview bytes must be uploaded here or the
            // renderer has no frame to draw.
            if (!mUsingOES) {
                uploadPreviewBuffer(data, width, height);
            }
            // 首帧回调时注册传感器并设置检测 worker
            if (!cameraPaused) {
                // The result is kept, not ignored. If registration fails, sensorListening stays
                // false and the flat-detection check below no longer waits for the device to be
                // stable.
                sensorListening = mSensorManager.registerListener(mSnowManSensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
                // Workers are later looked up by simple class name (faceWorkerName and
                // flatWorkerName), so each worker type should appear only once here.
                Worker[] workers = new Worker[2];
                workers[0] = new DetectFaceWorker(ARSuperCameraActivity.this);
                workers[1] = new DetectFlatWorker(ARSuperCameraActivity.this);
                detectManager.setWorkers(workers);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resourcePrepareView != null)
                            resourcePrepareView.setVisibility(View.GONE);
                        // REQUEST_PUBLIHS is also used as a message code. It is posted 3000 ms
                        // after the first frame, and handler must already be set by then.
                        handler.sendEmptyMessageDelayed(REQUEST_PUBLIHS, 3000);
                    }
                });
                // This block runs only once, on the first preview frame, because the flag is set
                // here and later frames skip it. It registers the sensor, installs the workers,
                // hides the prepare view and schedules the delayed message.
                cameraPaused = true;
            }
            if (previewDetectEnabled) {
                if (detectManager.mMainSwitcher) {
                    // Here the face path runs when either the sticker or distortion is on. In the
                    // branch below, only distortion counts and it is forced on.
                    if (faceEnabled && (faceStickerOn || distortOn) && arReady) {
                        renderConfig.switchDistort(distortOn);
                        renderConfig.switchPasterSticker(mirrored);
                        FaceInfo info = detectFace(data, width, height, degree);
                        onFaceDetected(width, height, mCameraView.getCurrentCameraId(), mirror, info);
                        // This runs after onFaceDetected and reads the faceInfo field, not the
                        // local info result.
                        applyFaceSticker(faceInfo, stickerTemplate, mCameraView.getCurrentCameraId(), width, height, mirror, degree);
                    } else {
                        resetEffects();
                    }
                    // 传感器未注册，或设备稳定时才做平面检测
                    if (cameraSwitched && arReady && (!sensorListening || (mSnowManSensorListener != null
                            && mSnowManSensorListener.isStable() && mSnowManSensorListener.isUpping() < 10.0F))) {
                        // 平面检测
                        detectManager.invoke(flatWorkerName, data, width, height);
                    }
                    // Human detection runs whenever this check passes, whatever the face branch
                    // did. A camera id of 1 is passed as true.
                    if (ARUtils.checkIsMaskBg(getCameraId(), beanAR)) {
                        runHumanDetect(data, width, height, degree, getCameraId() == 1, 1);
                    }
                } else {
                    if (faceEnabled && distortOn && arReady) {
                        renderConfig.switchDistort(true);
                        renderConfig.switchPasterSticker(mirrored);
                        FaceInfo info = detectFace(data, width, height, degree);
                        onFaceDetected(width, height, mCameraView.getCurrentCameraId(), mirror, info);
                        applyFaceSticker(faceInfo, stickerTemplate, mCameraView.getCurrentCameraId(), width, height, mirror, degree);
                    } else {
                        resetEffects();
                    }
                    if (ARUtils.checkIsMaskBg(getCameraId(), beanAR)) {
                        runHumanDetect(data, width, height, degree, getCameraId() == 1, 1);
                    }
                    // When the main switcher is off, no flat detection is invoked and pending
                    // detect tasks are cleared every frame.
                    detectManager.resetTaskMap();
                }
            }
            // Queued runnables are drained on the camera callback thread after detection, once per
            // frame.
            runAll(runnableQueue);
        }

        @Override
        public void onError(final String error) {
            // Error reporting is moved to the UI thread, because this callback may arrive on the
            // camera thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ErrorUtil.report(ARSuperCameraActivity.this, error);
                }
            });
        }
    };
    private boolean shotTaken = false;
    private boolean shareShown = false;
    private boolean maskReady = false;
    private int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only after super.onCreate, so the base activity setup is
        // already done when init runs.
        presenter = new ARSuperCameraPresenter(this);
        presenter.init();
    }

    /**
     * It holds only a weak reference, so delayed messages still queued do not keep a finished
     * activity alive.
     */
    private static class FPSHandler extends Handler {
        private WeakReference<ARSuperCameraActivity> activityRef;

        FPSHandler(ARSuperCameraActivity activity) {
            activityRef = new WeakReference<ARSuperCameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and the loop stops.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        if (Constants.DEBUG) {
                            activityRef.get().showPerformanceInfo();
                            // The message re-posts itself every 1000 ms, but only in debug builds.
                            // One message with what == 1 must be sent to start the loop.
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
