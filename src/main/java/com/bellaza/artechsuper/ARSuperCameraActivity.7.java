package com.bellaza.artechsuper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bellaza.artech.helper.ARVideoRecordHelper;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.scene.ARHintBeanManager;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.util.DateUtilForAR;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.activity.VideoPreviewActivity2;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.ResourceManager;
import com.bellaza.camera2.util.GlideCircleTransform;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.object.HumanDetect;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import java.util.HashMap;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements
        IARSceneViewAction, IDetectSyncAction<PureRender> {

    private ARVideoRecordHelper videoRecordHelper;

    private ARResourcePrepareView resourcePrepareView;

    private DetectManager detectManager;

    private ResourceManager resourceManager;

    private BeanARParseManager parseManager;

    private StickerShifter stickerShifter;

    private SpStatusManager spStatusManager;

    private MusicPlayer musicPlayer;

    ARSuperCameraPresenter presenter;

    private String configuredSceneType;

    private HalloweenScene halloweenScene;

    private ARConfiguration arConfiguration;

    private boolean hasGotoPreview;

    private int beautyId;

    private float beautyRatio;

    private ARBeautyCoverSuit beautyCoverSuit;

    private ARRecordToolbar recordToolbar;

    private ARHintBeanManager hintBeanManager;

    private boolean isOpen;

    private boolean isSwitched;

    private boolean cameraOpened;

    private BeanWatermark watermark;

    private Activity activity;

    private String sceneType;

    private HumanDetect humanDetect;

    private ARHeaderView headerView;

    private ImageView coverImage;

    private boolean faceDetected2;

    private boolean cameraReady;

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

    private ImageView bottomGuideButton;

    private ARRedPacketView redPacketView;

    private ImageView recordButton;

    private PopView popView;

    private BeanAR beanAR;

    private ARSceneToastManager sceneToastManager;

    private Bitmap cachedBitmap;

    private final String tag;

    private boolean recordStarted;

    private boolean recordFinished;

    private boolean cameraPaused;

    private boolean musicOn;

    private String pasterId;

    private CameraInterface.ImageCallBack imageCallBack;

    public void finishRecordVideo(int type, String videoPath) {
        LogUtil.i("InAr", "finishRecordVideo");
        setPageType(1);
        recordButton.setEnabled(true);
        try {
            hasGotoPreview = true;
            // -1 means no app paster is current; pasterId then keeps its earlier value, which may
            // be null.
            if (stickerShifter.currentAppPasterId != -1) {
                pasterId = String.valueOf(stickerShifter.currentAppPasterId);
            }
            collectPhotoTags();
            // Type 0 opens the video preview with the helper's own file path and ignores
            // videoPath. Type 1 opens the camera/argift route with videoPath. Any other type only
            // gets the state changes above.
            switch (type) {
                case 0: {
                    Intent intent = new Intent(this, VideoPreviewActivity2.class);
                    intent.putExtra("ar_file", videoRecordHelper.getFilePath());
                    intent.putExtra("form_ar", true);
                    intent.putExtra("ar_scene", sceneType);
                    intent.putExtra("ar_paster_id", pasterId);
                    intent.putExtra("publishProtocal", getPublishProtocol());
                    intent.putExtra("beautyid", "" + beautyId);
                    intent.putExtra("thinfaceid", "" + beautyRatio);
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

    public void finishRecordVideoError(int recordType, int errorCode, int extra) {
        LogUtil.i("InAr", "finishRecordVideoError");
        // The handler touches views, so all of it is posted to the UI thread. Recording is stopped
        // before any message is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopVideoRecord();
                onSlideVideoRecordError();
                switch (recordType) {
                    case 0:
                        // errorCode 1 gets its own message; every other code shares the generic
                        // one.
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

    private void applyBeanAR(BeanAR bt, String watermarkPath) {
        // Stored first because the deferred renderer task, halloweenScene.isHalloween and
        // initBackgroundMusic all read this field rather than the argument.
        this.beanAR = bt;


        // Queued on the renderer's draw-end so the detector is released or restyled from the
        // render side. It reads beanAR when it runs, so a newer bean set before then wins.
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

        detectManager.setDetectWhiteList(bt.data.usage_scenario.recognize_scene.scene);

        if (parseManager.getRecognizeScene() != null) {
            hintBeanManager.initHintResource(parseManager.getRecognizeScene());

            // Old queued hints are dropped before the new guide actions load. A failure in initSB
            // does not stop the rest of the setup.
            hintBeanManager.emptyQueue();
            try {
                hintBeanManager.initSB(bt.data.usage_scenario.recognize_guide.guide.actions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, BeanAR.BeanSceneEnable> recognizeSceneMapping = parseManager
                    .getRecognizeScene().scene;

            if (recognizeSceneMapping != null) {

                isSwitched = recognizeSceneMapping.get("plane").enable; // 平面检测
                isOpen = recognizeSceneMapping.get("human_face").enable; // 人脸检测
                //宠物场景
                try {
                    // A missing "pet" entry throws inside this try, so cameraOpened keeps its
                    // previous value.
                    cameraOpened = recognizeSceneMapping.get("pet").enable; // 宠物检测
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (parseManager.getUsageScenario() != null) {
            sceneToastManager.setSceneToastIcon(parseManager.getUsageScenario().tip_icon);

            // The red packet and the bottom guide button are alternatives. When the red packet
            // shows, bottomGuideButton keeps whatever visibility it had from an earlier bean.
            faceDetected2 = parseManager.getUsageScenario().is_show_red_packet;
            redPacketView.setVisibility(faceDetected2 ? View.VISIBLE : View.GONE);

            if (this.faceDetected2) {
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
                        // cameraReady here only records whether a guide icon path was found and
                        // its load started.
                        cameraReady = true;
                    } else {
                        cameraReady = false;
                    }
                } else {
                    cameraReady = false;
                }
                this.bottomGuideButton.setVisibility(cameraReady ? View.VISIBLE : View.GONE);
            }

            // The duration is configured in seconds: "15" becomes 15000 ms. Zero or negative
            // values fall back to 20000 in setMaxRecordTime.
            setMaxRecordTime(Integer.parseInt(bt.data.usage_scenario.video_capture_duration) * 1000);

            //初始化传感器
            initSensor();

            //是否有拍照按钮
            mShowCaptureButton = parseManager.getUsageScenario().video_capture_button_is_show;

            addWaterMarker = parseManager.getUsageScenario().is_enable_watermark;
            mShowCameraSwitchButton = parseManager.getUsageScenario().is_enable_camera_change; // 是否能切换摄像头
            Log.e("FuckCameraChange", "mShowCameraSwitchButton: " + mShowCameraSwitchButton);


            // 默认使用前置或后置摄像头
            int currentCameraId = 0;
            // With one camera or fewer, id 0 is always used. Id 1 is chosen only when there are
            // several and default_camera is exactly "front"; otherwise it stays 0.
            if (Camera.getNumberOfCameras() <= 1) {
                currentCameraId = 0;
            } else if ("front".equals(parseManager.getUsageScenario().default_camera)) {
                currentCameraId = 1;
            }

            spStatusManager.setSPStatusInt("ar_super_camera_id", currentCameraId);

            // Only "1" puts the guide text at the top; any other value, including null, puts it at
            // the bottom.
            if ("1".equals(beanAR.data.usage_scenario.paster_play_type)) {
                sceneToastManager.setGravity(Gravity.TOP);//引导文案在上方
            } else {
                sceneToastManager.setGravity(Gravity.BOTTOM);
            }

        }

        // A configuration failure is logged so that music, watermark and preview setup still run.
        try {
            arConfiguration.init(bt);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initBackgroundMusic(beanAR); //添加背景音乐

        resourceManager.initWaterMark(watermarkPath);
        watermark = resourceManager.getWatermarkDefault();

        //设置红包按钮位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 65), DisplayUtil.dip2px(this, 65));
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(this, 6), DisplayUtil.dip2px(this, 106));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        redPacketView.setLayoutParams(layoutParams);

        if (halloweenScene.isHalloween(beanAR)) {
            halloweenScene.resetResourceByAR();
        }

        // Scene config is applied before the preview resumes, so the restarted preview uses the
        // new scene.
        applySceneConfig(beanAR);
        resumeCameraPreview();
    }

    private void updateHumanDetectBorder() {
        try {
            // body_weight is the border width and body_color is split into three colour floats.
            // Any parse failure sets colour and width to zero.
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
        // Cleared even when there is no camera view.
        cameraPaused = false;
        if (mCameraView != null) {
            setCameraPreviewCallback(imageCallBack);
            mCameraView.onResume();
            // Read after onResume so the renderer matches whichever camera the view now uses.
            getRenderer().setCameraId(mCameraView.getCurrentCameraId());
        }
    }

    /**
     * 设置预览的比例
     */
    private void setPreviewRatio(float declarePositionRatio, int width, int height) {
        mCameraManager.setRatio(declarePositionRatio, width, height);
        mRenderer.setSizeRatio(width, height, declarePositionRatio);
        // Read after setSizeRatio so the sticker handler gets the FBO height for the new ratio.
        int[] fboSize = mRenderer.getFBOSize();
        int heightEx = fboSize[1];
        mRenderer.getStickerHandler().setRatioType(0.0f, height, mRootHeight, heightEx);
    }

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
        // The on/off state is applied before any track loads, and it still applies if parsing
        // below fails.
        musicPlayer.setMusicOn(musicOn);
        try {
            // day_time_start and day_time_end are parsed as integers. The day or night track is
            // used when present, else the shared track. A parse failure skips loading any track.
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
}
