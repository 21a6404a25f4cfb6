package com.bellaza.artechsuper;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.scene.ARHintBeanManager;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.util.ARDelayCalculator;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.glrender.refactor.handler.HumanBlendHandler;
import com.bellaza.imageprocess.gpu.ARSceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Screen reached through the "camera/ar" route. It receives detection callbacks for the PureRender
 * pipeline, turns them into hint invalidations, sticker updates and guide toasts, and sends work
 * to the GL thread.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {

    /**
     * Set by the Robust runtime. While it is null, the PatchProxy.isSupport checks in each method
     * return false and the local bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String tag;
    ARSuperCameraPresenter presenter;
    private StickerCalculateProxy stickerCalculateProxy;

    private IntBuffer pixelBuffer;

    private BeanAR beanAR;
    private String sceneType;

    private ARSceneRenderConfig renderConfig;

    private boolean humanDetectInitializing;
    private ShapeObjectDetect shapeDetector;
    private FaceInfo faceInfo;
    private FaceDetector faceDetector;
    private HumanDetect humanDetect;
    private ARDelayCalculator delayCalculator;

    private boolean distortOn;
    private boolean mirrored;

    private boolean guideToastShown;

    /**
     * True only while HumanDetect.HumanObjectDetect is running. runHumanDetect reads it to drop
     * new frames instead of queueing them behind a slow detection.
     */
    private AtomicBoolean detectingFlag;
    private Activity activity;

    private boolean needTip; // 是否需要提示
    private boolean planeDetected;    //平面识别

    /**
     * runOnDraw fills this queue and runAll drains it.
     */
    private ConcurrentLinkedQueue<Runnable> runnableQueue;

    /**
     * Latches on the first face with a nonzero count, so the one-time statistics, finger guide and
     * shifter start in onFaceDetected happen once per activity instance.
     */
    private boolean faceDetected;

    private StickerShifter stickerShifter;
    private ARResourcePrepareView resourcePrepareView;

    private BeanARParseManager parseManager;

    private ARHintBeanManager hintBeanManager;
    private Handler handler2;

    private boolean circleDetected;

    //判断当前显示的是否包含特效
    private boolean showingSpecial;

    private SpStatusManager spStatusManager;

    private ARRedPacketView redPacketView;
    private ProgressBar progressBar;
    private ARSceneToastManager sceneToastManager;
    private ImageView recordButton, bottomGuideButton;

    /**
     * Must run before any detection callback. onFaceDetected and the other callbacks use
     * hintBeanManager and handler2 without null checks.
     */
    private void initHints() {
        // When a loaded Robust patch claims this method, the call is forwarded to it and the body
        // below is skipped. The number and the type arrays must stay in step with this method's
        // signature. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2836, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2836, new Class[0],
                    Void.TYPE);
            return;
        }
        handler2 = new HintHandler(this);
        hintBeanManager = new ARHintBeanManager();
    }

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
        // Runnables added while the drain is in progress are also run in this same pass, because
        // the loop only stops when the queue is empty.
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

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
        // Stored before the checks, so a null or empty result also replaces the previous face
        // info.
        this.faceInfo = info;
        if (info == null) {
            return;
        }
        int count = info.getCount();
        if (count <= 0) {
            return;
        }
        // Every frame with at least one face clears the face hint, not only the first one.
        hintBeanManager.invalidARHint("human_face");

        if (!faceDetected) {
            ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_recogface20, sceneType);
            faceDetected = true;
            // The finger guide (message 3) is only sent when ARUtils.checkIsMaskBg accepts the
            // direction and scene.
            boolean first = ARUtils.checkIsMaskBg(direction, beanAR);
            if (first) {
                //指头引导
                handler2.sendEmptyMessage(3);
            }
            //需要第一次跳
            stickerShifter.startWitchWhenFirstFaceDetected(true);
            stickerShifter.setTriggerAction(true);
        }
        // The flag defaults to true and is stored per sceneType. Once it is written false below,
        // later faces in that scene skip the guide toast.
        boolean firstGuide = spStatusManager.getSPStatusBooleanByKey(sceneType, "ar_camera_guide_first_face", true);
        String tip = parseManager.getRecognizeSceneTipByKey("human_face");
        // All three conditions are needed: a tip configured for "human_face", the first-face flag
        // still set, and needTip.
        if (!TextUtils.isEmpty(tip) && firstGuide && needTip) {
            guideToastShown = false;
            sceneToastManager.toastContent(tip);
            spStatusManager.setSPStatusBooleanByKey(sceneType, "ar_camera_guide_first_face", false);
            guideToastShown = true;
        }
    }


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

        // Planes with an area of 10000 or less are ignored. They do not clear the plane hint and
        // are not added to the object manager.
        if (info != null && info.isAeraGreaterThan(10000)) {

            hintBeanManager.invalidARHint("plane");
            getRenderer().getObjectManager().addInfo(info, 1);

            if (!planeDetected) {
                planeDetected = true;
            }
        }
    }

    @Override
    public void onHumanDetected(HumanObjectInfo info) {

    }

    @Override
    public void onOvalDetected(List<EcllipseObjectInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this,
                changeQuickRedirect, false, 2842, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this,
                    changeQuickRedirect, false, 2842, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Any non-empty list counts as a circle; the ellipses themselves are not used here.
        if (list != null && list.size() > 0) {
            hintBeanManager.invalidARHint("circle");
            if (!circleDetected) {
                circleDetected = true;
            }
        }
    }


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
        // Pet results are only logged. They change no hint or render state.
        Log.e("onPetDetected", "results: " + results.length);
    }


    private void uploadPreviewBuffer(byte[] data, int width, int height) {

        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height)}, this,
                changeQuickRedirect, false, 2844, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 2844, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // Allocated once, from the size of the first frame. The buffer holds one int per RGBA
        // pixel, so a 1280x720 frame needs 921600 ints.
        if (pixelBuffer == null) {
            pixelBuffer = IntBuffer.allocate(width * height);
        }
        // The NV21 to RGBA conversion runs on the calling thread. Only the hand-off of the buffer
        // to the renderer is deferred to the draw thread.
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

    private FaceInfo detectFace(byte[] data, int width, int height,
                                int direction) {

        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(direction)}, this,
                changeQuickRedirect, false, 2845, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                FaceInfo.class)) {
            return (FaceInfo) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(direction)}, this,
                    changeQuickRedirect, false, 2845, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    FaceInfo.class);
        }
        // Returns null when there is no face. Otherwise it returns the copy from faceResClone, not
        // the detector's own result object.
        FaceInfo info = faceDetector.onHandle(data, width, height, direction);
        if (info != null && info.getCount() > 0) {
            return info.faceResClone();
        }
        return null;
    }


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

        // The initializing flag keeps repeated frames from starting more than one loader thread.
        // The first caller's sceneMode decides the model's mode.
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
            // Set around the detection call only, so a frame that arrives while the model is still
            // loading is not blocked.
            detectingFlag.set(true);
            info = humanDetect.HumanObjectDetect(data, width, height, direction);
            detectingFlag.set(false);
        }
        return info;
    }

    private void resetEffects() {
        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, 2848, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, 2848, new Class[0],
                    Void.TYPE);
            return;
        }
        // Both sticker switches are turned off before resetDistortSticker clears the distort
        // sticker state.
        renderConfig.switchDistort(false);
        renderConfig.switchPasterSticker(false);
        resetDistortSticker();
    }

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

        // A null or empty template returns before the shifter is touched, so the previous shifter
        // state remains.
        if (template == null || template.stickers == null || template.stickers.length <= 0) {
            return;
        }

        // With a face, the shifter only switches bitmaps. A special sticker without a face
        // switches and then resets. Any other case only resets.
        if (faceInfo != null && faceInfo.getCount() > 0) {
            //trigger shifter
            stickerShifter.switchBitmap();

        } else if (presenter.hasSpecialSticker(template)) {
            stickerShifter.switchBitmap();
            stickerShifter.reset();
        } else {
            stickerShifter.reset();
        }

        // The calculation and the texture ids are applied on the draw thread, together with the
        // renderer's other state.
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
                // Acts only when the special state changes. The toast is shown on the switch into
                // special, and leaving special just updates the flag.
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
                                BeanAR.BeanSceneEnable beanSceneEnable = parseManager.getRecognizeSceneConfig("human_face");
                                // The toast and its statistics event need needTip and a non-empty
                                // special_paster_tip in the "human_face" config.
                                if (needTip && beanSceneEnable != null && !TextUtils.isEmpty(beanSceneEnable.special_paster_tip)) {
                                    sceneToastManager.toastContent(beanSceneEnable.special_paster_tip);
                                    ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_inhigh_recogface_redbag_bg20, sceneType);
                                }
                            }
                        });
                    }

                }
                // Texture ids are pushed after every calculation, whether or not the special state
                // changed.
                getRenderer().getStickerHandler().setTexIds(stickerCalculateProxy.getTexureIds("face"));
            }
        });
    }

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

        // A frame is dropped while a previous detection is still running, or when the delay
        // calculator refuses it at the current fps.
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
                // The rotation degree is converted with ARUtils.tangyuanDir before detection. The
                // result may be null while the model is still loading, and it is passed on as is.
                HumanObjectInfo info = detectHumanBellaza(data, width, height, ARUtils.tangyuanDir(rotateDegree), sceneMode);
                HumanBlendHandler.HumanParams params = new HumanBlendHandler.HumanParams(info, mirror, sceneMode);
                return params;
            }
        });
    }

}
