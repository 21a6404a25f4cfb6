/*
 * Runs the AR camera screen. It loads a scene description, feeds each preview frame to the face,
 * plane and human detectors and the sticker logic, and drives photo, video and GIF capture along
 * with the publish, share and red-packet flows. A scene is chosen through SceneChangeController,
 * checked in handleSceneCheck and applied in applyBeanAR. When the camera opens, loadFaceStickers
 * and then loadARScene read the sticker and scene files from the unzipped folder. Frames enter
 * through imageCallBack, which runs detection and then drains runnableQueue. Work meant for the
 * renderer goes through runOnDraw because state is shared between the UI thread, the frame thread,
 * the GL thread and a model-loading thread.
 */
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
import android.graphics.BitmapFactory;
import com.TelvoLix.utils.AssetsLoader;
import com.bellaza.app.camera.R;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import org.greenrobot.eventbus.EventBus;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARMenuPopupWindow;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.rec.camera.RecCameraCaptureView;
import com.bellaza.router.Router;
import java.util.List;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import com.bellaza.artech.scene.ARWaterMarkerManager;
import com.bellaza.artechsuper.arview.ARRedPacketPopWindow;
import com.bellaza.camera2.dispatcher.BeanARRedPacket;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.filter.BitmapSetMark;
import java.io.File;
import android.graphics.ImageFormat;
import android.opengl.GLSurfaceView;
import com.bellaza.glrender.refactor.handler.HumanBlendHandler;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import android.hardware.Camera;
import android.widget.RelativeLayout;
import com.bellaza.artech.util.DateUtilForAR;
import com.bellaza.camera2.activity.VideoPreviewActivity2;
import com.bellaza.camera2.util.GlideCircleTransform;
import com.bellaza.infashion.lib.util.ToastUtil;
import java.util.HashMap;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import android.provider.Settings;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.artech.interf.DeviceDegreeChangeListener;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.utils.GPSUtil;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;
import android.os.Build;
import com.bellaza.artechsuper.arview.ARToastIconTip;
import com.bellaza.artechsuper.arview.slidebottom.ISlideListener;
import com.bellaza.artechsuper.arview.slidebottom.ISlideVideoListener;
import com.bellaza.artechsuper.arview.slidebottom.SlideItemConfig;
import com.bellaza.artechsuper.arview.slidebottom.SlideItemHolder;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.lib.location.LocationHelper;
import java.util.Iterator;
import com.bellaza.artech.ARVideoPlayActivity2;
import com.bellaza.camera.event.HideLiveBeautyEvent;
import com.bellaza.camera.event.HideLiveFilterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera2.dispatcher.BeanRecVideoList;
import com.bellaza.infashion.lib.busevent.main.GlobalARMsgEvent;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.bellaza.artech.scene.ARHintBean;
import com.bellaza.artechsuper.popwindow.HalloweenGPSPopView;
import com.bellaza.artechsuper.popwindow.HalloweenNoRedpacketPopview;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;

