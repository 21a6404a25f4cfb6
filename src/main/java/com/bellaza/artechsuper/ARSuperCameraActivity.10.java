package com.bellaza.artechsuper;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.TelvoLix.InScene.InScene;
import com.bellaza.artech.helper.ARVideoRecordHelper;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artech.view.ARResourcePrepareView;
import com.bellaza.artechsuper.arview.ARToastIconTip;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.arview.slidebottom.ISlideListener;
import com.bellaza.artechsuper.arview.slidebottom.ISlideVideoListener;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.arview.slidebottom.SlideItemConfig;
import com.bellaza.artechsuper.arview.slidebottom.SlideItemHolder;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.location.LocationHelper;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 超级自拍AR
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {

    /**
     * When a patch is registered for a method's id, PatchProxy routes the call to it and the
     * method body below is skipped; each method and runnable checks its own id this way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ARSuperCameraPresenter presenter;

    // 最上面header
    private ARHeaderView headerView;
    // 最下面footerView
    private ARBottomView bottomView;
    // 滑动场景栏
    private SlideBottomBar slideBottomBar;
    private PopView popView;
    // 切换场景开场白
    private ARScenePopView scenePopView;
    // 未开始pop窗口
    private ARScenePopView notStartPopView;
    // 引导文字
    private ARSenceToastPopUpWindow toastPopUpWindow;
    private ImageView bottomGuideButton;
    // 资源准备视图
    private ARResourcePrepareView resourcePrepareView;

    // 记录进度条
    private ProgressBar progressBar;
    // 录制按钮
    private ImageView recordButton;
    // 美容贴纸
    private ARBeautyCoverSuit beautyCoverSuit;
    private ImageView hotZoneView;
    private ARRedPacketView redPacketView;

    private DetectManager detectManager;

    // 场景管理
    private SceneChangeController sceneChangeController;
    // 当前选中场景
    private int currentIndex;
    // 底部栏选中的场景类型
    private String configuredSceneType;
    // 当前场景类型
    private String sceneType;

    // 场景数据
    private BeanAR beanAR;
    private HalloweenScene halloweenScene;
    private String currentScene;
    private Bitmap bitmap;
    private Handler handler;

    // 当前贴纸数据bean
    private BeanStickerTemplateLocal stickerTemplate;
    // 贴纸计算代理类
    private StickerCalculateProxy stickerCalculateProxy;

    private Activity activity;

    private boolean sceneOpened, sceneChanging, sceneFrameShown, musicOn;
    private boolean faceDetected2, cameraSwitched, cameraOpened, cameraReady, captureButtonShown, mirrored,
            cameraChangeEnabled, sceneApplied;
    private int sceneFrameCount;
    private InScene.SceneUpdate.Builder sceneUpdateBuilder;

    private ARVideoRecordHelper videoRecordHelper;
    private long recordStartTime;

    private final String sceneKey;
    private MusicPlayer musicPlayer;

    @Override
    public void handleStopScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2880, new Class[0], Void.TYPE);
        } else {
            // Teardown order: the sensor, music, sticker cache and detect tasks are stopped before
            // the camera closes. The state flags are cleared afterwards, so that later callbacks
            // see the scene as closed.
            unregisterSensor();
            mirrored = false;
            cameraSwitched = false;
            cameraOpened = false;
            musicOn = false;
            musicPlayer.setMusicOn(false);
            // Clearing the template means the next scene has to supply its own template.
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
            faceDetected2 = false;
            bottomGuideButton.setVisibility(View.GONE);
            redPacketView.setVisibility(View.GONE);
            resetDistortSticker();
            // Halloween teardown runs only when the current scene data is a Halloween scene.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], Void.TYPE);
        } else {
            // 场景准备好
            sceneOpened = true;
            // A freshly opened scene starts its frame count at zero and has not shown a frame yet.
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
                // Whether the full-screen hot zone takes clicks depends on the newly opened scene.
                hotZoneView.setClickable(isFullScreenClickable());
            }
        }
    }

    private void startVideoRecord(int stage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stage)}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stage)}, this, changeQuickRedirect, false, 2882, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Below API 18 only a toast is posted to the UI thread; no recorder call is made and
            // recordStartTime keeps its old value.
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
                // Only stage 0 disables the record button; later stages leave its state unchanged.
                if (stage == 0) {
                    recordButton.setEnabled(false);
                }
                // The start time is taken before startRecord so that stopVideoRecord measures the
                // whole recording.
                recordStartTime = System.currentTimeMillis();
                // The device direction is handed to the renderer before recording starts, so the
                // recording uses the orientation read at this moment.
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
            long recordDuration = System.currentTimeMillis() - this.recordStartTime;
            // The recorder is stopped for every duration, so a recording that is too short still
            // ends before its path is cleared.
            this.videoRecordHelper.stopRecord();
            if (recordDuration < 1000) {
                this.videoRecordHelper.setFilePath("");
                i = -2;
            }
            return i;
        }
    }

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
            // The item type is the list position, so the indexes reported by the bar line up with
            // positions in sceneList.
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
                    // A return of 0 needs no action here. -2 and -1 show a toast on the UI thread
                    // and delete whatever file the helper still reports.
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
                // The plain item click and long click are never handled; only the focused item
                // reacts.
                return false;
            }

            @Override
            public boolean onSlideItemLongLick(int index, SlideItemHolder slideItemHolder) {
                return false;
            }

            @Override
            public boolean onFoucsItemClick(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2951, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2951, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    // Any interaction with the bar first closes the beauty cover suit.
                    hideBeautyCoverSuit();
                    // A photo is taken only when the capture button is shown and the scene has
                    // opened. The click is reported as handled either way.
                    if (captureButtonShown && sceneOpened) {
                        takePhoto();
                    }
                    return true;
                }
            }

            @Override
            public boolean onFoucsItemLongClick(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2952, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2952, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    hideBeautyCoverSuit();
                    // Returns false when recording cannot start, so the bar does not treat the
                    // long press as the start of a recording.
                    if (captureButtonShown && sceneOpened) {
                        startVideoRecord(0);
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public boolean onFoucsItemChanged(int index, SlideItemHolder slideItemHolder) {
                if (PatchProxy.isSupport(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2953, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(index), slideItemHolder}, this, changeQuickRedirect, false, 2953, new Class[]{Integer.TYPE, SlideItemHolder.class}, Boolean.TYPE);
                } else {
                    hideBeautyCoverSuit();
                    // Re-selecting the item that is already focused does nothing and still counts
                    // as handled.
                    if (index == currentIndex) {
                        return true;
                    }
                    // 重新获取定位
                    LocationHelper.requestLocation(null);
                    currentIndex = index;
                    //消失掉记录框等等
                    configuredSceneType = sceneList.get(index).type;
                    getContainer().removeView(popView);
                    getContainer().removeView(scenePopView);
                    notStartPopView.setVisibility(View.GONE);
                    toastPopUpWindow.setVisibility(View.GONE);
                    // Returning to the running scene's item only restores the hot zone and the
                    // effects; the scene is not reopened.
                    if (index == sceneChangeController.getSceneIndexByType(ARSuperCameraActivity.this.sceneType)) {
                        if (hotZoneView != null) {
                            hotZoneView.setClickable(isFullScreenClickable());
                        }
                        resumeSceneEffects();
                        return true;
                    }
                    // A started scene pauses the current effects and asks for confirmation through
                    // the scene pop view. A scene that has not started only shows its tip image.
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
                        // Cancelling the not-started tip moves the bar back off this item and
                        // resumes the running scene's effects.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2885, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2885, new Class[0], Void.TYPE);
        } else if (beautyCoverSuit != null && beautyCoverSuit.isShowing()) {
            beautyCoverSuit.hideAll();
            headerView.setColorStatus(false);
        }
    }

    // 将底部滑动栏复位到当前场景的位置
    public void resetBottomSlidebarPos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], Void.TYPE);
        } else {
            // With no controller, the bar goes to index 0.
            int moveIndex = 0;
            if (sceneChangeController != null) {
                moveIndex = sceneChangeController.getSceneIndexByType(sceneType);
                // When the running scene is already the current index, getBakeSceneIndex supplies
                // the target instead.
                if (moveIndex == currentIndex) {
                    moveIndex = sceneChangeController.getBakeSceneIndex(currentIndex);
                }
            }
            slideBottomBar.onSlideToPositionOnly(moveIndex);
        }
    }

    // 按类型查找场景详情
    private BeanAR.BeanUsageScenarioDetail findSceneDetailByType(String sceneType) {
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
}
