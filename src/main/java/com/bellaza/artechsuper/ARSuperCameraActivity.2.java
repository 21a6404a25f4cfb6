/*
 * Runs an AR camera screen. init builds the managers, render and sticker helpers, then reads the
 * scene, sticker id, channel, eye flags and photo tags from the launching Intent. It also hooks a
 * renderer surface callback and a camera-open callback. Each camera open resets AR resource
 * readiness on the UI thread, picks face and cutout modes from the camera id and the parsed scene,
 * and reloads face stickers. onResume, onPause and onDestroy keep the sticker shifter, music
 * player, handlers and detectors in step with the Activity, and most methods first offer the call
 * to PatchProxy and run their own body only when it declines.
 */
package com.bellaza.artechsuper;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.TelvoLix.utils.AssetsLoader;
import com.bellaza.app.camera.R;
import com.bellaza.artech.helper.ARVideoRecordHelper;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.popWindow.ARCommonPopUpWindow;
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
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.DownloadManager;
import com.bellaza.camera2.dispatcher.ResourceManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.imageprocess.gpu.ARSceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.detector.PetDetect;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.lib.third.imageloader.GlideRequests;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;

/**
 * Reachable through the router path camera/ar; besides the scene-view actions it takes detection
 * sync callbacks typed to PureRender.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {

    /**
     * Read by every PatchProxy.isSupport call on the outer class; nothing shown assigns it, so it
     * holds whatever is set from outside, null by default.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String sceneName;

    private ARVideoRecordHelper videoRecordHelper;

    private ARBottomView bottomView;
    private ARHeaderView headerView;
    private Activity activity;
    private ImageView previewImage;
    private TextView captureHintText;
    private CameraPhotoView cameraPhotoView;
    private ARRedPacketView redPacketView;

    /**
     * True from init until the first onResume, which uses it to tell the first showing apart from
     * a return to the screen.
     */
    private boolean firstEnter;

    private PopView popView;
    private ARScenePopView scenePopView;
    private ImageView bottomGuideButton;

    private SpStatusManager spStatusManager;
    private boolean interrupted;
    /**
     * Raw low_mobile value from the login prefs; getSolutionLevel reads the same pref again and
     * clamps it rather than using this copy.
     */
    private int lowMobile;
    private DownloadManager downloadManager;
    private ResourceManager resourceManager;
    private ARResourcePrepareView resourcePrepareView;
    private DetectManager detectManager;
    /**
     * Recomputed on each camera open from the mask-background check and single-face mode.
     */
    private boolean faceEnabled;
    /**
     * Cleared when back leaves the preview page.
     */
    private boolean previewShowing;
    private ProgressBar progressBar;

    private GlideRequests glideRequests;
    private Handler delayHandler;
    /**
     * Reset on every pause.
     */
    private boolean faceDetected;
    private Handler handler;
    private FPSHandler fpsHandler;

    private MusicPlayer musicPlayer;
    private TextView fpsText;
    private TextView infoText;

    ARSuperCameraPresenter presenter;

    private SceneChangeController sceneChangeController;

    private ARCommonPopUpWindow commonPopUpWindow;

    private BeanAR beanAR;
    private String sceneType;

    /**
     * Set to 0 in init.
     */
    private int currentIndex;
    /**
     * Set in onPause and cleared in onResume, so it tracks whether the Activity is between the
     * two.
     */
    private boolean isPaused;
    /**
     * Set only by the renderer's onSurfaceCreated callback registered in init.
     */
    private boolean surfaceCreated;
    private BeanStickerTemplateLocal stickerTemplate;
    private String sceneKey;
    private String channel;
    private String activityId;//活动ID
    private SlideBottomBar slideBottomBar;
    private ARBeautyCoverSuit beautyCoverSuit;
    private ARSceneRenderConfig renderConfig;
    private ARConfiguration arConfiguration;

    /**
     * Read by onBackPressed: 2 means the preview page and 1 the recording page; any other value
     * makes back do nothing.
     */
    private int backState;
    private ARSceneToastManager sceneToastManager;
    private Bitmap bitmap;

    private ARRecordToolbar recordToolbar;
    /**
     * The scene extra from the Intent; it also seeds configuredSceneType and is handed to the
     * scene controller on the first resume.
     */
    private String cachedSceneId;
    private String configuredSceneType;
    private BeanARParseManager parseManager;
    /**
     * The arpasterId extra, "-1" when absent, parsed to an int for the sticker shifter.
     */
    private String pasterId;

    private StickerShifter stickerShifter;
    private StickerCalculateProxy stickerCalculateProxy;

    /**
     * Created empty in init; being a concurrent queue, it can take runnables from several threads.
     */
    private ConcurrentLinkedQueue<Runnable> runnableQueue;

    private BeanARPublishProtocol publishProtocol;

    private HalloweenScene halloweenScene;
    private BeanARTag arTag;
    private HumanDetect humanDetect;
    private PetDetect petDetect;

    /**
     * Holds the Activity only through a WeakReference, so queued messages do not keep a finished
     * screen in memory.
     */
    private static class UIHandler extends Handler{
        private WeakReference<ARSuperCameraActivity> activityRef;
        UIHandler(ARSuperCameraActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE);
            } else {

            // Once the Activity has been collected, every message is dropped.
            if(activityRef.get() == null)return;

            switch (msg.what){


                // Message 101 sets the Activity's aiReady flag; other codes fall to default and do
                // nothing.
                case 101:{
                    activityRef.get().aiReady = true;
                }
                break;
                default:{
                    break;
                }
            }
            }
        }

        /**
         * Separate from the outer class's redirect field; the handleMessage check reads this one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE);
        } else {
        // super.init runs before anything here, since mRenderer and mCameraView are used further
        // down.
        super.init();
        // The isRegistered check stops a second register call, which EventBus rejects with an
        // exception when the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        glideRequests = GlideApp.with(this);
        firstEnter = true;

        // The asset manager goes to AssetsLoader before the views and renderer setup below.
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

        lowMobile = LoginPrefs.getInstance(this).getInitialData().low_mobile;

        halloweenScene = new HalloweenScene();

        // getSolutionLevel returns 0 or 1 for the usual pref values, so low level is on for 0; for
        // example pref 3 clamps to 1 and leaves it off, while a low-performance phone forces 0 and
        // turns it on.
        renderConfig = new ARSceneRenderConfig(this, getRenderer());
        renderConfig.setLowLevel(getSolutionLevel() < 1);
        renderConfig.setStickerCalculateProxy(stickerCalculateProxy);

        initSpStatusManager();

        // Only warns; init carries on whether or not camera hardware is reported.
        checkCameraSupport();

        // The view setup runs before the prepare view is handed the download manager here and the
        // scene controller just below.
        initViews();
        setupListeners();
        initHints();
        initPerformanceViews();
        resourcePrepareView.setDownloadManager(downloadManager);

        sceneChangeController = new SceneChangeController(this);
        sceneChangeController.setARScenePrepareView(resourcePrepareView);
        // All Intent extras are read only when extras exist; otherwise cachedSceneId, pasterId,
        // channel and publishProtocol stay null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            cachedSceneId = getIntent().getExtras().getString("scene");
            pasterId = getIntent().getExtras().getString("arpasterId", "-1");

            publishProtocol = new BeanARPublishProtocol();
            // The key publishProtocal is spelled as the launcher sends it and must match exactly.
            publishProtocol.publishProtocol = getIntent().getExtras().getString("publishProtocal");
            publishProtocol.scene = cachedSceneId;

            channel = getIntent().getExtras().getString("channel");

            // showAREye defaults to "1" and showSingle to "0" when the extras are absent, and both
            // go to the scene controller as strings.
            String showArEye = getIntent().getExtras().getString("showAREye", "1");
            String showSingle = getIntent().getExtras().getString("showSingle", "0");
            sceneChangeController.setAREyeStatus(showArEye, showSingle);

            // Bundle.getString with a default gives "-1" when the extra is missing, which parses
            // to -1; a non-numeric value throws NumberFormatException, which is caught and
            // printed, so the shifter keeps its prior index.
            try {
                stickerShifter.setSpecialBreakingStickerIndex(Integer.parseInt(pasterId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The static photo tag list is copied into arTag, then cleared and nulled, so the tags
            // are taken once and a later screen does not see them again.
            if (BigObject.Tag.sPhotoTag != null) {
                arTag = new BeanARTag();
                arTag.scene = cachedSceneId;
                arTag.tags = new ArrayList<>();
                arTag.tags.addAll(BigObject.Tag.sPhotoTag);
                BigObject.Tag.sPhotoTag.clear();
                BigObject.Tag.sPhotoTag = null;
            }
        }

        currentIndex = 0;
        // configuredSceneType starts equal to the scene extra, or null when there were no extras.
        configuredSceneType = cachedSceneId;

        // Of the three callbacks, only onSurfaceCreated changes state; onSurfaceChanged is empty
        // and onSurfaceDestroyed just logs.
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
            // The camera-open callback hands its work to runOnUiThread, which runs it at once when
            // already on the UI thread and posts it otherwise, because it updates views and
            // renderer state.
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

                                // The result decides both the renderer's special scene switch and,
                                // when a mask background applies, whether face work stays on.
                                boolean isSingleFaceOnly = shouldCutoutForCamera(cameraId);

                                mRenderer.getPasterDrawSwitcher().switchSpecialARScene(isSingleFaceOnly);

                                // Reduces to "not mask background, or single-face only": no mask
                                // gives true; mask with single-face on gives true; mask with
                                // single-face off gives false.
                                faceEnabled = !ARUtils.checkIsMaskBg(cameraId, beanAR) || (ARUtils.checkIsMaskBg(cameraId, beanAR) && isSingleFaceOnly);

                                // Both back and front resource flags are cleared before the
                                // reload, so the renderer treats the previous camera's resources
                                // as not ready.
                                mRenderer.setARResourceReadyStatus(false);
                                mRenderer.setARFrontResourceReadyStatus(false);

                                // The old template is dropped so the sticker load for this camera
                                // id starts without it.
                                stickerTemplate = null;
                                loadFaceStickers(cameraId, resourcePrepareView.getUnzipLocalPath());
                            }
                        }
                    });
                }
            }
        });

        // Created last in init, so it is null until then; onPause checks it for null before use.
        handler = new UIHandler(this);
        }
    }
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2812, new Class[0], Void.TYPE);
        } else {
        super.onResume();

        isPaused = false;
        interrupted = false;

        // Undoes the pause(true) made in onPause.
        stickerShifter.pause(false);
        musicPlayer.onActivityResume();
        // The first resume only passes the cached scene to the scene controller and clears
        // firstEnter. Later resumes restart the camera preview, reset the distort sticker, empty
        // the renderer's human queue for mask-background scenes and refresh the red-packet count
        // for the Halloween scene.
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

        // Message 1 drives the debug FPS display once a second; onPause removes it, so it is
        // posted again here on each resume.
        if (fpsHandler != null && Constants.DEBUG) {
            fpsHandler.sendEmptyMessageDelayed(1, 1000);
        }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE);
        } else {

        // isPaused is set and music paused before super.onPause runs.
        isPaused = true;
        musicPlayer.onActivityPause();
        musicPlayer.pausePlayMusic();
        unregisterSensor();
        super.onPause();

        faceDetected = false;
        stickerShifter.pause(true);

        // Message 3 is always removed; all other delayed work goes only when the Activity is
        // finishing.
        if (delayHandler != null) {
            delayHandler.removeMessages(3);
            if (isFinishing()) {
                delayHandler.removeCallbacksAndMessages(null);
            }
        }

        if (fpsHandler != null) {
            fpsHandler.removeMessages(1);
        }

        // When finishing, the UI and FPS handler queues are emptied so no message arrives after
        // the screen is gone.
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

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2814, new Class[0], Void.TYPE);
        } else {


        // super.onDestroy runs first; the releases below follow it.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeConfigListener(beautyCoverSuit);

        stickerShifter.finish(true);
        if (stickerCalculateProxy != null) {
            stickerCalculateProxy.clearStickerCache();
        }
        StickerManager2.getInstance().clear();

        // This recycles the field bitmap; setWaterPrinter uses its own local bitmap, not this one.
        BitmapUtil.recycleBitmap(bitmap);
        // A failing music release is caught and printed so the camera, detectors and views below
        // are still released.
        try {
            musicPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each of these is null-checked because some are only created on certain paths.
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

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE);
        } else {

        // From preview, back returns to page type 1 and restores the capture hint without closing
        // the screen.
        if (backState == 2) {//预览
            setPageType(1);
            previewShowing = false;
            updateCaptureHint(true);
            // 返回按钮控制
        } else if (backState == 1) {//录像
            // While recording, back first closes an open beauty panel; only when none is showing
            // does it fall through to the default back handling.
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
     * Clamps the low_mobile pref to at most 1 and forces 0 on low-performance phones; for example
     * pref 2 gives 1, but pref 2 on a low-performance phone gives 0.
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
     * Messages delivered here are ignored.
     */
    @Override
    public void onReceiveEvent(Message msg) {

    }

    private void checkCameraSupport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2817, new Class[0], Void.TYPE);
        } else {

        // Shows a long toast warning that the device may not support the camera when the presenter
        // finds no camera hardware.
        if (!presenter.checkCameraHardware()) {
            toastLong("很抱歉，您的设备可能不支持摄像头功能！");
        }
        }
    }

    private void initSpStatusManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE);
        } else {

        spStatusManager = new SpStatusManager(this);
        }
    }

    private void showPerformanceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2819, new Class[0], Void.TYPE);
        } else {

        // The text is the presenter's CPU info, the current CPU frequency in kHz and free heap.
        String infoF = presenter.getCPUInfo();

        String info = infoF;

        info += "CurrFre:" + CPUTool.getCurCpuFreq() + " kHZ. \n";
        // Free heap is divided by 1,000,000 with integer division, so 12,345,678 bytes shows as
        // 12.
        long free = Runtime.getRuntime().freeMemory() / 1000000;
        info += "free:" + free;
        infoText.setText(info);
        }
    }

    private void initPerformanceViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2820, new Class[0], Void.TYPE);
        } else {

        fpsText = (TextView) findViewById(R.id.tv_fps);
        infoText = (TextView) findViewById(R.id.tv_info);
        // In debug builds the FPS and info views are shown and FPS polling starts; otherwise both
        // are hidden, though the CPU info is still logged and written to the hidden view.
        if (Constants.DEBUG) {
            fpsText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            if (fpsHandler != null) {
                fpsHandler.sendEmptyMessageDelayed(1, 1000);
            }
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
     * A null watermark uses the current printer bitmap with fixed parameters; otherwise the image
     * is loaded from sceneType followed by watermarkResource/ and the image name, so sceneType
     * acts as a directory prefix.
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

            // When the bitmap fails the validity check, nothing is sent to the renderer and its
            // watermark settings stay as they were.
            boolean valid = BitmapUtil.checkBitmapValid(bitmap);
            if (valid) {
                // The bitmap is uploaded as a GL texture and the returned handle goes to the
                // renderer with the bitmap's pixel size.
                int texType = OpenGLUtil.loadTexture(bitmap, -1, true);
                // The watermark is turned on for video only and off for photos in both branches.
                mRenderer.enableWaterPrinterVideo(true);
                mRenderer.enableWaterPrinterPhoto(false);
                if (water == null) {
                    // Fixed defaults for the printer bitmap: location 0.04 by 0.04, size 0.2,
                    // alpha 100, ratio 1, no rotation and corner 0.
                    mRenderer.setWaterPrinterParam(texType, bitmap.getWidth(), bitmap.getHeight(), 0.04f, 0.04f, 0.2f, 100, 1f, 0, 0);
                } else {
                    mRenderer.setWaterPrinterParam(texType, bitmap.getWidth(), bitmap.getHeight(), water.location_x, water.location_y, water.size, water.alpha, water.ratio, water.rotate, water.corner);
                }
            }
        }
    }

}