/**
 * Registered under the camera/ar route. As IARSceneViewAction it receives scene check, prepare,
 * open and stop callbacks from the scene controller. As IDetectSyncAction it receives detection
 * results from the workers that imageCallBack installs.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    /**
     * Intent extra keys for the gift screen. finishRecordVideo writes the same keys as string
     * literals, so these constants and those literals must stay equal.
     */
    public static final String INTENT_UNZIP_LOACAL_PATH = "UNZIP_LOACAL_PATH";
    public static final String INTENT_VIDEO_PATH = "VIDEO_PATH";
    /**
     * REQUEST_PUBLIHS is 101, the request code onBottomNext uses for the publish screen. It is
     * also the what value imageCallBack posts to UIHandler, which turns it into uiReady.
     * RESULT_CODE_PUBLISH is 102, the result that makes onActivityResult finish this activity.
     */
    public final static int REQUEST_PUBLIHS = 101;
    public final static int RESULT_CODE_PUBLISH = 102;
    public static final String find_god_of_fortune = "find_god_of_fortune";
    /**
     * Keys for detectManager.invoke. Each key is the simple class name of a worker installed by
     * setWorkers in imageCallBack, so renaming a worker class changes its key with it.
     */
    private static final String faceWorkerName = DetectFaceWorker.class.getSimpleName();
    private static final String flatWorkerName = DetectFlatWorker.class.getSimpleName();
    /**
     * Scene type from the launching intent's "scene" extra. hasChangedQuestion, loadFaceStickers
     * and getPublishProtocol compare sceneType against it to tell whether the user is still in the
     * scene they entered with.
     */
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
    /**
     * Tasks queued by runOnDraw from the detection side. imageCallBack drains the queue at the end
     * of every frame it handles, so a task added during a frame runs by the end of the next one.
     */
    private ConcurrentLinkedQueue<Runnable> runnableQueue;
    /**
     * The rest of this group are flags and views. Only the ones read by the shown methods carry
     * meaning below.
     */
    private boolean sceneStarted;
    private boolean sensorListening;
    private SpStatusManager spStatusManager;
    private MusicPlayer musicPlayer;
    private long recordStartTime;
    private Handler handler;
    private ARCommonPopUpWindow commonPopUpWindow;
    private TextView fpsText;
    private TextView hintText;
    /**
     * Index of the slide-bar item the user last focused. While a start or not-started pop is open,
     * it can differ from the index of the scene that is actually loaded.
     */
    private int currentIndex;
    /**
     * Created in onCreate. It performs the hardware check, the CPU info lookups, sharing and the
     * red-packet page launches.
     */
    ARSuperCameraPresenter presenter;
    private String activityId;
    private String channel;
    private BeanARPublishProtocol publishProtocol;
    /**
     * Type of the scene last applied. applyBeanAR copies it from configuredSceneType, and most
     * statistics and preference keys are scoped by it.
     */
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
    /**
     * Bridges filter, beauty, distort and sticker switches to the renderer. It is created in init
     * after getRenderer() is available and receives stickerCalculateProxy there.
     */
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
    /**
     * Face-sticker template for the current camera. loadFaceStickers assigns it only while it is
     * null, so onCameraOpen and handleStopScene clear it to make the next load take a new
     * template.
     */
    private BeanStickerTemplateLocal stickerTemplate;
    /**
     * Result of the latest face detection, stored by onFaceDetected. It is null when the last
     * detected frame had no face, and applyFaceSticker then resets the shifter.
     */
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
    /**
     * Scene configuration now in effect, set in applyBeanAR. Many methods read
     * beanAR.data.usage_scenario without null checks, so they expect a scene to have been applied
     * first.
     */
    private BeanAR beanAR;
    private ARSceneToastManager sceneToastManager;
    private Bitmap bitmap;
    private final String sceneKey = "InAr";
    private boolean arReady = false;
    private boolean isRecordVideo = false;
    private boolean sceneLoaded = false;
    /**
     * Scene update message for the back scene. setARSceneData merges scene_update.json into it,
     * then shares it with the renderer and the sensor listener.
     */
    private InScene.SceneUpdate.Builder sceneUpdateBuilder = InScene.SceneUpdate.newBuilder();
    private InScene.SceneUpdate.Builder pendingUpdateBuilder = InScene.SceneUpdate.newBuilder();
    /**
     * While false, the next preview frame registers the rotation sensor, installs the detection
     * workers and schedules uiReady, then sets this flag to true. resumeCameraPreview and
     * setARSceneData set it back to false so that setup runs again.
     */
    private boolean cameraPaused = false;
    private boolean firstFrame = true;
    private boolean faceVisible = false;
    private boolean distortOn = true;
    private boolean faceEnabled = true;
    private boolean flatDetected = false;
    private boolean modelPlaced = false;
    private boolean guideShown = false;
    private int detectMode = 1;
    /**
     * Computes sticker placement and textures. The calculations run on the GL thread through
     * runOnDraw, and onFaceThinChange feeds the face-thin ratio into it.
     */
    private StickerCalculateProxy stickerCalculateProxy = new StickerCalculateProxy();
    private ShapeObjectDetect shapeDetector = new ShapeObjectDetect(this);
    /**
     * Master gate for per-frame detection in imageCallBack. While it is false, frames are only
     * uploaded, the one-time setup runs and the queue is drained.
     */
    private boolean previewDetectEnabled = false;
    private String sceneId = "";
    /**
     * The string "-1" means no paster id. Otherwise it holds the decimal index from the intent,
     * and it is later replaced by stickerShifter.currentAppPasterId whenever that is not -1.
     */
    private String pasterId = "-1";
    /**
     * Debug loop that refreshes the CPU and memory readout. It holds the activity only weakly.
     */
    private FPSHandler fpsHandler = new FPSHandler(this);
    private boolean firstResume = true;
    private boolean backPressed = false;
    /**
     * Face detector shared through SingtonArcFaceDetector, so every screen that uses that holder
     * sees the same instance.
     */
    private FaceDetector faceDetector = SingtonArcFaceDetector.INSTANCE().getValue();
    /**
     * Set while humanDetect processes a frame. runHumanDetect reads it and queues no new detection
     * while a previous one is still running.
     */
    private AtomicBoolean detectingFlag = new AtomicBoolean(false);
    /**
     * Spaces human detections according to the renderer's frame rate. runHumanDetect skips a frame
     * whenever setHumanDetectDelay returns false.
     */
    private ARDelayCalculator delayCalculator = new ARDelayCalculator();
    private boolean petDetected = false;
    /**
     * Per-frame entry point for preview data. For each frame it publishes sizes to the native mask
     * filter, derives rotation and mirror from the camera id, uploads the buffer when the preview
     * is not an OES texture, runs the one-time setup, runs the detectors the switches allow, and
     * drains runnableQueue last.
     */
    private CameraInterface.ImageCallBack imageCallBack = new CameraInterface.ImageCallBack() {
        @Override
        public void onHandle(byte[] data, int width, int height, final int format) {
            if (Constants.DEBUG) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fpsText.setText("fps:" + mRenderer.getFps());
                    }
                });
            }
            // Passes entries 4 and 5 of the renderer's size info to the native mask filter on
            // every frame, so size changes reach it without a separate call.
            MaskJni.filterSetMobileInfo(2, getRenderer().getSizeInfo()[4], getRenderer().getSizeInfo()[5], 1);
            // dir[0] is the rotation in degrees given to the detectors and dir[1] is the mirror
            // value given to onFaceDetected and applyFaceSticker. Both are derived from the
            // current camera id.
            final int[] dir = ARUtils.calculateDir(getCameraId());
            int degree = dir[0];
            int mirror = dir[1];

            // With an OES texture the camera feeds GL directly. Otherwise the NV21 frame is
            // converted to RGBA here and handed to the renderer.
            if (!mUsingOES) {
                uploadPreviewBuffer(data, width, height);
            }
            // 首帧回调时注册传感器并设置检测 worker
            if (!cameraPaused) {
                // mSensorManager and mSensor come from initSensor, which applyBeanAR runs before
                // it calls resumeCameraPreview. registerListener returns false when registration
                // fails, and sensorListening records that so the plane check below stops waiting
                // for a stable device.
                sensorListening = mSensorManager.registerListener(mSnowManSensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
                // Two workers are installed: one for faces and one for planes. Their simple class
                // names are the keys in faceWorkerName and flatWorkerName.
                Worker[] workers = new Worker[2];
                workers[0] = new DetectFaceWorker(ARSuperCameraActivity.this);
                workers[1] = new DetectFlatWorker(ARSuperCameraActivity.this);
                detectManager.setWorkers(workers);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The prepare view is hidden on the UI thread because this callback is not
                        // guaranteed to run there.
                        if (resourcePrepareView != null)
                            resourcePrepareView.setVisibility(View.GONE);
                        // After 3000 ms UIHandler turns message 101 into uiReady. HintHandler
                        // waits for uiReady before it toasts any polled hint.
                        handler.sendEmptyMessageDelayed(REQUEST_PUBLIHS, 3000);
                    }
                });
                // Marks the setup as done, so it runs once per resumeCameraPreview or
                // setARSceneData instead of on every frame.
                cameraPaused = true;
            }
            if (previewDetectEnabled) {
                // With the main switch on, the face branch runs when faceStickerOn or distortOn is
                // set, and plane detection may run as well. With it off, only distortOn enables
                // the face branch, and the detect task map is reset on every frame.
                if (detectManager.mMainSwitcher) {
                    if (faceEnabled && (faceStickerOn || distortOn) && arReady) {
                        renderConfig.switchDistort(distortOn);
                        renderConfig.switchPasterSticker(mirrored);
                        // detectFace returns a clone or null. onFaceDetected stores it in the
                        // faceInfo field, and applyFaceSticker then reads that field, so a frame
                        // without a face makes the shifter reset.
                        FaceInfo info = detectFace(data, width, height, degree);
                        onFaceDetected(width, height, mCameraView.getCurrentCameraId(), mirror, info);
                        applyFaceSticker(faceInfo, stickerTemplate, mCameraView.getCurrentCameraId(), width, height, mirror, degree);
                    } else {
                        // Any frame that does not qualify for the face branch turns distort and
                        // paster stickers off and clears the distort id.
                        resetEffects();
                    }
                    // 传感器未注册，或设备稳定时才做平面检测
                    if (cameraSwitched && arReady && (!sensorListening || (mSnowManSensorListener != null
                            && mSnowManSensorListener.isStable() && mSnowManSensorListener.isUpping() < 10.0F))) {
                        // 平面检测
                        detectManager.invoke(flatWorkerName, data, width, height);
                    }
                    // Human segmentation runs only when the scene masks the background for this
                    // camera. The boolean getCameraId() == 1 is passed as the mirror flag.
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
                    // Clearing the task map every frame in this mode means no worker task carries
                    // over from one frame to the next.
                    detectManager.resetTaskMap();
                }
            }
            // This runs last, so tasks posted by workers during this frame's detection run on this
            // same thread before the next frame arrives.
            runAll(runnableQueue);
        }

        @Override
        public void onError(final String error) {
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

    /**
     * The presenter is built before anything in this class can use it; the methods called from
     * init, such as checkCameraSupport and initPerformanceViews, depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ARSuperCameraPresenter(this);
        presenter.init();
    }

    /**
     * Drives the debug performance readout. Message 1 refreshes the text and, in debug builds,
     * sends itself again after 1000 ms, so one send keeps a loop going until onPause removes
     * message 1. The weak reference lets the activity be collected while messages are still
     * queued.
     */
    private static class FPSHandler extends Handler {
        private WeakReference<ARSuperCameraActivity> activityRef;

        FPSHandler(ARSuperCameraActivity activity) {
            activityRef = new WeakReference<ARSuperCameraActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes the message a no-op, and the loop ends because nothing is
            // sent again.
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        if (Constants.DEBUG) {
                            activityRef.get().showPerformanceInfo();
                            sendEmptyMessageDelayed(1, 1000);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static redirect hook read by the PatchProxy.isSupport checks in this class. When a check
     * succeeds, the result comes from PatchProxy.accessDispatch with the given numeric method key
     * and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String sceneName;
    private TextView captureHintText;

    private boolean firstEnter;
    private ImageView bottomGuideButton;
    private boolean interrupted;
    private int lowMobile;
    private boolean previewShowing;
    private Handler delayHandler;
    private TextView infoText;
    private boolean isPaused;
    private boolean surfaceCreated;

    /**
     * Page state kept by setPageType and read by onBackPressed and loadARScene. 0 hides the
     * capture UI, 1 is the live camera page, and 2 shows a captured photo.
     */
    private int backState;
    /**
     * Scene type the user has chosen. It starts as the intent's scene and is changed by
     * configOneShootView and the slide bar. applyBeanAR copies it into sceneType once that scene's
     * resources are ready.
     */
    private String configuredSceneType;

	/**
	 * Receives message 101, posted from imageCallBack 3000 ms after setup, and sets uiReady. The
	 * weak reference keeps a delayed message from holding the activity.
	 */
	private static class UIHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		private WeakReference<ARSuperCameraActivity> activityRef;

		UIHandler(ARSuperCameraActivity target) {
			activityRef = new WeakReference<>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			// Same redirect check as elsewhere. The numeric key identifies this method to
			// PatchProxy.
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if (null == activityRef.get())
				return;
			switch (msg.what) {

				case 101:
					activityRef.get().uiReady = true;
					break;
				default:
					break;
			}

		}
	}

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE);
        } else {
        super.init();
        // The guard prevents a second registration, which EventBus rejects with an exception when
        // init runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        glideRequests = GlideApp.with(this);
        firstEnter = true;

        // Asset loading needs the AssetManager before any scene resources are parsed.
        AssetsLoader.init(getAssets());

        activity = this;
        arConfiguration = new ARConfiguration();

        downloadManager = new DownloadManager(this);
        resourceManager = new ResourceManager();
        detectManager = new DetectManager();
        parseManager = new BeanARParseManager(this);
        stickerShifter = new StickerShifter();

        runnableQueue = new ConcurrentLinkedQueue<>();

        videoRecordHelper = new ARVideoRecordHelper(this);
        musicPlayer = new MusicPlayer();
        sceneToastManager = new ARSceneToastManager(this, 80);
        recordToolbar = new ARRecordToolbar(this);

        // Device class from the login preferences. getSolutionLevel reads the same field again and
        // clamps it.
        lowMobile = LoginPrefs.getInstance(this).getInitialData().low_mobile;

        halloweenScene = new HalloweenScene();

        // renderConfig needs the renderer, so mRenderer must already be set by the base class when
        // init runs. Devices whose solution level is below 1 are put in low level mode.
        renderConfig = new ARSceneRenderConfig(this, getRenderer());
        renderConfig.setLowLevel(getSolutionLevel() < 1);
        renderConfig.setStickerCalculateProxy(stickerCalculateProxy);

        // Must come before initViews, which passes spStatusManager to beautyCoverSuit.
        initSpStatusManager();

        // Only shows a toast when no camera is found. The rest of init still runs.
        checkCameraSupport();

        initViews();
        setupListeners();
        initHints();
        initPerformanceViews();
        // Done after initViews, since resourcePrepareView is looked up there.
        resourcePrepareView.setDownloadManager(downloadManager);

        // The controller owns scene selection. The prepare view is passed in so downloads can
        // report progress there.
        sceneChangeController = new SceneChangeController(this);
        sceneChangeController.setARScenePrepareView(resourcePrepareView);
        // Reads the launch parameters. When the intent has no extras, cachedSceneId stays null,
        // pasterId keeps "-1" and publishProtocol stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cachedSceneId = getIntent().getExtras().getString("scene");
            pasterId = getIntent().getExtras().getString("arpasterId", "-1");

            publishProtocol = new BeanARPublishProtocol();
            // The "publishProtocal" extra, spelled this way, is stored with the scene it belongs
            // to. getPublishProtocol uses it only while sceneType still equals that scene.
            publishProtocol.publishProtocol = getIntent().getExtras().getString("publishProtocal");
            publishProtocol.scene = cachedSceneId;

            channel = getIntent().getExtras().getString("channel");

            // showAREye defaults to "1" and showSingle to "0" when they are absent. The controller
            // decides the eye button and single-scene modes from them.
            String showArEye = getIntent().getExtras().getString("showAREye", "1");
            String showSingle = getIntent().getExtras().getString("showSingle", "0");
            sceneChangeController.setAREyeStatus(showArEye, showSingle);

            // A non-numeric arpasterId is only logged. pasterId keeps the raw string, and the
            // shifter's special index is left unset.
            try {
                stickerShifter.setSpecialBreakingStickerIndex(Integer.parseInt(pasterId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Photo tags left in the static BigObject.Tag.sPhotoTag, which collectPhotoTags fills
            // before launching publish or preview, are moved into arTag. The static list is then
            // cleared and nulled so the next screen does not read them again.
            if (BigObject.Tag.sPhotoTag != null) {
                arTag = new BeanARTag();
                arTag.scene = cachedSceneId;
                arTag.tags = new ArrayList<>();
                arTag.tags.addAll(BigObject.Tag.sPhotoTag);
                BigObject.Tag.sPhotoTag.clear();
                BigObject.Tag.sPhotoTag = null;
            }
        }

        // Starts at index 0. configOneShootView later sets it to the real index of the default
        // scene.
        currentIndex = 0;
        configuredSceneType = cachedSceneId;

        // Only surface creation changes state here. surfaceCreated records that the GL surface
        // exists; size changes and destruction are not acted on.
        mRenderer.setRenderLifeCycleListener(new BaseRenderer.RenderLifeCycleListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 2906, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 2906, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
                } else {
                    surfaceCreated = true;
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {

            }

            @Override
            public void onSurfaceDestroyed() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Void.TYPE);
                } else {
                    Log.e("onSurfaceDestroyed", "onSurfaceDestroyed DETECT_FLAT");
                }
            }
        });

        /**
         * 相机开启后，人脸检测的逻辑
         * */
        mCameraView.setOnCameraOpenListener(new OnCameraOpenListener() {
            // Runs after every camera open, including switches. It refreshes the scene UI, decides
            // whether cutout and face effects apply to this camera, clears the resource-ready
            // flags and reloads stickers and the scene for the new camera id.
            @Override
            public void onCameraOpen(final int cameraId, CameraInterface.Parameter parameter, int cameraFacing) {
                if (PatchProxy.isSupport(new Object[]{cameraId, parameter, cameraFacing}, this, changeQuickRedirect, false, 2924, new Class[]{int.class, CameraInterface.Parameter.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cameraId, parameter, cameraFacing}, this, changeQuickRedirect, false, 2924, new Class[]{int.class, CameraInterface.Parameter.class, int.class}, Void.TYPE);
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE);
                            } else {
                                handleOpenedSceneUI();

                                // Cutout depends on cutout_camera and the camera id. See
                                // shouldCutoutForCamera for the mapping.
                                boolean isSingleFaceOnly = shouldCutoutForCamera(cameraId);

                                mRenderer.getPasterDrawSwitcher().switchSpecialARScene(isSingleFaceOnly);

                                // faceEnabled is true unless the scene masks the background for
                                // this camera without cutout. Example: a mask scene on the front
                                // camera with cutout_camera "2" makes isSingleFaceOnly false, so
                                // faceEnabled is false and imageCallBack skips face work.
                                faceEnabled = !ARUtils.checkIsMaskBg(cameraId, beanAR) || (ARUtils.checkIsMaskBg(cameraId, beanAR) && isSingleFaceOnly);

                                // Both ready flags are cleared before the new camera's files load.
                                // loadARScene sets them true again on the GL thread.
                                mRenderer.setARResourceReadyStatus(false);
                                mRenderer.setARFrontResourceReadyStatus(false);

                                // Cleared so that loadFaceStickers takes the first template for
                                // the new camera instead of keeping the old one.
                                stickerTemplate = null;
                                loadFaceStickers(cameraId, resourcePrepareView.getUnzipLocalPath());
                            }
                        }
                    });
                }
            }
        });

        // Created at the end of init, but used from callbacks such as handleOpenedSceneUI that run
        // only after the camera opens.
        handler = new UIHandler(this);
        }
    }
    /**
     * The first resume only asks the controller to show the intent's scene, which starts loading.
     * Later resumes reattach the preview callback, reset distort and the human queue, and refresh
     * red-packet counts for the Halloween scene.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE);
        } else {
        super.onResume();

        isPaused = false;
        interrupted = false;

        // Resumes the sticker shifter, which onPause paused.
        stickerShifter.pause(false);
        musicPlayer.onActivityResume();
        if (!firstEnter) {
            resumeCameraPreview();
            resetDistortSticker();
            if (ARUtils.checkIsMaskBg(getCameraId(), beanAR) && mRenderer != null) {
                mRenderer.clearHumanQueue();
            }

            if (halloweenScene.isHalloween(beanAR)) {
                // 显示红包
                redPacketView.refreshNum(sceneType, activityId);
            }
        } else {
            sceneChangeController.setSceneType(cachedSceneId);
            firstEnter = false;
        }

        // Restarts the debug loop that onPause stopped. The loop runs only in debug builds.
        if (fpsHandler != null && Constants.DEBUG) {
            fpsHandler.sendEmptyMessageDelayed(1, 1000);
        }
        }
    }

    /**
     * Music is paused and the sensor unregistered before the base pause. faceDetected is cleared
     * so the first face seen after returning is counted again in onFaceDetected.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE);
        } else {

        isPaused = true;
        musicPlayer.onActivityPause();
        musicPlayer.pausePlayMusic();
        unregisterSensor();
        super.onPause();

        faceDetected = false;
        stickerShifter.pause(true);

        // When the activity is finishing, every queued message and callback on the handlers is
        // dropped so nothing runs against a dying screen.
        if (delayHandler != null) {
            delayHandler.removeMessages(3);
            if (isFinishing()) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }

        if (fpsHandler != null) {
            fpsHandler.removeMessages(1);
        }

        if (isFinishing()) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);

            }
            if (fpsHandler != null) {
                fpsHandler.removeCallbacksAndMessages(null);
            }
        }

        }
    }

    /**
     * Releases what init and later calls acquired: the EventBus subscription, the beauty config
     * listener, sticker caches, the captured bitmap, music, the camera view, detectors, pop
     * windows and slide listeners. Detectors are released only when they were created.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE);
        } else {


        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeConfigListener(beautyCoverSuit);

        stickerShifter.finish(true);
        stickerCalculateProxy.clearStickerCache();
        StickerManager2.getInstance().clear();

        BitmapUtil.recycleBitmap(bitmap);
        try {
            // A failing music release is only logged, so the rest of the teardown still runs.
            musicPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCameraView != null) {
            mCameraView.onDestroy();
        }
        if (detectManager != null) {
            detectManager.onDestroy();
        }
        if (resourcePrepareView != null) {
            resourcePrepareView.onDestroy();
        }
        if (commonPopUpWindow != null) {
            commonPopUpWindow.dismiss();
        }
        if (humanDetect != null) {
            humanDetect.release();
        }
        if (petDetect != null) {
            petDetect.release();
        }
        if (slideBottomBar != null) {
            slideBottomBar.removeAllListener();
        }
        if (beautyCoverSuit != null) {
            beautyCoverSuit.destroy();
        }
        }
    }

    /**
     * State 2, a captured photo, returns to the live page and shows the capture hint again. State
     * 1 closes an open beauty panel first and leaves the screen only when none is open. In state 0
     * the press is consumed.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE);
        } else {

        if (backState == 2) {//预览
            setPageType(1);
            previewShowing = false;
            updateCaptureHint(true);
            // 返回按钮控制
        } else if (backState == 1) {//录像
            if (beautyCoverSuit != null && beautyCoverSuit.isShowing()) {
                hideBeautyCoverSuit();
            } else {
                super.onBackPressed();
            }
        }
        }
    }

    @Override
    public int setContentViewResId() {
        return R.layout.ar_super_activity_layout;
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    /**
     * Returns at most 1. Example: low_mobile 3 becomes 1, and any value becomes 0 when
     * PhonePerformTool reports a low-end device. init compares the result with 1 to turn on low
     * level rendering.
     */
    @Override
    public int getSolutionLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2816, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2816, new Class[0], Integer.TYPE);
        } else {
            int mobileLevel = LoginPrefs.getInstance(this).getInitialData().low_mobile;
            if (mobileLevel > 1) {
                mobileLevel = 1;
            }

            if (PhonePerformTool.isMobileLevelLow()) {
                mobileLevel = 0;
            }

            if (mobileLevel == 0) {
                mobileLevel = 0;
            }

            return mobileLevel;
        }
    }

    /**
     * Messages from the base class are not handled on this screen.
     */
    @Override
    public void onReceiveEvent(Message msg) {

    }

    private void checkCameraSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE);
        } else {

        if (!presenter.checkCameraHardware()) {
            toastLong("很抱歉，您的设备可能不支持摄像头功能！");
        }
        }
    }

    /**
     * Per-scene preference store. It records one-time hints and guides, such as the capture hint,
     * the first-face tip and the strong guide.
     */
    private void initSpStatusManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE);
        } else {

        spStatusManager = new SpStatusManager(this);
        }
    }

    /**
     * Appends the current CPU frequency and free heap to the presenter's CPU info. Free memory is
     * divided by 1,000,000, so 52,000,000 bytes shows as 52.
     */
    private void showPerformanceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE);
        } else {

        String info = presenter.getCPUInfo();

        info += "CurrFre:" + CPUTool.getCurCpuFreq() + " kHZ. \n";
        long free = Runtime.getRuntime().freeMemory() / 1000000;
        info += "free:" + free;
        infoText.setText(info);
        }
    }

    /**
     * Looks up the debug text views and starts the refresh loop in debug builds. infoText is
     * filled once here whatever the build type.
     */
    private void initPerformanceViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0], Void.TYPE);
        } else {

        fpsText = (TextView) findViewById(R.id.tv_fps);
        infoText = (TextView) findViewById(R.id.tv_info);
        if (Constants.DEBUG) {
            fpsText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            fpsHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
            fpsText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
        }

        presenter.logCPUInfo();

        String info = presenter.getCPUInfo();
        info += "CurrFre:" + CPUTool.getCurCpuFreq() + " kHZ. \n";
        infoText.setText(info);
        }
    }

    /**
     * Loads the watermark texture and sets it for video only. The first parameter is a folder
     * prefix, and loadARScene passes its framework folder. It calls OpenGLUtil.loadTexture, so it
     * must run on the GL thread, which is why loadARScene queues it with runOnDraw.
     */
    private void setWaterPrinter(String sceneType, BeanWatermark water) {
        if (PatchProxy.isSupport(new Object[]{sceneType, water}, this, changeQuickRedirect, false, 2821, new Class[]{String.class, BeanWatermark.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneType, water}, this, changeQuickRedirect, false, 2821, new Class[]{String.class, BeanWatermark.class}, Void.TYPE);
        } else {


            Bitmap bitmap = null;
            if (water == null) {
                bitmap = PrinterUtil.getCurrentPrinterBitmap(this);
            } else {
                bitmap = BitmapUtil.loadBitmapFull(sceneType + "watermarkResource/" + water.img, new BitmapFactory.Options());
            }

            // An invalid bitmap leaves the renderer's watermark settings unchanged.
            boolean valid = BitmapUtil.checkBitmapValid(bitmap);
            if (valid) {
                int texType = OpenGLUtil.loadTexture(bitmap, -1, true);
                mRenderer.enableWaterPrinterVideo(true);
                mRenderer.enableWaterPrinterPhoto(false);
                if (water == null) {
                    // With no scene watermark, the default printer image is placed with fixed
                    // values: 0.04 and 0.04 for location, 0.2 for size, 100 for alpha and 1 for
                    // ratio, with no rotation or corner.
                    mRenderer.setWaterPrinterParam(texType, bitmap.getWidth(), bitmap.getHeight(), 0.04f, 0.04f, 0.2f, 100, 1f, 0, 0);
                } else {
                    mRenderer.setWaterPrinterParam(texType, bitmap.getWidth(), bitmap.getHeight(), water.location_x, water.location_y, water.size, water.alpha, water.ratio, water.rotate, water.corner);
                }
            }
        }
    }
    private ARScenePopView notStartPopView;
    private ImageView recordButton;

    // Binds the layout's views and sets up the beauty cover
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2822, new Class[0], Void.TYPE);
            return;
        }

        // Each lookup needs the layout set through setContentViewResId, so this runs from init
        // after the base class has inflated it.
        resourcePrepareView = (ARResourcePrepareView) findViewById(R.id.ar_layout_resource_prepare);
        headerView = (ARHeaderView) findViewById(R.id.ar_header_view);
        bottomView = (ARBottomView) findViewById(R.id.ar_bottom_view);
        slideBottomBar = (SlideBottomBar) findViewById(R.id.slide_bar);

        redPacketView = (ARRedPacketView) findViewById(R.id.ar_redpacket_btn);

        recordButton = (ImageView) findViewById(R.id.iv_ar_gif_entrance);
        bottomGuideButton = (ImageView) findViewById(R.id.ar_bottom_guide_btn);

        notStartPopView = (ARScenePopView) findViewById(R.id.ar_start_pop_window);
        toastPopUpWindow = (ARSenceToastPopUpWindow) findViewById(R.id.ar_sence_toast_pop_window);

        cameraPhotoView = (CameraPhotoView) findViewById(R.id.ar_camera_preview);

        progressBar = (ProgressBar) findViewById(R.id.photo_save_progress);
        previewImage = (ImageView) findViewById(R.id.ar_camera_guide_strong);
        captureHintText = (TextView) findViewById(R.id.tv_ar_capture_hint);
        hotZoneView = (ImageView) findViewById(R.id.ar_redpacket_hot_zone);
        hintText = (TextView) findViewById(R.id.tv_toast_notify);

        // The cover is hidden until a header button opens it. It is added as a config listener
        // here and removed in onDestroy.
        beautyCoverSuit = (ARBeautyCoverSuit) findViewById(R.id.ar_beauty_cover);
        beautyCoverSuit.setVisibility(View.GONE);
        beautyCoverSuit.setStatusManager(spStatusManager);
        addConfigListener(beautyCoverSuit);
    }
	private boolean previewScaled;
	private boolean fullWidthScreen;
	private boolean resultShowing;
    private boolean musicOn;
    private boolean beautyOn;
    private Bitmap newBitmap;
    private boolean showRedPacket;
    private boolean stickerEnabled;

	/**
	 * Attaches callbacks to the header, menu, bottom bar, guide button, hot zone, beauty cover and
	 * record button. It needs initViews to have run, since every listener goes on a view found
	 * there.
	 */
	private void setupListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE);
			return;
		}
		this.headerView.setHeaderViewCallback(new ARHeaderView.ARHeaderViewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Unregisters the sensor and closes panels before switching. The sticker frame is
            // reset, the preview delay count is set to 5, AR is reset and the renderer gets the
            // new camera id. cameraSwitched then allows plane detection in imageCallBack. The
            // sensor is registered again when setARSceneData clears cameraPaused during the reload
            // that follows the camera open.
            @Override
            public void onSwitchCamera() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], Void.TYPE);
                    return;
                }
				ARSuperCameraActivity.this.unregisterSensor();
                hideBeautyCoverSuit();
                if (mCameraView != null) {
					mRenderer.getStickerHandler().resetStickerDrawFrame();
					mRenderer.getTexturePrepareHandler().setPreviewDelayCount(5);
					mCameraView.switchCamera();
					mRenderer.resetAR();
					mRenderer.setCameraId(mCameraView.getCurrentCameraId());
					cameraSwitched = true;

					if (ARUtils.checkIsMaskBg(getCameraId(), beanAR)) {
						mRenderer.clearHumanQueue();
					}
					if (hotZoneView != null) {
						hotZoneView.setClickable(isFullScreenClickable());
					}
				}
			}

			// Type 0 is the beauty panel. Tapping again closes it; tapping while another panel is
			// open closes that one first, so at most one panel shows.
			@Override
			public void onHeadBeautyClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], Void.TYPE);
                    return;
                }
                // type 0: beauty panel
                if (beautyCoverSuit.isShowing(0)) {
                    beautyCoverSuit.hideByType(0);
                    headerView.setColorStatus(false);
                } else {
                    hideBeautyCoverSuit();
                    headerView.setColorStatus(true);
                    beautyCoverSuit.showByType(0);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_dypaster_beauty_click30_ar);
                ContentValues contentValues = new ContentValues();
                StatisticsUtil.post(activity, R.string.um_dypaster_beauty_click30_ar, contentValues);
            }

			// Same toggling as the beauty button, for the filter panel (type 1). The click is
			// posted with the current scene type.
			@Override
			public void onHeadFilterClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE);
                    return;
                }
                // type 1: filter panel
                if (beautyCoverSuit.isShowing(1)) {
                    beautyCoverSuit.hideByType(1);
                    headerView.setColorStatus(false);
                } else {
                    hideBeautyCoverSuit();
                    headerView.setColorStatus(true);
                    beautyCoverSuit.showByType(1);
                }
				StatisticsUtil.Umeng.onEvent(R.string.um_filter_button_click_ar);
				ContentValues contentValues = new ContentValues();
				contentValues.put("scene", sceneType);
				StatisticsUtil.post(activity, R.string.um_filter_button_click_ar, contentValues);

			}

			// Opens the AR eye screen with the model url and version and the launch extras, then
			// finishes this screen. A failure such as a missing ar_eye block is only logged; the
			// click statistics are posted either way.
			@Override
			public void onHeadEyeClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(activity, Router.getActivityClassName("camera/areye")));
                    intent.putExtra("ar_eye_model_url", beanAR.data.ar_eye.model_url);
                    intent.putExtra("ar_eye_model_v", beanAR.data.ar_eye.model_v);
                    intent.putExtra("scene", cachedSceneId);
                    intent.putExtra("arpasterId", pasterId);
                    intent.putExtra("channel", channel);
                    InLauncher.startActivity(activity, intent);
                    ARSuperCameraActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_camera_eye_click);
                ContentValues contentValues = new ContentValues();
                contentValues.put("scene", sceneType);
                StatisticsUtil.post(activity, R.string.um_client_ar_camera_eye_click, contentValues);
            }
		});

		this.headerView.setARMenuCallBack(new ARMenuPopupWindow.ARMenuCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Passes the menu's next state to setSnowEnabled, which acts only when the state
            // actually changes.
            @Override
            public void onSnowSwitch(int visibility, boolean nextState) {
                if (PatchProxy.isSupport(new Object[]{new Integer(visibility), new Byte(nextState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(visibility), new Byte(nextState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                setSnowEnabled(nextState);
            }

            // The main switch also gates detection in imageCallBack through
            // detectManager.mMainSwitcher. Sticker drawing needs both the switch and
            // stickerEnabled, distort follows distortOn, and every other element follows the
            // switch directly.
            @Override
            public void onDetectSwitch(boolean mainSwitch) {
                if (PatchProxy.isSupport(new Object[]{new Byte(mainSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(mainSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
				detectManager.mMainSwitcher = mainSwitch;
				if (mRenderer != null) {
					mirrored = mainSwitch && stickerEnabled;
					mRenderer.getPasterDrawSwitcher().switchApple(mainSwitch);
					mRenderer.getPasterDrawSwitcher().switchStickerObject(mainSwitch);
					mRenderer.getPasterDrawSwitcher().switchSticker(mirrored);
					mRenderer.getPasterDrawSwitcher().switchAR(mainSwitch);
					mRenderer.getPasterDrawSwitcher().switchDistort(distortOn);
					mRenderer.getPasterDrawSwitcher().switchGreen(mainSwitch);

				}
			}

            // Only stored. Nothing in this class reads beautyOn.
            @Override
            public void onBeautySwitch(boolean beauty) {
                if (PatchProxy.isSupport(new Object[]{new Byte(beauty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(beauty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                ARSuperCameraActivity.this.beautyOn = beauty;
            }

            // musicOn is read by setPageType, loadARScene, pauseSceneEffects and
            // resumeSceneEffects, and the player is told immediately.
            @Override
            public void onMusicSwitch(boolean music) {
                if (PatchProxy.isSupport(new Object[]{new Byte(music ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2962, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(music ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2962, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                ARSuperCameraActivity.this.musicOn = music;
                musicPlayer.setMusicOn(musicOn);
            }
		});

		this.bottomView.setBottomActionCallback(new ARBottomView.ARBottomActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

			// Leaves the photo result for the live page and shows the capture hint again, like the
			// back key in state 2.
			@Override
			public void onBottomBackClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE);
                    return;
                }
				setPageType(1);
				resultShowing = false;
				updateCaptureHint(true);
			}

			// Saves the captured photo with its watermark. savePhotoToAlbum refuses a second save
			// of the same photo.
			@Override
			public void onBottomDownloadClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE);
                    return;
                }
				savePhotoToAlbum();
				ARStatisticsUtil.statistics(getApplicationContext(), R.string.um_afterpaishe_newsave_photo20, sceneType);
			}

			// shareCallbacks starts empty. ShareToolManager fills it, and the dialog then reads
			// it.
			@Override
			public void onBottomShareClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2965, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2965, new Class[0], Void.TYPE);
                    return;
                }
				ArrayMap<Integer, Runnable> shareCallbacks = new ArrayMap<>();
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.mImgUrl = "file://" + currentScene;
				if (parseManager.getRecognizeGuideShare() != null)
					shareInfo.mDownLoadUrl = parseManager.getRecognizeGuideShare().url;
				// Uses a fixed default download link when the guide share has none.
				if (TextUtils.isEmpty(shareInfo.mDownLoadUrl)) {
					shareInfo.mDownLoadUrl = "http://www.photoapp.example/";
				}
				shareInfo.mContent = "in的AR魔法照片";
				shareInfo.mTitle = "in";
				shareInfo.mType = 3;
				new ShareToolManager(ARSuperCameraActivity.this, shareInfo).setShareEvent(shareCallbacks);
				ShowSthUtil.showShareNewDialog(ARSuperCameraActivity.this, shareCallbacks);
				ARStatisticsUtil.statistics(getApplicationContext(), R.string.um_afterpaishe_newshare_photo20, sceneType);
			}

			// Starts publishing the captured photo. When the helper accepts it, the paster id and
			// photo tags are refreshed and the filter, skin and thin-face choices are written onto
			// the first publish photo. The publish screen opens for result 101, and
			// onActivityResult finishes this screen when it returns 102.
			@Override
			public void onBottomNext() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2966, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2966, new Class[0], Void.TYPE);
                    return;
                }
				List<String> photos = new ArrayList<>();
				photos.add(currentScene);
				String userId = LoginPrefs.getInstance(ARSuperCameraActivity.this).getLoginData().id;
				String token = LoginPrefs.getInstance(ARSuperCameraActivity.this).getLoginData()._token;
				boolean isSingleSuccess = PublishHelper.getInstance().initPublishNotEdit(userId, token, photos);
				if (isSingleSuccess) {
					if (stickerShifter.currentAppPasterId != -1) {
						pasterId = String.valueOf(stickerShifter.currentAppPasterId);
					}
					collectPhotoTags();
					LauncherFacade.Video.LaunchParam param = new LauncherFacade.Video.LaunchParam();
					param.sceneType = sceneType;
					param.from = "ar_camera";
                    param.ar_paster_id = pasterId;

					param.publishProtocal = getPublishProtocol();
					param.photoNum = photos.size();
					BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(0);
					if (beanPublishPhoto != null) {
						beanPublishPhoto.mLiveFilterId = beautyCoverSuit.getCurrentFilterKey();
						beanPublishPhoto.mBeautySkinId = beautyId+"";
						beanPublishPhoto.mThinFaceId =faceThinRatio+"";
					}
					LauncherFacade.Video.launchPublishActivityForResult(ARSuperCameraActivity.this, param, 101);
				} else {
					showToast("unknown error");
				}
			}

		});

		this.bottomGuideButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A new pop window is created on every tap, with a random guide background from
                // the parse manager.
                String bgImage = parseManager.getRandomGuideBkgPath();
                commonPopUpWindow = new ARCommonPopUpWindow(activity);
                commonPopUpWindow.setBackgroundPath(bgImage);
				commonPopUpWindow.setARCommonListener(new ARCommonPopUpWindow.ARCommonListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClickMid() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Void.TYPE);
                            return;
                        }
						// The middle button opens the fixed sub-guide's background link only when
						// one is configured. The window closes either way.
						if (parseManager.getRecognizeGuideSubFixed() != null && !TextUtils.isEmpty(parseManager.getRecognizeGuideSubFixed().backgroud_url)) {
							String jumpLink = parseManager.getRecognizeGuideSubFixed().backgroud_url;
							H5AnalyzeUtils.gotoPage(activity, jumpLink, "");

						}
						commonPopUpWindow.dismiss();
					}

                    @Override
                    public void onClickRightTop() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0], Void.TYPE);
                            return;
                        }
                        presenter.shareAR();
                        commonPopUpWindow.dismiss();
                    }
				});
				// Anchored bottom-right, 16 dp from the right edge and the button height plus 106
				// dp plus 10 px above the bottom. createRedPacketClickListener uses the same
				// offsets for its popup.
				commonPopUpWindow.showAtLocationSafely(bottomGuideButton, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dip2px(ARSuperCameraActivity.this, 16), bottomGuideButton.getHeight() + DisplayUtil.dip2px(ARSuperCameraActivity.this, 106) + 10);
			}
		});

        // The hot zone stays unclickable until handleOpenedSceneUI or a camera switch applies
        // isFullScreenClickable.
        setRedPacketClickListener();
        hotZoneView.setClickable(false);
		beautyCoverSuit.setBeautyListener(new ARBeautyCoverSuit.OnBeautySuitListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // beautyId is kept for the publish photo and the video preview extras. The renderer
            // gets the new skin level at once.
            @Override
			public void onSkincareChange(int id) {
                if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2970, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2970, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
					beautyId = id;
                renderConfig.switchJniBeauty(true, id);
			}

			// faceThinRatio goes into the sticker distort ratio and is later sent with publish and
			// preview data.
			@Override
			public void onFaceThinChange(float ratio) {
				if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 2971, new Class[]{Float.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 2971, new Class[]{Float.TYPE}, Void.TYPE);
					return;
				}
					faceThinRatio =ratio;
					stickerCalculateProxy.setBeautyDistortRatio(faceThinRatio);
					      }

			// A null filter is still passed to the renderer. Only a non-null one shows its name.
			@Override
			public void onFilterChanged(FilterInfo info) {
			    if(PatchProxy.isSupport(new Object[]{info} , this , changeQuickRedirect , false , 2972 , new Class[]{FilterInfo.class} ,Void.TYPE)){
			        PatchProxy.accessDispatch(new Object[]{info} , this , changeQuickRedirect , false , 2972 ,new Class[]{FilterInfo.class} ,Void.TYPE);
			        return;
                }
				renderConfig.switchFilter(info);
				if (info != null) {
					showHintText(info.name);
                }
			}
		});

		recordButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

			// Enters GIF mode: a 1:1 preview with a 5 second limit. The capture and back listeners
			// are attached only when the toolbar agrees to show GIF recording for the current
			// scene's detail.
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2973, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2973, new Class[]{View.class}, Void.TYPE);
					return;
				}

				StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_click);
				ContentValues contentValues = new ContentValues();
				StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_click, contentValues);

				setFullRatioMode(true);
				if (recordToolbar.showGifRecord(findSceneDetailByType(sceneType))) {
					recordToolbar.setUIStyle();
					recordToolbar.setCaptureListener(new RecCameraCaptureView.OnCaptureViewListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

						// A plain tap counts as a failed attempt in the statistics and shows a tip
						// to hold for one second, because recording starts only through
						// onRecordStart.
						@Override
						public void onCapture() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], Void.TYPE);
								return;
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_click);
							ContentValues contentValues1 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_click, contentValues1);

							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_failed);
							ContentValues contentValues2 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_failed, contentValues2);
							recordToolbar.setTips("长按1秒才能启动录制哦");
						}

						@Override
						public void onCaptureCancel() {

						}

						// Stage 1 marks a GIF recording. finishRecordVideo and
						// finishRecordVideoError branch on the same value.
						@Override
						public void onRecordStart() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE);
								return;
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_click);
							ContentValues contentValues3 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_click, contentValues3);

							startVideoRecord(1);
						}

						// Returns stopVideoRecord's code: 0 for success, -1 when the system is too
						// old, -2 when the clip was shorter than one second.
						@Override
						public int onRecordStop() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Integer.TYPE)) {
								return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Integer.TYPE);
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_clickend);
							ContentValues contentValues4 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_clickend, contentValues4);
							return stopVideoRecord();
						}
					});
					recordToolbar.setBackClickListener(new ARRecordToolbar.OnBackClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onBack(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2977, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2977, new Class[]{View.class}, Void.TYPE);
								return;
							}
							setFullRatioMode(false);
						}
					});
				}
			}
		});
	}
    private boolean cameraReady;
    private boolean cameraChangeEnabled;  //是否可以切换摄像头-某些时候不能切换摄像头

    private boolean flagM;
    private boolean captureButtonShown;

    /**
     * true switches to a 1:1 preview 100 dp below the top, hides the slide bar and record button,
     * and caps recording at 5000 ms. false restores the root aspect ratio with no margins and the
     * scene's own limit. If video_capture_duration does not parse, the previous limit stays.
     */
    private void setFullRatioMode(boolean state) {
        if (state){
            mRatio = 1;
            mMarginLeft = 0;
            mMarginTop = DisplayUtil.dip2px(this, 100);
            setPreviewRatio(mRatio, mMarginLeft, mMarginTop);
            headerView.changeUIStyle(1);
            slideBottomBar.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            setMaxRecordTime(5 * 1000);
        } else{
            if (findViewById(R.id.rl_ar_gif_record_container) != null) {
                findViewById(R.id.rl_ar_gif_record_container).setVisibility(View.GONE);
            }
            mRatio = mRootWidth/mRootHeight*1.0f;
            mMarginLeft = 0;
            mMarginTop = 0;
            setPreviewRatio(mRatio, mMarginLeft, mMarginTop);
            headerView.changeUIStyle(0);
            slideBottomBar.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            try {
                int maxTime = Integer.parseInt(beanAR.data.usage_scenario.video_capture_duration) * 1000;
                setMaxRecordTime(maxTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reapplies distort and sticker switches, closes every beauty panel and resets beauty settings
     * to the scene's beauty_level.
     */
    private void applySceneConfig(BeanAR beanAR){
        renderConfig.switchDistort(distortOn); //是否開啟歪哈哈鏡
        renderConfig.switchPasterSticker(mirrored);
        beautyCoverSuit.hideAll();
        beautyCoverSuit.resetBeautyConfig(sceneType,beanAR.data.usage_scenario.beauty_level);
    }


    /**
     * Clears the distort id so the next sticker calculation starts without one.
     */
    private void resetDistortSticker(){
        if(stickerCalculateProxy != null){
            stickerCalculateProxy.resetDistortId();
        }
    }

    /**
     * Shows a filter name briefly. clearAnimation and setAlpha(1) restart the text from full
     * opacity when taps come quickly.
     */
    private void showHintText(String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        hintText.setText(text);
        hintText.clearAnimation();
        hintText.setAlpha(1);
        // The six alpha values are spread evenly over 700 ms, so each step lasts 140 ms: a fade in
        // from 0.3, three steps held at 1, then a fade out to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hintText, "alpha", 0.3f,1,1,1,1,0f).setDuration(700);
        animator.start();
    }

    /**
     * Requests a red packet of type "1" for the current scene and activity id and shows it in a
     * popup at the same offsets as the guide window. Failures show nothing, and nothing is shown
     * once the activity is finishing.
     */
    private View.OnClickListener createRedPacketClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_inhigh_ar_fudai_click20, sceneType);
                downloadManager.requestRedPacket("1", sceneType, activityId, new HttpCore.OnCompleteListener() {
                    @Override
                    public void doSuccess(Object data) {
                        if (!isFinishing()) {
                            BeanARRedPacket beanARRedPacket = (BeanARRedPacket) data;
                            //展示红包-PopView
                            ARRedPacketPopWindow redPacketPopWindow = new ARRedPacketPopWindow(ARSuperCameraActivity.this, beanARRedPacket,false);
                            redPacketPopWindow.showAtLocation(redPacketView, Gravity.RIGHT|Gravity.BOTTOM,DisplayUtil.dip2px(ARSuperCameraActivity.this,16), redPacketView.getHeight()+DisplayUtil.dip2px(ARSuperCameraActivity.this,106)+10);
                        }
                    }

                    @Override
                    public void doFailure(int errorCode, String error) {

                    }
                });
            }
        };
    }

    /**
     * Menu item 2 is enabled only when frameCounter is above zero. The other three are always
     * enabled.
     */
    private void updateMenuSwitches() {
        headerView.updateMenuSwitchStatus(0, true);
        headerView.updateMenuSwitchStatus(1, true);
        headerView.updateMenuSwitchStatus(2, frameCounter > 0);
        headerView.updateMenuSwitchStatus(3, true);
    }


    /**
     * Requesting the current state does nothing, so repeated calls do not restart music or reload
     * the emoticon icon. Each branch sets backState before changing views, and any other value is
     * ignored.
     */
    private void setPageType(int pageType) {
        if (pageType == backState)
            return;
        switch (pageType) {
            case 0:
                backState = pageType;
                headerView.showHeadMenuBar(false);
                bottomView.setVisibility(View.GONE);
                cameraPhotoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                slideBottomBar.setVisibility(View.GONE);
                redPacketView.setVisibility(View.GONE);
                bottomGuideButton.setVisibility(View.GONE);
                break;
            case 1:
                backState = pageType;
                headerView.setVisibility(View.VISIBLE);
                Log.e("FuckCameraChange" , "mShowCameraSwitchButton 222: " + mShowCameraSwitchButton);
                headerView.enableCameraSwitch(mShowCameraSwitchButton);
                headerView.showHeadMenuBar(true);
                bottomView.setVisibility(View.GONE);
                cameraPhotoView.setVisibility(View.GONE);
                redPacketView.setVisibility(showRedPacket ? View.VISIBLE : View.GONE);
                bottomGuideButton.setVisibility(cameraReady ? View.VISIBLE : View.GONE);
                slideBottomBar.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                LogUtil.e("InAr","PAGE_TYPE_PREVIEW mMusicOn = " + musicOn);
                // In state 1 music restarts at once when the media is prepared. Otherwise it is
                // marked to start as soon as it becomes prepared.
                if (musicOn) {
                    LogUtil.i("InAr","mMusicPlayer.isMediaPrepared()" + musicPlayer.isMediaPrepared());
                    if(musicPlayer.isMediaPrepared()){
                        musicPlayer.restartPlayMusic();
                    } else{
                        musicPlayer.setPlayWhenPrepared(true);
                    }
                }
                LogUtil.e("InAr","PAGE_TYPE_PREVIEW over----- ");
                updateEmoticonIcon();
                break;
            case 2:
                backState = pageType;
                headerView.showHeadMenuBar(false);
                bottomView.setVisibility(View.VISIBLE);
                cameraPhotoView.setVisibility(View.VISIBLE);
                redPacketView.setVisibility(View.GONE);
                bottomGuideButton.setVisibility(View.GONE);
                slideBottomBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                // Showing a photo pauses music. Returning to state 1 starts it again when musicOn
                // is set.
                if(musicPlayer.isMusicOn()){
                    musicPlayer.pausePlayMusic();
                }
                if (recordButton != null) {
                    recordButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows the emoticon button with the scene's icon only when the scene enables emoticons. A
     * missing scene or field is caught, and the button's visibility is then left as it was.
     */
    private void updateEmoticonIcon() {
        try {
            if (beanAR.data.usage_scenario.emoticon) {
                glideRequests.load(beanAR.data.usage_scenario.emoticon_icon).into(recordButton);
                recordButton.setVisibility(View.VISIBLE);
            } else {
                recordButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the device direction so the renderer can orient the capture, then takes the picture.
     * The callback stores the bitmap, saves it and shows it in state 2.
     */
    private void takePhoto() {
        if (mCameraView != null) {
            ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_arnew_page_icon_photo20, sceneType);
            mRenderer.setCameraDegreeCapture(Accelerometer.getDirection());
            mCameraView.takePicture(new CommonCameraInterface.TakePhotoCallback() {
                @Override
                public void takePic(Bitmap bmp) {
                    // The previous capture is recycled before the new one is checked, so only one
                    // full-size bitmap is kept.
                    BitmapUtil.recycleBitmap(bitmap);
                    if (!BitmapUtil.checkBitmapValid(bmp)) {
                        toastShort("照片生成失败，重拍试试~");
                    } else {
                        bitmap = bmp;
                        // currentScene holds the saved file's path. Share, publish and album save
                        // all read it.
                        currentScene = ARWaterMarkerManager.savePhotoCapture(bitmap);
                        showCapturedPhoto();
                    }
                }

                @Override
                public void takePic(boolean isFront, File file) {

                }

                @Override
                public void takePic(boolean isFront, File file, File file3) {

                }
            });
        }
    }

    /**
     * The photo callback may arrive off the UI thread, so the view update and page switch are
     * posted to it.
     */
    private void showCapturedPhoto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraPhotoView.setPhotoBitmap(bitmap);
                setPageType(2);
            }
        });
    }

    /**
     * True once the current photo has been saved to the album. It makes a second tap only report
     * that the photo is already saved.
     */
    private boolean photoSaved;
    /**
     * An empty currentScene means no capture was saved, so nothing can be added to the album. The
     * watermark is the scene's image from the framework folder when one is configured, otherwise
     * the default printer image.
     */
    private void savePhotoToAlbum() {
        if (TextUtils.isEmpty(currentScene)) {
            showToast("图片保存失败");
            return;
        }
        if (!photoSaved) {
            Bitmap mark;
            if (watermark == null) {
                mark = PrinterUtil.getCurrentPrinterBitmap(this);
            } else {
                String frameworkDir = resourcePrepareView.getUnzipLocalPath() + "/framework/";
                mark = BitmapUtil.loadBitmapFull(frameworkDir + "watermarkResource/" + watermark.img, new BitmapFactory.Options());
            }
            // The progress bar is hidden only in onSave. If the activity is finishing by then, it
            // stays visible and photoSaved stays false.
            progressBar.setVisibility(View.VISIBLE);

            BitmapSetMark.setMarkAndSaveLocal(this, bitmap, mark, currentScene, new BitmapSetMark.SaveListener() {
                @Override
                public void onSave(String uri) {
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toastShort("成功保存至相册");
                                photoSaved = true;
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });

        } else {
            toastShort("照片已保存至相册");
        }

    }

    /**
     * The start hint appears once per scene type, tracked by a preference flag. The stop hint
     * appears on every recording. Both are hidden by handler after 3000 ms.
     */
    private void updateCaptureHint(boolean isStart) {
        //1:1 比例时没有拍摄提示
        if(mRatio == 1.0f){
            return;
        }
        if (isStart) {
            if(spStatusManager.getSPStatusBooleanByKey(sceneType,"ar_scene_camera_recorder",true)){
                captureHintText.setText("长按1s进入视频拍摄");
                Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_ar_capture_hint_start);
                drawableLeft.setBounds(0, 0, DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 22));
                captureHintText.setCompoundDrawables(drawableLeft, null, null, null);
                captureHintText.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureHintText.setVisibility(View.GONE);
                    }
                }, 3 * 1000);
                spStatusManager.setSPStatusBooleanByKey(sceneType,"ar_scene_camera_recorder",false);
           }
        } else {
            captureHintText.setText("点击结束拍摄");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_ar_capture_hint_stop);
            drawableLeft.setBounds(0, 0, DisplayUtil.dip2px(this, 18), DisplayUtil.dip2px(this, 14));
            captureHintText.setCompoundDrawables(drawableLeft, null, null, null);
            captureHintText.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureHintText.setVisibility(View.GONE);
                }
            }, 3 * 1000);
        }
    }

    /**
     * Log tag. Most calls here pass literal tags instead.
     */
    private final String tag = "ARSuperCameraActivity";

    /**
     * Keeps detectHumanBellaza from starting a second loading thread while the first is still
     * building HumanDetect.
     */
    private boolean humanDetectInitializing;

    private boolean guideToastShown;

    private boolean needTip; // 是否需要提示
    private boolean planeDetected;
    private Handler hintHandler;

    //判断当前显示的是否包含特效
    private boolean showingSpecial;

    /**
     * Must run before any detection callback. onFaceDetected and the other callbacks use
     * hintBeanManager and hintHandler without null checks.
     */
    private void initHints() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2836, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2836, new Class[0],
                    Void.TYPE);
            return;
        }
        hintHandler = new HintHandler(this);
        hintBeanManager = new ARHintBeanManager();
    }

    /**
     * The GL surface view from the camera view, for callers that need the preview surface.
     */
    public GLSurfaceView getPreview() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2837, new Class[0],
                GLSurfaceView.class)) {
            return (GLSurfaceView) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2837, new Class[0],
                    GLSurfaceView.class);
        }
        return mCameraView.getSurfaceView();
    }

    @Override
    public PureRender getRenderer() {
        return mRenderer;
    }

    @Override
    public ShapeObjectDetect getShapeObjectDetect() {
        return shapeDetector;
    }

    /**
     * Called by detection workers. ConcurrentLinkedQueue allows adding from any thread while
     * imageCallBack drains the queue.
     */
    @Override
    public void runOnDraw(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this,
                changeQuickRedirect, false, 2838, new Class[]{Runnable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this,
                    changeQuickRedirect, false, 2838, new Class[]{Runnable.class},
                    Void.TYPE);
            return;
        }
        runnableQueue.add(runnable);
    }

    /**
     * Keeps polling until the queue is empty, so tasks added while draining also run in this call.
     */
    @Override
    public void runAll(ConcurrentLinkedQueue<Runnable> queue) {
        if (PatchProxy.isSupport(new Object[]{queue}, this,
                changeQuickRedirect, false, 2839, new Class[]{ConcurrentLinkedQueue.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{queue}, this,
                    changeQuickRedirect, false, 2839, new Class[]{ConcurrentLinkedQueue.class},
                    Void.TYPE);
            return;
        }
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

    /**
     * Stores every result, null included, for applyFaceSticker. The first face after a reset logs
     * statistics, starts the finger guide in mask-background scenes and triggers the shifter. The
     * first-face tip appears once per scene type and only while needTip is set. The third argument
     * receives the current camera id from imageCallBack.
     */
    @Override
    public void onFaceDetected(int width, int height, int direction, int format, FaceInfo info) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(direction), new Integer(format), info}, this,
                changeQuickRedirect, false, 2840, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, FaceInfo.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(direction), new Integer(format), info}, this,
                    changeQuickRedirect, false, 2840, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, FaceInfo.class},
                    Void.TYPE);
            return;
        }
        this.faceInfo = info;
        if (info == null) {
            return;
        }
        int count = info.getCount();
        if (count <= 0) {
            return;
        }
        // A visible face makes the pending human_face hint stale, so the hint poll stops offering
        // it.
        hintBeanManager.invalidARHint("human_face");

        // faceDetected is cleared by onPause and loadFaceStickers, so this block runs again after
        // each pause or sticker reload.
        if (!faceDetected) {
            ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_recogface20, sceneType);
            faceDetected = true;
            boolean first = ARUtils.checkIsMaskBg(direction, beanAR);
            if (first) {
                //指头引导
                hintHandler.sendEmptyMessage(3);
            }
            //需要第一次跳
            stickerShifter.startWitchWhenFirstFaceDetected(true);
            stickerShifter.setTriggerAction(true);
        }
        // The preference flag is written false right after the toast, so later faces in the same
        // scene type get no tip.
        boolean firstGuide = spStatusManager.getSPStatusBooleanByKey(sceneType, "ar_camera_guide_first_face", true);
        String tip = parseManager.getRecognizeSceneTipByKey("human_face");
        if (!TextUtils.isEmpty(tip) && firstGuide && needTip) {
            guideToastShown = false;
            sceneToastManager.toastContent(tip);
            spStatusManager.setSPStatusBooleanByKey(sceneType, "ar_camera_guide_first_face", false);
            guideToastShown = true;
        }
    }


    /**
     * Only planes whose area is above 10000 count. Such a plane drops the plane hint and is given
     * to the renderer's object manager.
     */
    @Override
    public void onFlatDetected(SmoothObjectInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this,
                changeQuickRedirect, false, 2841, new Class[]{SmoothObjectInfo.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this,
                    changeQuickRedirect, false, 2841, new Class[]{SmoothObjectInfo.class},
                    Void.TYPE);
            return;
        }

        if (info != null && info.isAeraGreaterThan(10000)) {

            hintBeanManager.invalidARHint("plane");
            getRenderer().getObjectManager().addInfo(info, 1);

            if (!planeDetected) {
                planeDetected = true;
            }
        }
    }

    /**
     * Human results are not used here. runHumanDetect passes its results to the renderer directly.
     */
    @Override
    public void onHumanDetected(HumanObjectInfo info) {

    }

    /**
     * Any non-empty list of ellipses drops the circle hint and marks circleDetected.
     */
    @Override
    public void onOvalDetected(List<EcllipseObjectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this,
                changeQuickRedirect, false, 2842, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this,
                    changeQuickRedirect, false, 2842, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (list != null && list.size() > 0) {
            hintBeanManager.invalidARHint("circle");
            if (!circleDetected) {
                circleDetected = true;
            }
        }
    }


    /**
     * Only the length of the pet result array is logged.
     */
    @Override
    public void onPetDetected(float[] results) {
        if (PatchProxy.isSupport(new Object[]{results}, this,
                changeQuickRedirect, false, 2843, new Class[]{float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{results}, this,
                    changeQuickRedirect, false, 2843, new Class[]{float[].class}, Void.TYPE);
            return;
        }
        if (results == null) {
            return;
        }
        Log.e("onPetDetected", "results: " + results.length);
    }


    /**
     * Converts the NV21 frame to RGBA on the calling thread and lets the GL thread pick it up. The
     * buffer is reused while the frame size is unchanged: a 1280x720 frame needs 921,600 ints, and
     * a new buffer is allocated only when that count changes.
     */
    private void uploadPreviewBuffer(byte[] data, int width, int height) {

        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, 2844, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 2844, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        if (pixelBuffer == null || pixelBuffer.capacity() != width * height) {
            pixelBuffer = IntBuffer.allocate(width * height);
        }
        // nativeTurnToRGBA writes into the buffer's backing array, so pixelBuffer must stay a heap
        // buffer as IntBuffer.allocate makes it.
        FilterJni.nativeTurnToRGBA(data, width, height,
                ImageFormat.NV21, pixelBuffer.array());
        mRenderer.runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 2914, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 2914, new Class[0],
                            Void.TYPE);
                    return;
                }
                mRenderer.setPreviewBuffer(pixelBuffer);

            }
        });
    }

    /**
     * Returns a clone of the detector's result, so later detector calls do not change what this
     * frame stored. Returns null when no face is found.
     */
    private FaceInfo detectFace(byte[] data, int width, int height,
                                int direction) {

        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(direction)}, this,
                changeQuickRedirect, false, 2845, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(direction)}, this,
                    changeQuickRedirect, false, 2845, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    FaceInfo.class);
        }
        FaceInfo info = faceDetector.onHandle(data, width, height, direction);
        if (info != null && info.getCount() > 0) {
            return info.faceResClone();
        }
        return null;
    }


    /**
     * Creates HumanDetect lazily on its own thread with the prepare view's model path and the
     * given scene mode. Until that completes, each call returns null. detectingFlag is held while
     * a frame is processed.
     */
    public HumanObjectInfo detectHumanBellaza(byte[] data, int width,
                                             int height, int direction, int sceneMode) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height),
                        new Integer(direction), new Integer(sceneMode)}, this,
                changeQuickRedirect, false, 2846,
                new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                HumanObjectInfo.class)) {
            return (HumanObjectInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(width),
                            new Integer(height), new Integer(direction), new Integer(sceneMode)}, this,
                    changeQuickRedirect, false, 2846,
                    new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    HumanObjectInfo.class);
        }

        if (humanDetect == null && !humanDetectInitializing) {
            humanDetectInitializing = true;
            // the human model is loaded off the caller's thread
            new Thread() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this,
                            changeQuickRedirect, false, 2915, new Class[0],
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this,
                                changeQuickRedirect, false, 2915, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    // Until this assignment completes, detectHumanBellaza returns null for every
                    // frame.
                    humanDetect = new HumanDetect(ARSuperCameraActivity.this, resourcePrepareView.modelPath, sceneMode);
                    updateHumanDetectBorder();
                    humanDetectInitializing = false;

                }
            }.start();
        }
        HumanObjectInfo info = null;
        if (humanDetect != null) {
            // runHumanDetect reads this flag to avoid queuing a second detection while this one
            // runs.
            detectingFlag.set(true);
            info = humanDetect.HumanObjectDetect(data, width, height, direction);
            detectingFlag.set(false);
        }
        return info;
    }

    /**
     * Turns face effects off for frames that do not qualify in imageCallBack.
     */
    private void resetEffects() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2848, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2848, new Class[0],
                    Void.TYPE);
            return;
        }
        renderConfig.switchDistort(false);
        renderConfig.switchPasterSticker(false);
        resetDistortSticker();
    }

    /**
     * imageCallBack passes the camera id, width, height, mirror and degree in that order. They
     * reach stickerCalculateProxy.calculate unchanged. The shifter is advanced on the calling
     * thread, while placement and textures are computed on the GL thread.
     */
    private void applyFaceSticker(final FaceInfo faceInfo, final BeanStickerTemplateLocal template, final int left, final int top, final int right,
                                  final int bottom, final int bitmapSize) {
        if (PatchProxy.isSupport(new Object[]{faceInfo, template, new Integer(left), new Integer(top), new Integer(right),
                        new Integer(bottom), new Integer(bitmapSize)}, this,
                changeQuickRedirect, false, 2849,
                new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{faceInfo, template, new Integer(left), new Integer(top), new Integer(right),
                            new Integer(bottom), new Integer(bitmapSize)}, this,
                    changeQuickRedirect, false, 2849,
                    new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }

        // Without stickers there is nothing to place, and the shifter is left as it was.
        if (template == null || template.stickers == null || template.stickers.length <= 0) {
            return;
        }

        // A face advances the shifter. A template with a special sticker advances and then resets
        // it even without a face. Otherwise the shifter just resets.
        if (faceInfo != null && faceInfo.getCount() > 0) {
            //trigger shifter
            stickerShifter.switchBitmap();

        } else if (presenter.hasSpecialSticker(template)) {
            stickerShifter.switchBitmap();
            stickerShifter.reset();
        } else {
            stickerShifter.reset();
        }

        getRenderer().runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 2921, new Class[0],
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 2921, new Class[0],
                            Void.TYPE);
                    return;
                }
                stickerCalculateProxy.calculate(faceInfo, template, "face", left, top,
                        right, bottom, bitmapSize, mirrored, false, distortOn);
                boolean isSpecial = stickerCalculateProxy.isSpecial();
                // The XOR is true only when the special state changes, so the special-paster tip
                // shows once each time the special sticker appears, not on every frame.
                if (showingSpecial ^ isSpecial) {
                    showingSpecial = isSpecial;
                    if (showingSpecial) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this,
                                        changeQuickRedirect, false, 2922, new Class[0],
                                        Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this,
                                            changeQuickRedirect, false, 2922, new Class[0],
                                            Void.TYPE);
                                    return;
                                }
                                // The tip comes from the human_face scene config and is shown only
                                // while needTip is set and the config has a special_paster_tip.
                                BeanAR.BeanSceneEnable beanSceneEnable = parseManager.getRecognizeSceneConfig("human_face");
                                if (needTip && beanSceneEnable != null && !TextUtils.isEmpty(beanSceneEnable.special_paster_tip)) {
                                    sceneToastManager.toastContent(beanSceneEnable.special_paster_tip);
                                    ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_inhigh_recogface_redbag_bg20, sceneType);
                                }
                            }
                        });
                    }

                }
                // Runs after calculate on the same GL task, so the texture ids match the sticker
                // state just computed.
                getRenderer().getStickerHandler().setTexIds(stickerCalculateProxy.getTexureIds("face"));
            }
        });
    }

    /**
     * Queues one human detection with the renderer's human handler, unless a detection is already
     * running or the frame-rate throttle says to wait. The detection itself runs when the handler
     * calls detectRun.
     */
    private void runHumanDetect(final byte[] data, final int width,
                                final int height, final int rotateDegree, final boolean mirror,
                                final int sceneMode) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(rotateDegree),
                        new Byte(mirror ? (byte) 1 : (byte) 0), new Integer(sceneMode)}, this,
                changeQuickRedirect, false, 2850,
                new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(rotateDegree),
                            new Byte(mirror ? (byte) 1 : (byte) 0), new Integer(sceneMode)}, this,
                    changeQuickRedirect, false, 2850,
                    new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }

        if (detectingFlag.get() || !delayCalculator.setHumanDetectDelay(mRenderer.getFps())) {
            return;
        }



        getRenderer().runOnHuman(new HumanBlendHandler.DetectRunnable() {
            @Override
            public HumanBlendHandler.HumanParams detectRun() {
                if (PatchProxy.isSupport(new Object[0], this,
                        changeQuickRedirect, false, 2923, new Class[0],
                        HumanBlendHandler.HumanParams.class)) {
                    return (HumanBlendHandler.HumanParams) PatchProxy.accessDispatch(new Object[0], this,
                            changeQuickRedirect, false, 2923, new Class[0],
                            HumanBlendHandler.HumanParams.class);
                }
                // The rotation is converted with ARUtils.tangyuanDir before detection. The
                // returned params carry the result, which may be null while the model loads,
                // together with mirror and scene mode.
                HumanObjectInfo info = detectHumanBellaza(data, width, height, ARUtils.tangyuanDir(rotateDegree), sceneMode);
                return new HumanBlendHandler.HumanParams(info, mirror, sceneMode);
            }
        });
    }

    private boolean hasGotoPreview;

    private float beautyRatio;

    private boolean isOpen;

    private boolean isSwitched;

    private ImageView coverImage;

    /**
     * 是否显示拍照按钮
     */
    private boolean mShowCaptureButton;

    /**
     * 调转摄像头是否可以执行
     */
    private boolean mShowCameraSwitchButton;

    /**
     * 是否含有水印
     */
    private boolean addWaterMarker;

    private Bitmap cachedBitmap;

    private boolean recordStarted;

    /**
     * Called when a recording is finished. It returns to the live page, enables the record button
     * again, refreshes the paster id and tags, then opens the video preview for type 0 or the gift
     * route for type 1. Failures are only logged, so the page change still applies.
     */
    public void finishRecordVideo(int type, String videoPath) {
        LogUtil.i("InAr", "finishRecordVideo");
        setPageType(1);
        recordButton.setEnabled(true);
        try {
            hasGotoPreview = true;
            if (stickerShifter.currentAppPasterId != -1) {
                pasterId = String.valueOf(stickerShifter.currentAppPasterId);
            }
            collectPhotoTags();
            switch (type) {
                case 0: {
                    Intent intent = new Intent(this, VideoPreviewActivity2.class);
                    intent.putExtra("ar_file", videoRecordHelper.getFilePath());
                    intent.putExtra("form_ar", true);
                    intent.putExtra("ar_scene", sceneType);
                    intent.putExtra("ar_paster_id", pasterId);
                    intent.putExtra("publishProtocal", getPublishProtocol());
                    // beautyId and faceThinRatio are sent as strings. The filter key comes from
                    // the beauty cover's current selection.
                    intent.putExtra("beautyid", "" + beautyId);
                    intent.putExtra("thinfaceid", "" + faceThinRatio);
                    intent.putExtra("lv_jing", beautyCoverSuit.getCurrentFilterKey());
                    InLauncher.startActivity(this, intent);
                    break;
                }
                case 1: {
                    if (recordToolbar != null) {
                        recordToolbar.stopPlay();
                    }
                    StatisticsUtil.Umeng.onEvent(com.bellaza.app.camera.R.string.um_client_ar_emoticon_preview_page);
                    ContentValues values = new ContentValues();
                    StatisticsUtil.post(activity, com.bellaza.app.camera.R.string.um_client_ar_emoticon_preview_page,
                            values);
                    Intent intent = new Intent();
                    intent.putExtra("VIDEO_PATH", videoPath);
                    intent.putExtra("UNZIP_LOACAL_PATH", resourcePrepareView.getUnzipLocalPath());
                    intent.setComponent(new ComponentName(this, Router.getActivityClassName("camera/argift")));
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread. It stops the recorder, marks the slide bar's recording as failed,
     * then shows an error on the record button page for type 0 or in the GIF toolbar for type 1.
     * errorCode 1 selects one message and any other code the other.
     */
    public void finishRecordVideoError(int recordType, int errorCode, int extra) {
        LogUtil.i("InAr", "finishRecordVideoError");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopVideoRecord();
                onSlideVideoRecordError();
                switch (recordType) {
                    case 0:
                        if (errorCode == 1) {
                            ToastUtil.showTextShort(activity,
                                    "\u8bf7\u6253\u5f00\u8bed\u97f3\u5f55\u5236\u6743\u9650");
                        } else {
                            ToastUtil.showTextShort(activity,
                                    "\u51fa\u9519\u4e86\u54e6~\u8bf7\u91cd\u8bd5");
                        }
                        recordButton.setEnabled(true);
                        break;
                    case 1: {
                        StatisticsUtil.Umeng.onEvent(com.bellaza.app.camera.R.string.um_client_ar_emoticon_failed);
                        ContentValues values = new ContentValues();
                        StatisticsUtil.post(activity,
                                com.bellaza.app.camera.R.string.um_client_ar_emoticon_failed, values);
                        if (recordToolbar != null) {
                            if (errorCode == 1) {
                                recordToolbar.setTips("\u8bf7\u6253\u5f00\u8bed\u97f3\u5f55\u5236\u6743\u9650");
                            } else {
                                recordToolbar.setTips("\u51fa\u9519\u4e86\u54e6~\u8bf7\u91cd\u8bd5");
                            }
                            recordToolbar.stopPlay();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Applies a prepared scene. It swaps the human model according to use_bellaza_model, loads
     * detection, hint, red-packet, guide, camera, music and watermark settings, and finishes by
     * resetting beauty and resuming the preview. sceneType is taken from configuredSceneType here,
     * so anything keyed by scene type must run after that assignment.
     */
    private void applyBeanAR(BeanAR bt, String watermarkPath) {
        this.beanAR = bt;


        // Queued to run after the current draw, on the GL side, so the human model is not released
        // while a frame might use it.
        mRenderer.runOnDrawEnd(new Runnable() {
            @Override
            public void run() {
                if (!beanAR.data.usage_scenario.use_bellaza_model) {
                    if (humanDetect != null) {
                        humanDetect.release();
                    }
                    humanDetect = null;
                } else if (humanDetect != null) {
                    updateHumanDetectBorder();
                }
            }
        });

        //设置拍照人体框隐藏
        headerView.showAREye(false);
        updateEmoticonIcon();

        sceneToastManager.setSceneToastIcon("");

        parseManager.setBeanAR(bt);

        //设置默认场景
        sceneType = configuredSceneType;

        stickerShifter.setTriggerAction(false);
        stickerShifter.hasTouchTochanged = false;

        ARStatisticsUtil.statistics(
                activity.getApplicationContext(),
                com.bellaza.app.camera.R.string.um_arnew_page20,
                sceneType
        );

        // Limits detection to the scene types the configuration lists.
        detectManager.setDetectWhiteList(bt.data.usage_scenario.recognize_scene.scene);

        if (parseManager.getRecognizeScene() != null) {
            hintBeanManager.initHintResource(parseManager.getRecognizeScene());

            // The hint queue is emptied before the guide actions are loaded, so hints from the
            // previous scene do not carry over. A missing guide block is caught and leaves the
            // queue empty.
            hintBeanManager.emptyQueue();
            try {
                hintBeanManager.initSB(bt.data.usage_scenario.recognize_guide.guide.actions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, BeanAR.BeanSceneEnable> recognizeSceneMapping = parseManager
                    .getRecognizeScene().scene;

            if (recognizeSceneMapping != null) {

                // Each flag is true only when its scene entry exists and is enabled. A missing pet
                // entry throws, which is caught, and cameraOpened then keeps its previous value.
                isSwitched = recognizeSceneMapping.get("plane") != null && recognizeSceneMapping.get("plane").enable; // 平面检测
                isOpen = recognizeSceneMapping.get("human_face") != null && recognizeSceneMapping.get("human_face").enable; // 人脸检测
                //宠物场景
                try {
                    cameraOpened = recognizeSceneMapping.get("pet").enable; // 宠物检测
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (parseManager.getUsageScenario() != null) {
            sceneToastManager.setSceneToastIcon(parseManager.getUsageScenario().tip_icon);

            // A scene with red packets gets the red-packet button, with the Halloween listener or
            // the normal one. Other scenes show the guide button only when the fixed sub-guide has
            // an icon path.
            showRedPacket = parseManager.getUsageScenario().is_show_red_packet;
            redPacketView.setVisibility(showRedPacket ? View.VISIBLE : View.GONE);

            if (this.showRedPacket) {
                redPacketView.setBackgroundPath(this, parseManager.getUsageScenario().red_packet_icon);
                if (halloweenScene.isHalloween(beanAR)) {
                    this.redPacketView.setOnClickListener(halloweenScene.getRedPacketListener());
                } else {
                    this.redPacketView.setOnClickListener(this.createRedPacketClickListener());
                }
            } else {
                if (parseManager.getRecognizeGuideSubFixed() != null) {

                    String bottom_image = BeanARParseManager.parseImagePath(parseManager
                            .getGeneratePath(parseManager.getRecognizeGuideSubFixed().icon_image));
                    if (!TextUtils.isEmpty(bottom_image)) {
                        GlideApp.with(this)
                                .load(bottom_image)
                                .transform(new GlideCircleTransform(activity))
                                .into(bottomGuideButton);
                        cameraReady = true;
                    } else {
                        cameraReady = false;
                    }
                } else {
                    cameraReady = false;
                }
                this.bottomGuideButton.setVisibility(cameraReady ? View.VISIBLE : View.GONE);
            }

            try {
                // video_capture_duration is in seconds, so "15" gives 15000 ms. setMaxRecordTime
                // turns 0 into 20000.
                setMaxRecordTime(Integer.parseInt(bt.data.usage_scenario.video_capture_duration) * 1000);
            } catch (NumberFormatException e) {
                // A missing or non-numeric duration counts as not configured.
                setMaxRecordTime(0);
            }

            //初始化传感器
            initSensor();

            //是否有拍照按钮
            captureButtonShown = parseManager.getUsageScenario().video_capture_button_is_show;

            // Both flags come straight from the scene. mShowCameraSwitchButton is applied to the
            // header in setPageType(1).
            addWaterMarker = parseManager.getUsageScenario().is_enable_watermark;
            mShowCameraSwitchButton = parseManager.getUsageScenario().is_enable_camera_change; // 是否能切换摄像头
            Log.e("FuckCameraChange", "mShowCameraSwitchButton: " + mShowCameraSwitchButton);


            // 默认使用前置或后置摄像头
            int currentCameraId = 0;
            // A device with one camera always uses camera 0. Otherwise "front" picks camera 1 and
            // anything else camera 0. The choice is stored under ar_super_camera_id.
            if (Camera.getNumberOfCameras() <= 1) {
                currentCameraId = 0;
            } else if ("front".equals(parseManager.getUsageScenario().default_camera)) {
                currentCameraId = 1;
            }

            spStatusManager.setSPStatusInt("ar_super_camera_id", currentCameraId);

            // With paster_play_type "1" the guide toasts appear at the top, otherwise at the
            // bottom.
            if ("1".equals(beanAR.data.usage_scenario.paster_play_type)) {
                sceneToastManager.setGravity(Gravity.TOP);//引导文案在上方
            } else {
                sceneToastManager.setGravity(Gravity.BOTTOM);
            }

        }

        try {
            // A malformed scene leaves arConfiguration as it was, and the error is only logged.
            arConfiguration.init(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initBackgroundMusic(beanAR); //添加背景音乐

        // The default watermark for this resource path is kept for setWaterPrinter and
        // savePhotoToAlbum.
        resourceManager.initWaterMark(watermarkPath);
        watermark = resourceManager.getWatermarkDefault();

        //设置红包按钮位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 65), DisplayUtil.dip2px(this, 65));
        // A 65 dp square, 6 dp from the right and 106 dp above the bottom. The Halloween scene
        // then replaces it with a 67 by 98 dp box in resetResourceByAR.
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 106));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redPacketView.setLayoutParams(layoutParams);

        if (halloweenScene.isHalloween(beanAR)) {
            halloweenScene.resetResourceByAR();
        }

        applySceneConfig(beanAR);
        // Runs last, so the cleared cameraPaused makes the next frame set up sensors and workers
        // against the new configuration.
        resumeCameraPreview();
    }

    /**
     * Reads the border thickness from body_weight and the color from body_color, and gives them to
     * the detector and the renderer. It is called from the model thread and from the GL
     * end-of-draw task. Any failure, such as a non-numeric weight, sets a zero border.
     */
    private void updateHumanDetectBorder() {
        try {
            int thickness = Integer.parseInt(beanAR.data.usage_scenario.body_weight);
            float[] arrays = ARUtils.toHexFromColor(beanAR.data.usage_scenario.body_color);
            humanDetect.setBorderWidth(thickness);
            mRenderer.setHumanDetectBorder(arrays[0], arrays[1], arrays[2], thickness);
        } catch (Exception e) {
            e.printStackTrace();
            mRenderer.setHumanDetectBorder(0, 0, 0, 0);
        }
    }

    /**
     * 重新挂上预览回调并恢复相机预览
     */
    private void resumeCameraPreview() {
        // Clearing the flag makes the next frame repeat the one-time setup in imageCallBack.
        cameraPaused = false;
        if (mCameraView != null) {
            setCameraPreviewCallback(imageCallBack);
            mCameraView.onResume();
            getRenderer().setCameraId(mCameraView.getCurrentCameraId());
        }
    }

    /**
     * 设置预览的比例
     */
    private void setPreviewRatio(float declarePositionRatio, int width, int height) {
        // setFullRatioMode passes the left and top margins as the second and third arguments. The
        // sticker handler gets the FBO height, read after the renderer has applied the new ratio.
        mCameraManager.setRatio(declarePositionRatio, width, height);
        mRenderer.setSizeRatio(width, height, declarePositionRatio);
        int[] fboSize = mRenderer.getFBOSize();
        int heightEx = fboSize[1];
        mRenderer.getStickerHandler().setRatioType(0.0f, height, mRootHeight, heightEx);
    }

    /**
     * Zero or negative values fall back to 20000 ms. Example: 0 gives 20000 and 15000 stays 15000.
     */
    private void setMaxRecordTime(int time) {
        try {
            // 未配置时长时默认20秒
            videoRecordHelper.setMaxRecordTime(time <= 0 ? 20000 : time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化AR场景下的背景音乐
     *
     * @param beanAR
     */
    private void initBackgroundMusic(BeanAR beanAR) {
        // Picks the day track or the night track according to day_time_start and day_time_end, and
        // falls back to the generic track when the chosen one is empty. Non-numeric hours are
        // caught and leave the player uninitialized.
        musicPlayer.setMusicOn(musicOn);
        try {
            if (DateUtilForAR.isDay(Integer.parseInt(beanAR.data.usage_scenario.day_time_start), Integer.parseInt(beanAR.data.usage_scenario.day_time_end))) {
                if (!TextUtils.isEmpty(parseManager.getBackgroudMp3PathDay())) {
                    musicPlayer.init(parseManager.getBackgroudMp3PathDay());
                } else {
                    musicPlayer.init(parseManager.getBackgroudMp3Path());
                }
            } else {
                if (!TextUtils.isEmpty(parseManager.getBackgroudMp3PathNight())) {
                    musicPlayer.init(parseManager.getBackgroudMp3PathNight());
                } else {
                    musicPlayer.init(parseManager.getBackgroudMp3Path());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * recommendRequested makes the recommend-video request go out at most once, snowShowing holds the current snow
	 * state, and pageSwitchPending is a pending page-type switch that loadARScene uses once and then clears.
	 */
	private boolean recommendRequested, snowShowing, flagW, pageSwitchPending;

	/**
	 * First step of the load chain that runs after each camera open. It finds the sticker json for
	 * this camera, fetches remote templates, resolves them to local ones, takes the first as
	 * stickerTemplate when none is set, then always continues with loadARScene.
	 */
	private void loadFaceStickers(final int cameraType, final String folder) {
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType), folder}, this, changeQuickRedirect, false, 2859, new Class[]{int.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(cameraType), folder}, this, changeQuickRedirect, false, 2859, new Class[]{int.class, String.class}, Void.TYPE);
		} else {
			resourceManager.initStickerFilePaths(folder, ARUtils.getFaceStickerJsonFileName(cameraType, beanAR));

			resourceManager.getStickerTemplateRemote(new ResourceManager.OnStickerRemoteFetchedListener() {
				@Override
				public void getStickerRemote(BeanStickerTemplateRemote[] stickers) {
					if (PatchProxy.isSupport(new Object[]{stickers}, this, changeQuickRedirect, false, 2928, new Class[]{BeanStickerTemplateRemote[].class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{stickers}, this, changeQuickRedirect, false, 2928, new Class[]{BeanStickerTemplateRemote[].class}, Void.TYPE);
					} else {
						resourceManager.getStickerTemplateLocal(stickers, new ResourceManager.OnStickerLocalFetchedListener() {
							@Override
							public void getStickerLocal(BeanStickerTemplateLocal[] stickers) {
								if (PatchProxy.isSupport(new Object[]{stickers}, this, changeQuickRedirect, false, 2929, new Class[]{BeanStickerTemplateLocal[].class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{stickers}, this, changeQuickRedirect, false, 2929, new Class[]{BeanStickerTemplateLocal[].class}, Void.TYPE);
								} else {

									// A non-null, non-empty array is expected here, since index 0
									// is read outside the try.
									if (stickerTemplate == null && stickers != null) {
										stickerTemplate = stickers[0];
										try {
											int idx = -1;
											final int L = stickerTemplate.stickers.length;
											for (int i = 0; i < L; ++i) {
												final BeanSticker p = stickerTemplate.stickers[i];
												if (p.touch_action == 1) {
													// Finds the first touch-driven sticker whose size
													// minus action_size equals the number of question
													// tags. Example: 4 question tags match a sticker
													// with size 6 and action_size 2.
													if (p.size - p.action_size == beanAR.data.usage_scenario.question_tags.size()) {
														idx = i;
														break;
													}
												}
											}
											// The pool lists the indices of question tags marked
											// show, plus pasterId when the user is still in the
											// scene they entered with. Example: show flags true,
											// false, true, true and pasterId "5" give the pool 0,
											// 2, 3, 5.
											if (idx != -1) {
												List<Integer> sbPool = new ArrayList<Integer>();
												final int L2 = beanAR.data.usage_scenario.question_tags.size();
												for (int i = 0; i < L2; ++i) {
													if (beanAR.data.usage_scenario.question_tags.get(i).show) {
														sbPool.add(i);
													}
												}

												if (!TextUtils.isEmpty(sceneType) && sceneType.equals(cachedSceneId) && !"-1".equals(pasterId)) {
													try {
														sbPool.add(Integer.parseInt(pasterId));
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												stickerTemplate.stickers[idx].sbPool = new int[sbPool.size()];
												for (int i = 0; i < sbPool.size(); i++) {
													stickerTemplate.stickers[idx].sbPool[i] = sbPool.get(i);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											// faceDetected is cleared so the next face counts as
											// the first one for this template. The shifter waits
											// for that face before it starts switching.
											faceDetected = false;
											stickerShifter.startWitchWhenFirstFaceDetected(false);
											stickerShifter.loop(stickerTemplate, resourceManager.getStickerRootFolder());
											stickerCalculateProxy.initStikcersInfo(stickerTemplate, "face");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Called even when the template was already set, so the scene
									// files reload on every camera open.
									loadARScene(cameraType, folder);
								}
							}
						});

					}
				}
			});
		}
	}

	/**
	 * 加载AR场景资源
	 */
	private void loadARScene(final int cameraType, String url) {
		// Second step of the load chain. It reads the update, scene and atmosphere files from the
		// framework folder, then on the GL thread sets the watermark and marks resources ready.
		// After that it schedules SkyBox, hints and the strong guide, and restores music or the
		// page state.
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType), url}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(cameraType), url}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, String.class}, Void.TYPE);
		} else {
			final String frameworkFolder = url + "/framework/";

			updateSceneTag(beanAR);

			// File layout under the framework folder: script.lua, scene_update.json, the camera's
			// scene json and an optional _atmos json with the same base name.
			final String configJsonFilePath = frameworkFolder + "script.lua";
			final String updateJsonFilePath = frameworkFolder + "scene_update.json";
			final String sceneJsonFileName = ARUtils.getSceneJsonFileName(cameraType, beanAR);
			final String sceneJsonFilePath = frameworkFolder + sceneJsonFileName + ".json";
			final String sceneAtmosJsonFilePath = frameworkFolder + sceneJsonFileName + "_atmos.json";
			// The third argument is script.lua. setARSceneData opens it only when that file
			// exists.
			setARSceneData(updateJsonFilePath, sceneJsonFilePath, configJsonFilePath);
			setARFrontSceneData(updateJsonFilePath, sceneAtmosJsonFilePath);

			// Cutout and the human queue are reset for this camera before the new scene starts
			// drawing.
			mRenderer.getPasterDrawSwitcher().switchSpecialARScene(shouldCutoutForCamera(cameraType));
			mRenderer.clearHumanQueue();
			// Texture upload and the ready flags must change on the GL thread. The front scene is
			// marked ready only in mask-background scenes.
			mRenderer.runOnDraw(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE);
					} else {
						setWaterPrinter(frameworkFolder, watermark);
						mRenderer.setARResourceReadyStatus(true);
						mRenderer.resetARInitialStatus(false);
						if(ARUtils.checkIsMaskBg(cameraType,beanAR)){
							mRenderer.setARFrontResourceReadyStatus(true);
							mRenderer.resetARFrontInitialStatus(false);
						}
					}
				}
			});

			// One second later SkyBox is opened with state true and open equal to the mask check,
			// so it ends up on only in mask-background scenes.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2931, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2931, new Class[0], Void.TYPE);
					} else {
						changeStatus("SkyBox", true,  ARUtils.checkIsMaskBg(cameraType,beanAR) );
					}
				}
			}, 1000);

			arConfiguration.setARSpecialStatus1(false);
			arConfiguration.setARSpecialStatus2(false);
			// Special statuses are cleared first, then message 2 goes to hintHandler after 3000 ms.
			hintHandler.sendEmptyMessageDelayed(2, 3000);

			// Halloween shows its guide once per handleSceneCheck, which clears guideShowedOnce.
			// Other scenes show the strong guide once per scene type, tracked by a preference
			// flag, and only when one is configured.
			if (halloweenScene.isHalloween(beanAR)) {
				if (halloweenScene.isShowGuideEnabled()) {
					// 处理引导图样式
					halloweenScene.resetGuideImgLayout();
					showGuideImage();
					halloweenScene.setGuideShowedOnce(true);
				}
			} else {
				if (spStatusManager.getSPStatusBooleanByKey(sceneType, "ar_scene_strong_guide", true) && parseManager.getRecognizeGuideSubStrong() != null) {
					resetGuideImgLayout();
					showGuideImage();
					spStatusManager.setSPStatusBooleanByKey(sceneType, "ar_scene_strong_guide", false);
				}
			}
			updateMenuSwitches();

			// pageSwitchPending is used once and cleared at the end. When it is set,
			// setPageType(1) takes care of music. Otherwise music restarts when the page is
			// already state 1, and is marked to start when prepared in any other state.
			flagW = false;

			if (pageSwitchPending) {
				setPageType(1);
			} else {
				if (musicOn) {
					if (backState == 1 && !flagW) {
						musicPlayer.restartPlayMusic();
					} else {
						musicPlayer.setPlayWhenPrepared(true);
					}
				}
			}
			pageSwitchPending = false;
		}
	}

	//重设引导图大小
	public void resetGuideImgLayout() {
		// A 180 by 200 dp guide image centered in the parent. The Halloween scene uses its own
		// layout instead.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], Void.TYPE);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 180), DisplayUtil.dip2px(this, 200));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			previewImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Hot-zone taps are ignored during fast double taps and while recording. Play type 1 requests
	 * the recommended videos once, and play type 2 opens the red-packet page with the mall id.
	 */
	private void setRedPacketClickListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], Void.TYPE);
		} else {
			hotZoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE);
					} else {
						if (!FastDoubleClickUtil.isFastDoubleClick(v.getId()) && !videoRecordHelper.getIsRecord()) {
							switch (beanAR.data.usage_scenario.red_packet_play_type) {
								case 1:
									// recommendRequested makes the request go out once per screen.
									if (!recommendRequested) {
										String url = beanAR.data.usage_scenario.red_packet_h5_url;
										requestRecommendVideoList(sceneType, url);
										recommendRequested = true;
									}
									break;
								case 2:
									String id = "";
									if (beanAR.data.usage_scenario.nearby_shopping_mall != null) {
										id = beanAR.data.usage_scenario.nearby_shopping_mall.id;
									}
									if (!TextUtils.isEmpty(beanAR.data.usage_scenario.red_packet_h5_url)) {
										presenter.goToRedPacket(beanAR.data.usage_scenario.red_packet_h5_url, sceneType, id, arConfiguration.isARSpecialStatus1());
									}
									ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_inhigh_redbag_normal_click20, sceneType);
									break;
							}
							// Runs after the switch for every play type except 2, which has
							// already opened the page, whenever full-screen clicks are allowed
							// for the current camera.
							if (beanAR.data.usage_scenario.red_packet_play_type != 2 && isFullScreenClickable() && !TextUtils.isEmpty(beanAR.data.usage_scenario.red_packet_h5_url))
								presenter.goToRedPacket(beanAR.data.usage_scenario.red_packet_h5_url, sceneType, "", arConfiguration.isARSpecialStatus1());
						}
					}
				}
			});
		}
	}

	/**
	 * 全屏是否可点击
	 */
	private boolean isFullScreenClickable() {
		// Maps full_screen_clickable to the camera: "0" never, "1" only the back camera (id 0),
		// "2" only the front camera (id 1), "3" always, and any other value never.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2863, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2863, new Class[0], Boolean.TYPE);
		} else {
			final int cameraType = getCameraId();
			final String statusString = beanAR.data.usage_scenario.full_screen_clickable;
			if ("0".equals(statusString)) {
				return false;
			} else if ("1".equals(statusString)) {
				return (cameraType == 0);
			} else if ("2".equals(statusString)) {
				return (cameraType == 1);
			} else if ("3".equals(statusString)) {
				return true;
			} else {
				return false;
			}
		}
	}


	/**
	 * The guide appears after 3000 ms and is hidden at 8000 ms when it is still showing. A tap
	 * hides it sooner, and the sensor listener also hides it when the device tilts up or more than
	 * 4000 ms after it appeared.
	 */
	private void showGuideImage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE);
					} else {
						previewImage.setVisibility(View.VISIBLE);
						// The time it was shown is stored in the view tag, and the sensor listener
						// reads it for the 4 second limit.
						previewImage.setTag(com.bellaza.app.camera.R.id.glide_ar_camera_guide, System.currentTimeMillis());
						previewImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2934, new Class[]{View.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2934, new Class[]{View.class}, Void.TYPE);
								} else {
									v.setVisibility(View.GONE);
								}
							}
						});
						// A gif resource is loaded as an animated gif. Neither load uses Glide's
						// disk cache.
						String path = BeanARParseManager.parseImagePath(parseManager.getGeneratePath(parseManager.getRecognizeGuideSubStrong().resource));
						if ("gif".equals(parseManager.getRecognizeGuideSubStrong().type)) {
							glideRequests.asGif().load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(previewImage);
						} else {
							glideRequests.load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(previewImage);
						}
					}
				}
			}, 3000);


			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], Void.TYPE);
					} else {
						if (previewImage.getVisibility() != View.GONE) {
							previewImage.setVisibility(View.GONE);
						}
					}
				}
			}, 8000);
		}
	}

	/**
	 * Only mask-background scenes can cut out. cutout_camera "0" means both cameras, "1" only the
	 * front (id 1), "2" only the back (id 0) and "3" neither. An unknown value keeps the default
	 * true. Other scenes always return false.
	 */
	private boolean shouldCutoutForCamera(int cameraType) {
		boolean flg = true;
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType)}, this, changeQuickRedirect, false, 2865, new Class[]{int.class}, Boolean.TYPE)) {
			flg = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(cameraType)}, this, changeQuickRedirect, false, 2865, new Class[]{int.class}, Boolean.TYPE);
		} else {
			if(ARUtils.checkIsMaskBg(cameraType,beanAR)) {
				if ("0".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = true;
				} else if ("1".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = (cameraType == 1);
				} else if ("2".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = (cameraType == 0);
				} else if ("3".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = false;
				}
			} else {
				flg = false;
			}
		}
		return flg;
	}

	/**
	 * true 开启下雪
	 */
	private void setSnowEnabled(boolean flag) {
		// Acts only when the flag differs from snowShowing, so repeated menu events with the same
		// state send nothing to the renderer.
		if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2866, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2866, new Class[]{boolean.class}, Void.TYPE);
		} else {
			if (snowShowing ^ flag) {
				snowShowing = flag;
				changeStatus("Snow", false, snowShowing);
				changeStatusFront("Snow", false, snowShowing);
			}
		}
	}
    /**
     * Tag built by updateSceneTag from the scene's own tag id. collectPhotoTags and
     * getPublishProtocol read it.
     */
    private BeanARTag beanTag;
    /**
     * Makes initSensor run its setup once per activity.
     */
    private boolean sensorInitialized;

    /**
     * Set by the sensor callback: tilted up means more than 20 degrees and tilted down less than
     * -30 degrees, each only on the back camera.
     */
    private boolean tiltedUpOnBackCamera;
    private boolean tiltedDownOnBackCamera;
    private boolean mStateFlag;
    private boolean mExtraStateFlag;
    /**
     * Scene update for the front scene, filled by setARFrontSceneData and shared with the sensor
     * listener.
     */
    private InScene.SceneUpdate.Builder mSceneUpdateFront = InScene.SceneUpdate.newBuilder();

    /**
     * Rebuilds beanTag for each scene. The old tag list is cleared first. An empty
     * usage_scenario_tag_id leaves beanTag null.
     */
    private void updateSceneTag(BeanAR beanAR) {
        if (PatchProxy.isSupport(new Object[]{beanAR}, this, changeQuickRedirect, false, 2867, new Class[]{BeanAR.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanAR}, this, changeQuickRedirect, false, 2867, new Class[]{BeanAR.class}, void.class);
        } else {
            if (beanTag != null && beanTag.tags != null) {
                beanTag.tags.clear();
                beanTag.tags = null;
            }
            beanTag = null;
            if (!TextUtils.isEmpty(beanAR.data.usage_scenario.usage_scenario_tag_id)) {
                beanTag = new BeanARTag();
                beanTag.tags = new ArrayList<>();
                BeanPhotoTag tag1 = new BeanPhotoTag();
                tag1.id = beanAR.data.usage_scenario.usage_scenario_tag_id;
                tag1.name = beanAR.data.usage_scenario.usage_scenario_tag_name;
                beanTag.scene = beanAR.data.usage_scenario.usage_scenario_type;
                beanTag.tags.add(tag1);
            }
        }
    }

    /**
     * Builds the tags handed to the next screen through BigObject.Tag.sPhotoTag, the same static
     * list init reads back in. The HashSet drops tags that are equal under BeanPhotoTag.equals.
     */
    private void collectPhotoTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], void.class);
        } else {
            Set<BeanPhotoTag> tagSet = new HashSet<>();
            List<BeanPhotoTag> tagList = new ArrayList<>();
            // Tags from the launching intent are kept only while the question is unchanged and the
            // user is still in that scene.
            if (!hasChangedQuestion() && arTag != null && arTag.tags != null && !TextUtils.isEmpty(sceneType) && sceneType.equals(arTag.scene)) {
                for (BeanPhotoTag tag : arTag.tags) {
                    tagSet.add(tag);
                }
            }

            if (beanTag != null && beanTag.tags != null) {
                for (BeanPhotoTag tag : beanTag.tags) {
                    tagSet.add(tag);
                }
            }

            try {
                // In paster play type "1", the question tag at currentAppPasterId is added. An
                // index outside question_tags throws and is caught, so the tag is skipped.
                if ("1".equals(beanAR.data.usage_scenario.paster_play_type) && stickerShifter.currentAppPasterId != -1) {
                    pasterId = String.valueOf(stickerShifter.currentAppPasterId);
                    BeanARTag tag1 = new BeanARTag();
                    tag1.scene = sceneType;
                    BeanAR.BeanQuestionTag question = beanAR.data.usage_scenario.question_tags.get(stickerShifter.currentAppPasterId);
                    BeanPhotoTag tag2 = new BeanPhotoTag();
                    tag2.id = question.id;
                    tag2.name = question.name;
                    tagSet.add(tag2);
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }

            for (BeanPhotoTag tag : tagSet) {
                tagList.add(tag);
            }
            BigObject.Tag.sPhotoTag = new ArrayList<>();
            BigObject.Tag.sPhotoTag.addAll(tagList);
        }
    }

    /**
     * Returns the route the publish screen follows afterwards. The intent's protocol is used while
     * sceneType is the scene it came with and the question is unchanged. Otherwise redirect_pro is
     * used, with the tag id appended for tag routes. When the result is empty and channel is not
     * "web", a fixed feed route is returned.
     */
    private String getPublishProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], String.class);
        } else {
            String sceneProtocol = "";
            if (publishProtocol != null && sceneType.equals(publishProtocol.scene)) {
                sceneProtocol = publishProtocol.publishProtocol;
            }
            try {
                if (TextUtils.isEmpty(sceneProtocol) || hasChangedQuestion()) {
                    BeanPhotoTag question = null;
                    // redirect_type "0" takes the scene's own tag and "1" takes the question
                    // chosen by the shifter. Any other value leaves question null.
                    if ("0".equals(beanAR.data.usage_scenario.redirect_type)) {
                        if (beanTag != null && beanTag.tags != null && beanTag.tags.size() > 0) {
                            question = beanTag.tags.get(0);
                        }
                    } else if ("1".equals(beanAR.data.usage_scenario.redirect_type)) {
                        try {
                            BeanAR.BeanQuestionTag tag1 = beanAR.data.usage_scenario.question_tags.get(stickerShifter.currentAppPasterId);
                            question = new BeanPhotoTag();
                            question.id = tag1.id;
                            question.name = tag1.name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sceneProtocol = beanAR.data.usage_scenario.redirect_pro;
                    if (!TextUtils.isEmpty(sceneProtocol)) {
                        // For tag routes a query is appended: a route that already contains the
                        // tag marker followed by '?' gets '&tagid=' plus the id, and one without
                        // gets '?tagid='. Example: id 42 gives '?tagid=42'. Without a question,
                        // the route is dropped.
                        if (sceneProtocol.contains("in://tag")) {
                            if (question != null) {
                                if (sceneProtocol.contains("in://tag?")) {
                                    sceneProtocol += "&tagid=" + question.id;
                                } else {
                                    sceneProtocol += "?tagid=" + question.id;
                                }
                            } else {
                                sceneProtocol = "";
                            }
                        }
                    } else {
                        sceneProtocol = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The default applies only when no route survived and the screen was not opened from
            // the web channel.
            if (TextUtils.isEmpty(sceneProtocol) && !"web".equals(channel)) {
                sceneProtocol = "in://main/discover/userfeed";
            }
            Log.e("getPublishProtocol", "publishProtocol: " + sceneProtocol);
            return sceneProtocol;
        }
    }

    /**
     * True only in paster play type "1", when the user has touched to change the question or has
     * left the scene they entered with.
     */
    public boolean hasChangedQuestion() {
        boolean changeQuestion = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], boolean.class)) {
            changeQuestion = (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], boolean.class);
        } else {
            if ("1".equals(beanAR.data.usage_scenario.paster_play_type) && (stickerShifter.hasTouchTochanged || !sceneType.equals(cachedSceneId))) {
                changeQuestion = true;
            }
        }
        return changeQuestion;
    }

    /**
     * Both the manager and the listener may still be null when no scene has been applied yet.
     */
    private void unregisterSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2871, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2871, new Class[0], void.class);
        } else {
            if (mSensorManager != null && mSnowManSensorListener != null) {
                mSensorManager.unregisterListener(mSnowManSensorListener);
            }
        }
    }

    /**
     * Sets up the sensor manager, the rotation-vector sensor and the touch wrapper the first time
     * it runs. Later calls do nothing.
     */
    private void initSensor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2872, new Class[0], void.class);
        } else {
            if (!sensorInitialized) {
                mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                mTouchListener = new TouchListenerWrapper(mRenderer, stickerShifter);
                sensorInitialized = true;
            }
        }
    }

    /**
     * Merges the update json into sceneUpdateBuilder and gives the renderer the scene stream, the
     * builder and the optional third file. It then attaches touch handling and a shared sensor
     * listener and clears cameraPaused so the next frame registers the sensor again. A read
     * failure shows a toast; the touch and sensor setup below still runs.
     */
    public void setARSceneData(final String IMPath, final String ARPath, final String arPath_front){
        if (PatchProxy.isSupport(new Object[]{IMPath, ARPath, arPath_front}, this, changeQuickRedirect, false, 2873, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{IMPath, ARPath, arPath_front}, this, changeQuickRedirect, false, 2873, new Class[]{String.class, String.class, String.class}, void.class);
        } else {
            try {
                FileInputStream imStream = new FileInputStream(IMPath);
                try {
                    new JsonFormat().merge(imStream, sceneUpdateBuilder);
                } finally {
                    imStream.close();
                }
                FileInputStream InputFront = null;
                if (new File(arPath_front).exists()) {
                    InputFront = new FileInputStream(arPath_front);
                }
                // Only the update stream is closed here. The scene stream and the optional third
                // stream are handed to the renderer open.
                mRenderer.setARStuff(new FileInputStream(ARPath), sceneUpdateBuilder, InputFront);
            } catch (Exception e) {
                e.printStackTrace();
                toastLong("很抱歉，场景读取失败！");
            }

            // The touch wrapper exists only after initSensor. Without it, no long-press or release
            // handling is attached.
            if (mTouchListener != null) {
                mTouchListener.setOnActionListener(new TouchListenerWrapper.OnActionListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMove() {
                    }
                    // A long press holds the renderer's clamp and releasing ends it. Releases in
                    // the qipashuo_show scene are also counted.
                    @Override
                    public void onLongClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class);
                        } else {
                            mRenderer.clamDown(true);
                        }
                    }

                    @Override
                    public void onUp() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], void.class);
                        } else {
                            mRenderer.clamDown(false);
                            if ("qipashuo_show".equals(sceneType)) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("type", "qipashuo_show");
                                StatisticsUtil.post(getApplicationContext(), com.bellaza.app.camera.R.string.um_client_ar_screenclick_30 , contentValues);
                            }
                        }
                    }
                });
            }

            // The listener is created once and reused across scenes. The settings below are
            // refreshed on every call.
            if (mSnowManSensorListener == null) {
                mSnowManSensorListener = new SnowManSensorListener(mRenderer, mRootWidth, mRootHeight, mTouchListener, new DeviceDegreeChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void isUpping(boolean upping, float degree) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(upping ? (byte) 1 : (byte) 0), new Float(degree)}, this, changeQuickRedirect, false, 2938, new Class[]{boolean.class, float.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(upping ? (byte) 1 : (byte) 0), new Float(degree)}, this, changeQuickRedirect, false, 2938, new Class[]{boolean.class, float.class}, void.class);
                        } else {
                            tiltedUpOnBackCamera = degree > 20 && getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK;
                            tiltedDownOnBackCamera = degree < -30 && getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK;

                            // While the guide image shows, tilting up hides it at once. Without
                            // tilting, it is hidden once more than 4000 ms have passed since the
                            // time stored in its tag.
                            if (previewImage.getVisibility() != View.GONE) {
                                if (upping) {
                                    previewImage.setVisibility(View.GONE);
                                } else {
                                    if (previewImage.getTag(com.bellaza.app.camera.R.id.glide_ar_camera_guide) != null) {
                                        long lastTouchTime = ((long) previewImage.getTag(com.bellaza.app.camera.R.id.glide_ar_camera_guide));
                                        if (System.currentTimeMillis() - lastTouchTime > 4 * 1000) {
                                            previewImage.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                });
            }
            mSnowManSensorListener.setSteadyScene(beanAR.data.usage_scenario.is_single_page);
            mSnowManSensorListener.setCameraId(mCameraView.getCurrentCameraId());
            mSnowManSensorListener.setSceneUpdate(sceneUpdateBuilder);
            mSnowManSensorListener.setSceneUpdateFront(mSceneUpdateFront);
            // Makes the next frame register the sensor and install the workers with the new
            // scene's settings.
            cameraPaused = false;
            // The touch wrapper receives every touch on the camera preview layout.
            getCameraPreviewLayout().setOnTouchListener(mTouchListener);
        }
    }

    /**
     * Merges the update json into the front scene builder. When the front scene file exists it is
     * given to the renderer, otherwise the front scene is released. Errors are only logged.
     */
    public void setARFrontSceneData(final String IMPath, final String ARPath) {
        if (PatchProxy.isSupport(new Object[]{IMPath, ARPath}, this, changeQuickRedirect, false, 2874, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{IMPath, ARPath}, this, changeQuickRedirect, false, 2874, new Class[]{String.class, String.class}, void.class);
        } else {
            try {
                FileInputStream imStream = new FileInputStream(IMPath);
                try {
                    new JsonFormat().merge(imStream, mSceneUpdateFront);
                } finally {
                    imStream.close();
                }
                if (new File(ARPath).exists()) {
                    mRenderer.setARFrontStuff(new FileInputStream(ARPath), mSceneUpdateFront);
                } else {
                    mRenderer.releaseARFront();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the view to the container, with the given layout params when they are supplied.
     */
    public void showPopView(PopView view, RelativeLayout.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, 2877, new Class[]{PopView.class, RelativeLayout.LayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, 2877, new Class[]{PopView.class, RelativeLayout.LayoutParams.class}, void.class);
        } else {
            if (view != null) {
                if (params == null) {
                    getContainer().addView(view);
                } else {
                    getContainer().addView(view, params);
                }
            }
        }

    }

    public void showARSceneToastPopwin(String url, String title, String tips, ARSenceToastPopUpWindow.ARSenceToastListener listener) {
        if (PatchProxy.isSupport(new Object[]{url, title, tips, listener}, this, changeQuickRedirect, false, 2878, new Class[]{String.class, String.class, String.class, ARSenceToastPopUpWindow.ARSenceToastListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, title, tips, listener}, this, changeQuickRedirect, false, 2878, new Class[]{String.class, String.class, String.class, ARSenceToastPopUpWindow.ARSenceToastListener.class}, void.class);
        } else {
            toastPopUpWindow.setARCommonListener(listener);
            toastPopUpWindow.setToastContent(url, title, tips);
            toastPopUpWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any previous pop with a full-size one that leaves 100 dp at the bottom for the
     * slide bar. Confirm opens the system location settings with request code 0; both buttons put
     * the slide bar back on the current scene.
     */
    private void showGpsPopView(BeanAR.BeanUsageScenario scenario) {
        if (PatchProxy.isSupport(new Object[]{scenario}, this, changeQuickRedirect, false, 2876, new Class[]{BeanAR.BeanUsageScenario.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{scenario}, this, changeQuickRedirect, false, 2876, new Class[]{BeanAR.BeanUsageScenario.class}, void.class);
        } else {
            if (popView != null) {
                getContainer().removeView(popView);
            }
            popView = new ARScenePopView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 100));

            getContainer().addView(popView, params);

            popView.setBackgroundPath(scenario.gps.not_start_gps_tip_img);

            popView.setARCommonListener(new PopView.ARSceneListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onConfirmed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2944, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2944, new Class[0], void.class);
                    } else {
                        getContainer().removeView(popView);
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                        resetBottomSlidebarPos();
                    }
                }
                @Override
                public void onCanceled() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], void.class);
                    } else {
                        getContainer().removeView(popView);
                        resetBottomSlidebarPos();
                    }
                }
            });
        }
    }

    /**
     * Returns true when the scene may load. For non-Halloween scenes: no usage scenario gives
     * false, no GPS requirement gives true, GPS off shows the GPS pop and gives false, no mall or
     * a status other than "in" shows a toast and gives false, and inside a mall activityId is set
     * and true is returned.
     */
    @Override
    public boolean handleSceneCheck(BeanAR beanAR, String cached) {
        if (PatchProxy.isSupport(new Object[]{beanAR, cached}, this, changeQuickRedirect, false, 2875, new Class[]{BeanAR.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{beanAR, cached}, this, changeQuickRedirect, false, 2875, new Class[]{BeanAR.class, String.class}, boolean.class);
        } else {
            if (halloweenScene.isHalloween(beanAR)) {
                return halloweenScene.handleSceneCheck(beanAR, cached);
            } else {
                BeanAR.BeanUsageScenario usageScenario = BeanARParseManager.getUsageScenarioStatic(beanAR);
                // Cleared on each check, so activityId is only set by a successful mall check.
                activityId = "";
                if (usageScenario != null) {
                    try {
                        if (usageScenario.gps != null && usageScenario.gps.is_need_open_gps) {
                            if (!GPSUtil.isGPSOpen(activity)) {
                                showGpsPopView(usageScenario);
                                return false;
                            } else {
                                toastPopUpWindow.setARCommonListener(new ARSenceToastPopUpWindow.ARSenceToastListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;
                                    @Override
                                    public void onClickMid() {
                                    }
                                    @Override
                                    public void onClickBackGround() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], void.class)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], void.class);
                                        } else {
                                            resetBottomSlidebarPos();
                                        }
                                    }
                                });
                                if (usageScenario.nearby_shopping_mall == null) {
                                    toastPopUpWindow.setToastContent(usageScenario.gps.city_not_available_tip, null, sceneToastManager.getSceneToastIcon());
                                    toastPopUpWindow.setVisibility(View.VISIBLE);
                                    return false;
                                } else if (!"in".equals(usageScenario.nearby_shopping_mall.status)) {
                                    toastPopUpWindow.setToastContent(usageScenario.nearby_shopping_mall.status_out_tip, null, sceneToastManager.getSceneToastIcon());
                                    toastPopUpWindow.setVisibility(View.VISIBLE);
                                    return false;
                                } else {
                                    activityId = usageScenario.nearby_shopping_mall.id;
                                    return true;
                                }
                            }
                        } else {
                            // 不需要打开gps
                            return true;
                        }
                    } catch (Exception e) {
                        // Any exception while checking, including missing GPS fields, blocks the
                        // scene.
                        e.printStackTrace();
                        LogUtil.e("InAr", "scenario gps exception");
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Called once a scene's files are prepared. cached is the resource path that applyBeanAR uses
     * as the watermark location.
     */
    @Override
    public void handlePreparedResource(BeanAR bean, String cached) {
        if (PatchProxy.isSupport(new Object[]{bean, cached}, this, changeQuickRedirect, false, 2879, new Class[]{BeanAR.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean, cached}, this, changeQuickRedirect, false, 2879, new Class[]{BeanAR.class, String.class}, void.class);
        } else {
            applyBeanAR(bean, cached);
        }
    }
    /**
     * sceneOpened is set by handleOpenedSceneUI and cleared by handleStopScene. The slide bar's
     * photo and video actions require it.
     */
    private boolean sceneOpened, sceneChanging, sceneFrameShown;
    private boolean sceneApplied;
    private int sceneFrameCount;

    /**
     * Undoes a running scene before the next one loads: sensor, mirror, camera-switch and pet
     * flags, music, sticker template and cache, detection tasks and the camera. It also hides the
     * red-packet and guide buttons.
     */
    @Override
    public void handleStopScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE);
        } else {
            unregisterSensor();
            mirrored = false;
            cameraSwitched = false;
            cameraOpened = false;
            musicOn = false;
            musicPlayer.setMusicOn(false);
            stickerTemplate = null;
            musicPlayer.stopPlayMusic();
            if (stickerCalculateProxy != null) {
                stickerCalculateProxy.clearStickerCache();
            }
            if (detectManager != null) {
                detectManager.resetTaskMap();
            }
            if (mCameraView != null) {
                mCameraView.closeCamera();
            }
            sceneOpened = false;
            cameraReady = false;
            showRedPacket = false;
            bottomGuideButton.setVisibility(View.GONE);
            redPacketView.setVisibility(View.GONE);
            resetDistortSticker();
            if (halloweenScene.isHalloween(beanAR)) {
                halloweenScene.handleStopScene();
            }
            sceneApplied = false;
            sceneApplied = false;
        }
    }

    /**
     * 场景加载完毕之后回调UI变化
     */
    @Override
    public void handleOpenedSceneUI() {
        // Marks the scene open, hides the prepare view after 3000 ms, and sets hot-zone
        // clickability for the current camera. The Halloween scene applies its own rule
        // afterwards.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], Void.TYPE);
        } else {
            // 场景准备好
            sceneOpened = true;
            sceneFrameShown = false;
            sceneFrameCount = 0;
            // 延迟隐藏资源准备窗
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2946, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2946, new Class[0], Void.TYPE);
                    } else {
                        resourcePrepareView.setVisibility(View.GONE);
                    }
                }
            }, 3000);

            if (halloweenScene.isHalloween(beanAR)) {
                halloweenScene.handleOpenedSceneUI();
            }
            if (hotZoneView != null) {
                hotZoneView.setClickable(isFullScreenClickable());
            }
        }
    }

    /**
     * Stage 0 comes from a long press on the slide bar and disables the record button until the
     * recording finishes or fails. Stage 1 comes from the GIF toolbar. Systems older than
     * JELLY_BEAN_MR2 only get a toast.
     */
    private void startVideoRecord(int stage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stage)}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stage)}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2947, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2947, new Class[0], Void.TYPE);
                        } else {
                            toastShort("系统版本过低,不支持录视频");
                        }
                    }
                });
            } else {
                updateCaptureHint(false);
                if (stage == 0) {
                    recordButton.setEnabled(false);
                }
                // The start time is what stopVideoRecord measures the minimum length against, and
                // the device direction sets the recording orientation.
                recordStartTime = System.currentTimeMillis();
                mRenderer.setCameraDegreeRecord(Accelerometer.getDirection());
                this.videoRecordHelper.startRecord(stage);
            }
        }
    }

    // 返回0表示成功，-1表示系统版本过低，-2表示录制时间过短
    private int stopVideoRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2883, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2883, new Class[0], Integer.TYPE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return -1;
        } else {
            int i = 0;
            // Example: stopping 800 ms after the start returns -2 and clears the file path.
            // Stopping after 1200 ms returns 0.
            long recordDuration = System.currentTimeMillis() - this.recordStartTime;
            this.videoRecordHelper.stopRecord();
            if (recordDuration < 1000) {
                this.videoRecordHelper.setFilePath("");
                i = -2;
            }
            return i;
        }
    }

    /**
     * Builds one 48 dp slide item per scene from the controller's list and selects the default
     * scene's index. It also attaches the recording-end and item listeners.
     */
    @Override
    public void configOneShootView(String defaultSceneType) {
        if (PatchProxy.isSupport(new Object[]{defaultSceneType}, this, changeQuickRedirect, false, 2887, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{defaultSceneType}, this, changeQuickRedirect, false, 2887, new Class[]{String.class}, Void.TYPE);
            return;
        }
        final List<BeanAR.BeanUsageScenarioDetail> sceneList = sceneChangeController.getSceneList();
        // 配置滑动设置信息
        List<SlideItemConfig> slideItemConfigList = new ArrayList<>();
        for (int i = 0; i < sceneList.size(); i++) {
            BeanAR.BeanUsageScenarioDetail scenario = sceneList.get(i);
            SlideItemConfig slideItemConfig = new SlideItemConfig();
            slideItemConfig.type = i;
            slideItemConfig.width = DisplayUtil.dip2px(this, 48.0F);
            slideItemConfig.height = DisplayUtil.dip2px(this, 48.0F);
            slideItemConfig.uri = scenario.icon;
            slideItemConfigList.add(slideItemConfig);
        }
        configuredSceneType = defaultSceneType;
        // 默认选中的item序号
        currentIndex = sceneChangeController.getSceneIndexByType(configuredSceneType);
        slideBottomBar.initConfig(slideItemConfigList, currentIndex);
        slideBottomBar.setSlideVideoListener(new ISlideVideoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onVideoFinish() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2948, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2948, new Class[0], Void.TYPE);
                } else {
                    // Only -2 and -1 need handling. Each shows a toast and deletes the file at the
                    // recorder's path when that path is not null.
                    switch (stopVideoRecord()) {
                        case -2:
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE);
                                    } else {
                                        ARToastIconTip toast = new ARToastIconTip(activity);
                                        toast.setToastContent(null, "录制时间太短啦", null);
                                        toast.toastShort();
                                        String filePath = videoRecordHelper.getFilePath();
                                        if (filePath != null) {
                                            FileUtil.deleteFile(new File(filePath));
                                        }
                                    }
                                }
                            });
                            break;
                        case -1:
                            runOnUiThread(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2949, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2949, new Class[0], Void.TYPE);
                                    } else {
                                        ARToastIconTip toast = new ARToastIconTip(activity);
                                        toast.setToastContent(null, "oops~ 系统版本过低", null);
                                        toast.toastShort();
                                        String filePath = videoRecordHelper.getFilePath();
                                        if (filePath != null) {
                                            FileUtil.deleteFile(new File(filePath));
                                        }
                                    }
                                }
                            });
                            break;
                    }
                }
            }
        });
        slideBottomBar.setSlideListener(new ISlideListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onSlideItemClick(int index, SlideItemHolder slideItemHolder) {
                return false;
            }

            @Override
            public boolean onSlideItemLongLick(int index, SlideItemHolder slideItemHolder) {
                return false;
            }

            // A tap on the focused item takes a photo when the scene allows capture and is open.
            // The tap is reported as handled either way.
            @Override
            public boolean onFoucsItemClick(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2951, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2951, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    hideBeautyCoverSuit();
                    if (captureButtonShown && sceneOpened) {
                        takePhoto();
                    }
                    return true;
                }
            }

            // A long press starts a stage 0 recording only when capture is allowed and the scene
            // is open. Otherwise it returns false and the bar treats the press as unhandled.
            @Override
            public boolean onFoucsItemLongClick(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2952, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2952, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    hideBeautyCoverSuit();
                    if (captureButtonShown && sceneOpened) {
                        startVideoRecord(0);
                        return true;
                    }
                    return false;
                }
            }

            // Focusing a new item clears any open pop. Returning to the loaded scene resumes its
            // effects. A started scene shows its start pop, which must be confirmed before it
            // loads. A scene not yet started shows a notice only. Effects pause while either pop
            // is open.
            @Override
            public boolean onFoucsItemChanged(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2953, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2953, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    hideBeautyCoverSuit();
                    if (index == currentIndex) {
                        return true;
                    }
                    // 重新获取定位
                    LocationHelper.requestLocation(null);
                    currentIndex = index;
                    //消失掉记录框等等
                    configuredSceneType = sceneList.get(index).type;
                    // Removing the pops first matters, because showScenePopView adds the same
                    // scenePopView again and a view can have only one parent.
                    getContainer().removeView(popView);
                    getContainer().removeView(scenePopView);
                    notStartPopView.setVisibility(View.GONE);
                    toastPopUpWindow.setVisibility(View.GONE);
                    // Compares against the loaded scene, not currentIndex, since currentIndex has
                    // just been set to the new index.
                    if (index == sceneChangeController.getSceneIndexByType(ARSuperCameraActivity.this.sceneType)) {
                        if (hotZoneView != null) {
                            hotZoneView.setClickable(isFullScreenClickable());
                        }
                        resumeSceneEffects();
                        return true;
                    }
                    if (sceneList.get(index).is_start) {
                        pauseSceneEffects();
                        if (hotZoneView != null) {
                            hotZoneView.setClickable(false);
                        }
                        showScenePopView(index, sceneList);
                    } else {
                        ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_ar_page_nobegin20, sceneType);
                        pauseSceneEffects();
                        notStartPopView.setBackgroundPath(sceneList.get(index).not_start_tip_img);
                        notStartPopView.setVisibility(View.VISIBLE);
                        notStartPopView.setARCommonListener(new PopView.ARSceneListener() {// 未开始弹窗仅仅是提示作用
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onConfirmed() {
                            }

                            @Override
                            public void onCanceled() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2954, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2954, new Class[0], Void.TYPE);
                                } else {
                                    resetBottomSlidebarPos();
                                    resumeSceneEffects();
                                }
                            }
                        });
                    }
                    return true;
                }
            }
        });
    }

    // 隐藏美容贴纸遮罩层
    private void hideBeautyCoverSuit() {
        // Resets the header color only when some panel was actually open.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2885, new Class[0], Void.TYPE);
        } else if (beautyCoverSuit != null && beautyCoverSuit.isShowing()) {
            beautyCoverSuit.hideAll();
            headerView.setColorStatus(false);
        }
    }

    // 将底部滑动栏复位到当前场景的位置
    public void resetBottomSlidebarPos() {
        // Moves the bar back to the loaded scene. When that index equals currentIndex, the
        // controller's fallback index for currentIndex is used instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], Void.TYPE);
        } else {
            int moveIndex = 0;
            if (sceneChangeController != null) {
                moveIndex = sceneChangeController.getSceneIndexByType(sceneType);
                if (moveIndex == currentIndex) {
                    moveIndex = sceneChangeController.getBakeSceneIndex(currentIndex);
                }
            }
            slideBottomBar.onSlideToPositionOnly(moveIndex);
        }
    }

    // 按类型查找场景详情
    private BeanAR.BeanUsageScenarioDetail findSceneDetailByType(String sceneType) {
        // Linear search that returns the first entry whose type equals sceneType. A null list or
        // an empty type gives null.
        if (PatchProxy.isSupport(new Object[]{sceneType}, this, changeQuickRedirect, false, 2886, new Class[]{String.class}, BeanAR.BeanUsageScenarioDetail.class)) {
            return (BeanAR.BeanUsageScenarioDetail) PatchProxy.accessDispatch(new Object[]{sceneType}, this, changeQuickRedirect, false, 2886, new Class[]{String.class}, BeanAR.BeanUsageScenarioDetail.class);
        } else {
            List<BeanAR.BeanUsageScenarioDetail> sceneList = sceneChangeController.getSceneList();
            BeanAR.BeanUsageScenarioDetail detail;
            if (sceneList != null && !TextUtils.isEmpty(sceneType)) {
                Iterator<BeanAR.BeanUsageScenarioDetail> iterator = sceneList.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    detail = iterator.next();
                } while (!sceneType.equals(detail.type));
                return detail;
            } else {
                return null;
            }
        }
    }
    /**
     * Set by pauseSceneEffects and resumeSceneEffects. sceneActive decides whether the red-packet
     * rain tip may show.
     */
    private boolean scenePaused;
    private boolean sceneActive;
    private boolean previewFullScreen;
    private boolean videoListRequesting;
    /**
     * Starts true, so global AR events are handled from the start.
     */
    private boolean arMsgEnabled = true;
    private boolean snowEnabled;
    private boolean redPacketRainStarted;
    /**
     * Makes the red-packet rain tip show at most once per rain period. onEventMainThread sets it
     * back to 0 when the rain stops.
     */
    private int redPacketTipCount;

    /**
     * Shows the start pop for the focused scene. Confirming loads configuredSceneType through the
     * controller, and cancelling moves the bar back and resumes the current scene's effects.
     */
    private void showScenePopView(final int pos, List<BeanAR.BeanUsageScenarioDetail> beanUsageDeatils) {
        if (scenePopView == null) {
            scenePopView = new ARScenePopView(this);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 100));
        getContainer().addView(scenePopView, layoutParams);
        scenePopView.setBackgroundPath(beanUsageDeatils.get(pos).start_tip_img);
        scenePopView.setARCommonListener(new PopView.ARSceneListener() {
            @Override
            public void onConfirmed() {
                ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_arnew_page_openclick20
                        , sceneType);
                getContainer().removeView(scenePopView);
                sceneChangeController.setSceneType(configuredSceneType);
            }

            @Override
            public void onCanceled() {
                getContainer().removeView(scenePopView);
                resetBottomSlidebarPos();
                resumeSceneEffects();
            }
        });
    }

    /**
     * Removes every pending callback and message on hintHandler, not only message 2.
     * resumeSceneEffects undoes this.
     */
    private void pauseSceneEffects() {
        if (musicOn) {
            musicPlayer.pausePlayMusic();
        }
        if (hintHandler != null) {
            hintHandler.removeCallbacksAndMessages(null);
        }
        sceneActive = false;
        scenePaused = true;
    }

    /**
     * Restarts music when enabled and schedules hint message 2 after 3000 ms, the same start
     * loadARScene uses.
     */
    private void resumeSceneEffects() {
        if (musicOn) {
            musicPlayer.restartPlayMusic();
        }
        if (hintHandler != null) {
            hintHandler.sendEmptyMessageDelayed(2, 3000);
        }
        sceneActive = true;
        scenePaused = false;
    }

    /**
     * Requests the recommended video list for a scene and opens the video player with its items,
     * remaining count and shared flag. The caller passes the red-packet page link as trackId. A
     * missing body or data opens nothing.
     */
    private void requestRecommendVideoList(String sceneId, final String trackId) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/ar/video/rec/list");
        httpLauncher.putParam("scene_id", sceneId);
        httpLauncher.putParam("scene_v", SceneChangeController.mSceneCurrType);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (!isFinishing()) {
                    videoListRequesting = false;
                    BeanRecVideoList beanRecVideoList = (BeanRecVideoList) object;
                    if (beanRecVideoList == null || beanRecVideoList.data == null) {
                        return;
                    }
                    ARVideoPlayActivity2.intentActivity(ARSuperCameraActivity.this, beanRecVideoList.data.items, trackId
                            , beanRecVideoList.data.remaining_grap_counts, beanRecVideoList.data.is_shared, sceneType);
                    ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_inhigh_redbag_click20, sceneType);
                }
            }

            @Override
            public void doFailure(int stateCode, String message) {
                videoListRequesting = false;
                Log.e("getRecommendVideoList", "code: " + stateCode);
            }
        });
        httpLauncher.excute(BeanRecVideoList.class);
    }

    /**
     * Places the hot zone 50 dp below the top and 100 dp above the bottom. Full screen stretches
     * its height to the parent, and otherwise it is 300 dp tall.
     */
    private void setPreviewFullScreen(boolean value) {
        int topMargin = DisplayUtil.dip2px(this, 50);
        int bottomMargin = DisplayUtil.dip2px(this, 100);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotZoneView.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        if (value) {
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = DisplayUtil.dip2px(this, 300);
        }

        hotZoneView.setLayoutParams(layoutParams);
    }

    /**
     * Applies global AR state on the main thread. It updates the Halloween hot zone and the
     * viewport, syncs snow and sky, the red-packet rain and its one-time tip, fireworks and each
     * configured element switch. On the front camera it stops right after closing Sky, so the
     * later items are not updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalARMsgEvent result) {
        if (!arMsgEnabled) {
            return;
        }

        // Read before status 1 is updated from this event. The first event with rain on therefore
        // shows no tip, and the next such event shows it once while redPacketTipCount is 0.
        boolean redPacketRainOn = arConfiguration.isARSpecialEnable1() && arConfiguration.isARSpecialStatus1();
        try {
            if (halloweenScene != null && halloweenScene.isHalloween(beanAR)) {
                hotZoneView.setClickable(halloweenScene.isHotZoneClickable());
                setPreviewFullScreen(false);
            }

            // INFO:配置雪人相关的屏幕分辨率
            if (mSnowManSensorListener != null && mRenderer != null) {
                int screenWidth = mRenderer.getFBOSize()[0];
                int screenHeight = mRenderer.getFBOSize()[1];
                mSnowManSensorListener.setViewportSize(screenWidth, screenHeight);
            }

            if (getRenderer() != null && getRenderer().getARHandler() != null) {
                // The front handler's Snow is synced only when it differs from the configuration.
                if (arConfiguration.isARSpecialEnable5() != isSwitcherOn(getRenderer().getARFrontHandler().getElementSwitchers(), "Snow")) {
                    getRenderer().getARFrontHandler().getElementSwitchers().put("Snow", arConfiguration.isARSpecialEnable5());
                    changeStatusFront("Snow", snowEnabled, arConfiguration.isARSpecialEnable5());
                }
                if (getCameraId() == 1) {// 不支持前置
                    getRenderer().getARHandler().setSpecialOpen("Sky", false);
                    return;
                }
                getRenderer().getARHandler().setSpecialOpen("Sky", true);
            }

            arConfiguration.setARSpecialStatus1(result.is_start_red_packet_rain);
            changeStatus("HongBaoRain", arConfiguration.isARSpecialEnable1(), arConfiguration.isARSpecialStatus1());

            if (redPacketRainStarted != result.is_start_red_packet_rain) {
                redPacketRainStarted = result.is_start_red_packet_rain;
            }
            if (!redPacketRainStarted) {
                redPacketTipCount = 0;
            }
            if (redPacketRainStarted) {
                if (redPacketRainOn) {
                    if (redPacketTipCount == 0) {
                        redPacketTipCount = 1;
                        if (sceneActive) {
                            if (BeanARParseManager.getUsageScenarioStatic(beanAR) != null) {
                                if (!TextUtils.isEmpty(BeanARParseManager.getUsageScenarioStatic(beanAR).red_packet_rain_tip)) {
                                    sceneToastManager.toastContent(BeanARParseManager.getUsageScenarioStatic(beanAR).red_packet_rain_tip);
                                    ARStatisticsUtil.statistics(activity.getApplicationContext(), R.string.um_inhigh_redbag_rain_bg20, sceneType);
                                }
                            }
                        }
                    }
                }
            }

            if (getRenderer() == null || getRenderer().getARHandler() == null) {
                return;
            }
            // 烟花
            if(arConfiguration.isARSpecialStatus2() != result.is_start_fireworks) {
                arConfiguration.setARSpecialStatus2(result.is_start_fireworks);
                getRenderer().getARHandler().getElementSwitchers().put("Firework", arConfiguration.isARSpecialEnable2());
                changeStatus("Firework", arConfiguration.isARSpecialEnable2(), arConfiguration.isARSpecialStatus2());
            }

            // Each element switch is written and re-sent only when it differs from the
            // configuration, so repeated events with the same state do not reopen effects.
            Map<String, Boolean> elementSwitchers = getRenderer().getARHandler().getElementSwitchers();
            if (arConfiguration.isARSpecialEnable4() != isSwitcherOn(elementSwitchers, "fuHongBao")) {
                elementSwitchers.put("fuHongBao", arConfiguration.isARSpecialEnable4());
                changeStatus("fuHongBao", true, arConfiguration.isARSpecialEnable4());
            }
            if (arConfiguration.isARSpecialEnable5() != isSwitcherOn(elementSwitchers, "Snow")) {
                elementSwitchers.put("Snow", arConfiguration.isARSpecialEnable5());
                changeStatus("Snow", snowEnabled, arConfiguration.isARSpecialEnable5());
            }
            if(arConfiguration.isARSpecialEnable6() != isSwitcherOn(elementSwitchers, "Stars")) {
                elementSwitchers.put("Stars", arConfiguration.isARSpecialEnable6());
                changeStatus("Stars", true, arConfiguration.isARSpecialEnable6());
            }
            if (arConfiguration.isARSpecialEnable7() != isSwitcherOn(elementSwitchers, "Balloon")) {
                elementSwitchers.put("Balloon", arConfiguration.isARSpecialEnable7());
                changeStatus("Balloon", true, arConfiguration.isARSpecialEnable7());
            }
            if (arConfiguration.isARSpecialEnable8() != isSwitcherOn(elementSwitchers, "kmHongBao")) {
                elementSwitchers.put("kmHongBao", arConfiguration.isARSpecialEnable8());
                changeStatus("kmHongBao", true, arConfiguration.isARSpecialEnable8());
            }
            // chunlian1 and chunlian2 change together, using chunlian1's current state for the
            // comparison.
            if (arConfiguration.isARSpecialEnable9() != isSwitcherOn(elementSwitchers, "chunlian1")) {
                elementSwitchers.put("chunlian1", arConfiguration.isARSpecialEnable9());
                elementSwitchers.put("chunlian2", arConfiguration.isARSpecialEnable9());
                changeStatus("chunlian1", true, arConfiguration.isARSpecialEnable9());
                changeStatus("chunlian2", true, arConfiguration.isARSpecialEnable9());
            }
            if (arConfiguration.isARSpecialEnable10() != isSwitcherOn(elementSwitchers, "logo")) {
                elementSwitchers.put("logo", arConfiguration.isARSpecialEnable10());
                changeStatus("logo", true, arConfiguration.isARSpecialEnable10());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key or a null map counts as off.
     */
    private boolean isSwitcherOn(Map<String, Boolean> switchers, String key) {
        if (switchers == null || key == null) {
            return false;
        }
        Boolean switcher = switchers.get(key);
        return switcher != null ? switcher : false;
    }

    /**
     * Closes the camera when the album asks it to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAlbumEvent event) {
        if (event != null && event.isFinishCamera()) {
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideLiveBeautyEvent hideLiveBeautyEvent) {
        hideBeautyCoverSuit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideLiveFilterEvent hideLiveFilterEvent) {
        hideBeautyCoverSuit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveFlingEvent liveFlingEvent) {
    }

    /**
     * The element opens only when state and open are both true. With no renderer or AR handler,
     * nothing happens.
     */
    public void changeStatus(final String key, final boolean state, final boolean open) {
        if(getRenderer() != null && getRenderer().getARHandler() != null) {
            getRenderer().getARHandler().setSpecialOpen(key, state && open);
        }
    }

    public void changeStatusFront(final String key, final boolean state, final boolean open) {
        if(getRenderer() != null && getRenderer().getARFrontHandler() != null) {
            getRenderer().getARFrontHandler().setSpecialOpen(key, state && open);
        }
    }

    /**
     * Recording progress goes to both the slide bar and the GIF toolbar.
     */
    public void setSlideProgress(float f) {
        slideBottomBar.onSlideVideoRecordProgress(f);
        recordToolbar.setSlideProgress(f);
    }

    public void setSlideRecordComplete() {
        slideBottomBar.onSlideVideoRecordFinish();
    }

    public void onSlideVideoRecordError() {
        slideBottomBar.onSlideVideoRecordError();
    }
	private boolean hintEnabled;
	private boolean uiReady;
	private boolean hintStarted;
	private boolean hintBlocked;

	/**
	 * resultCode 1 with requestCode 1 snaps the bar to the returned scene and expects data to be
	 * non-null. 101 with 102 comes from the publish screen and closes this one. 10001 comes from
	 * the Halloween location settings.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 2904, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 2904, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// 带回场景类型，跳到对应场景
		if (resultCode == 1 && requestCode == 1) {
			String sceneId = data.getStringExtra("scene_id");
			if (!TextUtils.isEmpty(sceneId)) {
				int sceneIndex = sceneChangeController.getSceneIndexByType(sceneId);
				slideBottomBar.onSlideSnapToPosition(sceneIndex);
			}
		}
		if (101 == requestCode && resultCode == 102) {
			finish();
		}
		// 从系统定位设置页返回
		if (requestCode == 10001 && halloweenScene.isHalloween(beanAR)) {
			halloweenScene.onGPSResult();
		}
	}

	/**
	 * In 1:1 GIF mode the close button leaves that mode and returns true. Otherwise it returns
	 * false after the base handling.
	 */
	@Override
	public boolean onCloseClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2905, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2905, new Class[0], Boolean.TYPE);
		}
		super.onCloseClick();
		if (mRatio == 1.0F) {
			setFullRatioMode(false);
			return true;
		}
		return false;
	}

	/**
	 * Rules for the "wsjcs" scene type: a GPS and shopping-mall check that sets activityId and
	 * inShoppingMall, a hot zone usable only inside a mall on the back camera, a red-packet button
	 * that opens the gift page or a no-packet pop, and its own guide and button layouts.
	 */
	private class HalloweenScene {
		public static ChangeQuickRedirect changeQuickRedirect;
		private PopView noRedPacketPopView;
		/**
		 * Set only by a successful mall check, and cleared by each check and by handleStopScene.
		 */
		private boolean inShoppingMall = false;
		private boolean guideShowedOnce = false;

		public boolean isHalloween(BeanAR ar) {
			if (PatchProxy.isSupport(new Object[]{ar}, this, changeQuickRedirect, false, 2981, new Class[]{BeanAR.class}, Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[]{ar}, this, changeQuickRedirect, false, 2981, new Class[]{BeanAR.class}, Boolean.TYPE);
			}
			if (ar != null && ar.data != null && ar.data.usage_scenario != null) {
				return "wsjcs".equals(ar.data.usage_scenario.usage_scenario_type);
			}
			return false;
		}

		/**
		 * guideShowedOnce is cleared by each handleSceneCheck and set after loadARScene shows the
		 * guide, so the guide shows once per check.
		 */
		public boolean isShowGuideEnabled() {
			return !guideShowedOnce;
		}

		public boolean isInShoppingMall() {
			return inShoppingMall;
		}

		public boolean isHotZoneClickable() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2982, new Class[0], Boolean.TYPE);
			}
			// 只有在商场内且为后置镜头时可点
			return inShoppingMall && ARSuperCameraActivity.this.getCameraId() == 0;
		}

		public void setGuideShowedOnce(boolean guideShowedOnce) {
			this.guideShowedOnce = guideShowedOnce;
		}

		/**
		 * handled ends up true in every branch that completes, including when it shows the GPS pop
		 * or the city toast. It is false only when no usage scenario exists or an exception is
		 * thrown. Only the mall case sets activityId and inShoppingMall.
		 */
		public boolean handleSceneCheck(BeanAR ar, String type) {
			if (PatchProxy.isSupport(new Object[]{ar, type}, this, changeQuickRedirect, false, 2983, new Class[]{BeanAR.class, String.class}, Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[]{ar, type}, this, changeQuickRedirect, false, 2983, new Class[]{BeanAR.class, String.class}, Boolean.TYPE);
			}
			boolean handled = false;
			BeanAR.BeanUsageScenario usageScenario = BeanARParseManager.getUsageScenarioStatic(ar);
			ARSuperCameraActivity.this.activityId = "";
			inShoppingMall = false;
			guideShowedOnce = false;
			if (usageScenario != null) {
				if (usageScenario.gps != null && usageScenario.gps.is_need_open_gps) {
					try {
						if (!GPSUtil.isGPSOpen(ARSuperCameraActivity.this.activity)) {
							showGPSPopView(usageScenario);
							handled = true;
						} else if (usageScenario.nearby_shopping_mall == null) {
							// 当前城市不可用
							ARSuperCameraActivity.this.toastPopUpWindow.setToastContent(usageScenario.gps.city_not_available_tip,
									null, ARSuperCameraActivity.this.sceneToastManager.getSceneToastIcon());
							ARSuperCameraActivity.this.toastPopUpWindow.setVisibility(View.VISIBLE);
							handled = true;
						} else if (!"in".equals(usageScenario.nearby_shopping_mall.status)) {
							handled = true;
						} else {
							ARSuperCameraActivity.this.activityId = usageScenario.nearby_shopping_mall.id;
							inShoppingMall = true;
							handled = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.e("InAr", "scenario gps exception");
					}
				} else {
					handled = true;
				}
			}
			return handled;
		}

		/**
		 * Counts the click under the Halloween scene type. An activated red-packet view opens the
		 * gift page; otherwise the no-packet pop is shown.
		 */
		public View.OnClickListener getRedPacketListener() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], View.OnClickListener.class)) {
				return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], View.OnClickListener.class);
			}
			return new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2993, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2993, new Class[]{View.class}, Void.TYPE);
						return;
					}
					ARStatisticsUtil.statistics(ARSuperCameraActivity.this,
							ARSuperCameraActivity.this.getString(com.bellaza.app.camera.R.string.um_inhigh_ar_fudai_click20),
							"wsjcs");
					if (ARSuperCameraActivity.this.redPacketView.isRedPacketActivated()) {
						HalloweenScene.this.openGiftPage();
					} else {
						HalloweenScene.this.showNoRedPacketPopView();
					}
				}
			};
		}

		private void showNoRedPacketPopView() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2985, new Class[0], Void.TYPE);
				return;
			}
			// 已经在显示
			if (noRedPacketPopView != null && noRedPacketPopView.getParent() != null) {
				// A pop that is still attached is not added again, which also stops repeated taps
				// from stacking it.
				return;
			}
			if (noRedPacketPopView == null) {
				noRedPacketPopView = new HalloweenNoRedpacketPopview(ARSuperCameraActivity.this);
			}
			noRedPacketPopView.setARCommonListener(new PopView.ARSceneListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onConfirmed() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2994, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2994, new Class[0], Void.TYPE);
						return;
					}
					ARSuperCameraActivity.this.removePopView(HalloweenScene.this.noRedPacketPopView);
				}

				@Override
				public void onCanceled() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2995, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2995, new Class[0], Void.TYPE);
						return;
					}
					ARSuperCameraActivity.this.removePopView(HalloweenScene.this.noRedPacketPopView);
				}
			});
			ARSuperCameraActivity.this.showPopView(noRedPacketPopView);
		}

		/**
		 * Opens the gift page web view with sharing turned off. The address is a fixed string
		 * followed by the controller's H5 parameters.
		 */
		private void openGiftPage() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2986, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2986, new Class[0], Void.TYPE);
				return;
			}
			String url = "https://h5.app.example/promo/2017/ar-hallowmas/index.html#/gift"
					+ SceneChangeController.getAppendParamForH5(true);
			H5IntentBuilder builder = H5IntentBuilder.create(ARSuperCameraActivity.this).setUrl(url)
					.setShareEnabled(false);
			LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(ARSuperCameraActivity.this, builder);
			ARStatisticsUtil.statistics(ARSuperCameraActivity.this.getApplicationContext(),
					com.bellaza.app.camera.R.string.um_ar_fudai_recode20, SceneChangeController.mSceneCurrType);
		}

		/**
		 * Like the activity's showGpsPopView, but it uses the Halloween pop and logs its display
		 * and click. Confirm opens location settings with request code 10001, and onActivityResult
		 * sends that result to onGPSResult.
		 */
		private void showGPSPopView(BeanAR.BeanUsageScenario scenario) {
			if (PatchProxy.isSupport(new Object[]{scenario}, this, changeQuickRedirect, false, 2987, new Class[]{BeanAR.BeanUsageScenario.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{scenario}, this, changeQuickRedirect, false, 2987, new Class[]{BeanAR.BeanUsageScenario.class}, Void.TYPE);
				return;
			}
			if (ARSuperCameraActivity.this.popView != null) {
				ARSuperCameraActivity.this.getContainer().removeView(ARSuperCameraActivity.this.popView);
			}
			ARSuperCameraActivity.this.popView = new HalloweenGPSPopView(ARSuperCameraActivity.this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, DisplayUtil.dip2px(ARSuperCameraActivity.this, 100.0F));
			ARSuperCameraActivity.this.getContainer().addView(ARSuperCameraActivity.this.popView, params);
			ARStatisticsUtil.statistics(ARSuperCameraActivity.this, "um_client_ar_gps_box_expo");
			ARSuperCameraActivity.this.popView.setARCommonListener(new PopView.ARSceneListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onConfirmed() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2996, new Class[0], Void.TYPE);
						return;
					}
					ARSuperCameraActivity.this.getContainer().removeView(ARSuperCameraActivity.this.popView);
					ARStatisticsUtil.statistics(ARSuperCameraActivity.this, "um_client_ar_gps_box_click");
					// 打开系统定位设置
					Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
					ARSuperCameraActivity.this.startActivityForResult(intent, 10001);
				}

				@Override
				public void onCanceled() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2997, new Class[0], Void.TYPE);
						return;
					}
					ARSuperCameraActivity.this.getContainer().removeView(ARSuperCameraActivity.this.popView);
				}
			});
		}

		/**
		 * Reloads the Halloween scene when the user turned GPS on in settings, so handleSceneCheck
		 * runs again with location available.
		 */
		public void onGPSResult() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE);
				return;
			}
			if (GPSUtil.isGPSOpen(ARSuperCameraActivity.this)) {
				ARSuperCameraActivity.this.sceneChangeController.setSceneType("wsjcs");
			}
		}

		/**
		 * Leaving the scene ends the mall state, disables the hot zone and hides the red-packet
		 * count.
		 */
		public void handleStopScene() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE);
				return;
			}
			inShoppingMall = false;
			ARSuperCameraActivity.this.hotZoneView.setClickable(false);
			ARSuperCameraActivity.this.redPacketView.setNumVisibility(View.GONE);
		}

		/**
		 * Replaces applyBeanAR's 65 dp button with a 67 by 98 dp one at the same margins. It
		 * refreshes the count when the button is visible and applies the mall and back-camera rule
		 * to the hot zone.
		 */
		public void resetResourceByAR() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2990, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2990, new Class[0], Void.TYPE);
				return;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(ARSuperCameraActivity.this,
					67.0F), DisplayUtil.dip2px(ARSuperCameraActivity.this, 98.0F));
			params.setMargins(0, 0, DisplayUtil.dip2px(ARSuperCameraActivity.this, 6.0F),
					DisplayUtil.dip2px(ARSuperCameraActivity.this, 106.0F));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ARSuperCameraActivity.this.redPacketView.setLayoutParams(params);
			if (ARSuperCameraActivity.this.redPacketView.getVisibility() == View.VISIBLE) {
				ARSuperCameraActivity.this.redPacketView.refreshNum(ARSuperCameraActivity.this.sceneType,
						ARSuperCameraActivity.this.activityId);
			}
			ARSuperCameraActivity.this.hotZoneView.setClickable(isHotZoneClickable());
		}

		public void handleOpenedSceneUI() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], Void.TYPE);
				return;
			}
			ARSuperCameraActivity.this.hotZoneView.setClickable(isHotZoneClickable());
		}

		/**
		 * The Halloween guide is 350 by 200 dp, aligned right, with 10 dp left and 30 dp top
		 * margins.
		 */
		public void resetGuideImgLayout() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2992, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2992, new Class[0], Void.TYPE);
				return;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(ARSuperCameraActivity.this,
					350.0F), DisplayUtil.dip2px(ARSuperCameraActivity.this, 200.0F));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(DisplayUtil.dip2px(ARSuperCameraActivity.this, 10.0F),
					DisplayUtil.dip2px(ARSuperCameraActivity.this, 30.0F), 0, 0);
			ARSuperCameraActivity.this.previewImage.setLayoutParams(params);
		}
	}

	/**
	 * Message 1 polls the latest hint every 10000 ms while one exists. Message 2 starts that poll
	 * after 2 ms. Message 3 plays the guide actions one after another. In 1:1 mode every message
	 * is dropped and nothing is rescheduled, so polling stops until a new message 2 arrives.
	 */
	private static class HintHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		private WeakReference<ARSuperCameraActivity> activityRef;

		private HintHandler(ARSuperCameraActivity target) {
			activityRef = new WeakReference<>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2998, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2998, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			ARSuperCameraActivity activity = activityRef.get();
			if (activity == null || activity.mRatio == 1.0F) {
				return;
			}
			if (msg.what == 1) {
				ARHintBean hint = activity.hintBeanManager.getLatestARHint();
				if (hint != null && !TextUtils.isEmpty(hint.strHint)) {
					// 第一次轮询不提示
					if (activity.hintStarted && !activity.hintBlocked && activity.uiReady) {
						activity.sceneToastManager.toastContent(hint.strHint);
						// Type 1 hints are dropped after one display. Other hints may show again
						// on a later poll.
						if (hint.type == 1) {
							activity.hintBeanManager.invalidARHint(hint.scene);
						}
					}
					// The first poll only arms hintStarted. Later polls toast only after uiReady
					// is set and while hintBlocked is clear.
					activity.hintStarted = true;
					// 发送延迟消息
					sendEmptyMessageDelayed(1, 10000L);
				}
			} else if (msg.what == 2) {
				sendEmptyMessageDelayed(1, 2L); // 立即提示
			} else if (msg.what == 3) {
				// Each guide action shows its tip and schedules the next after action.time
				// seconds. The chain ends when take returns null.
				BeanAR.BeanEleGuideSubAction action = activityRef.get().hintBeanManager.take();
				if (action != null) {
					activity.sceneToastManager.toastContent(action.tip);
					sendEmptyMessageDelayed(3, action.time * 1000);
				}
			}
		}
	}
}
