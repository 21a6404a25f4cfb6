package com.bellaza.artechsuper;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.TelvoLix.InScene.InScene;
import com.bellaza.app.camera.R;
import com.bellaza.artech.ARVideoPlayActivity2;
import com.bellaza.artech.interf.SnowManSensorListener;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera.event.HideLiveBeautyEvent;
import com.bellaza.camera.event.HideLiveFilterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.BeanRecVideoList;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.infashion.lib.busevent.main.GlobalARMsgEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.router.RouterPath;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    ARSuperCameraPresenter presenter;
    private Activity activity;
    private ARBottomView bottomView;

    private boolean faceDetected2;

    private BeanAR beanAR;
    private final String sceneKey;
    private String sceneType;
    private String configuredSceneType;
    private boolean scenePaused;
    private boolean musicOn;
    private MusicPlayer musicPlayer;

    private ARRecordToolbar recordToolbar;
    private ARScenePopView scenePopView;

    private InScene.SceneUpdate.Builder sceneUpdateBuilder;

    private SceneChangeController sceneChangeController;
    private ImageView previewImage;
    private HalloweenScene halloweenScene;
    private ImageView hotZoneView;
    private ARSceneToastManager sceneToastManager;
    private ARConfiguration arConfiguration;
    private boolean sceneActive;
    private String currentScene;
    private boolean previewFullScreen;
    private boolean videoListRequesting;
    private boolean arMsgEnabled;
    private boolean snowEnabled;
    private boolean redPacketRainStarted;
    private Handler handler2;
    private SnowManSensorListener mSnowManSensorListener;
    private int redPacketTipCount;
    private SlideBottomBar slideBottomBar;

    /**
     * Reuses one pop view across calls and adds it to the container on each call, so it must have
     * been removed (by confirm or cancel) before the next call, because a view can have only one
     * parent. pos must be a valid index into beanUsageDeatils.
     */
    private void showScenePopView(final int pos, List<BeanAR.BeanUsageScenarioDetail> beanUsageDeatils) {
        if (scenePopView == null) {
            scenePopView = new ARScenePopView(this);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 100dp bottom margin keeps the bottom strip of the screen outside the pop view.
        layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 100));
        getContainer().addView(scenePopView, layoutParams);
        scenePopView.setBackgroundPath(beanUsageDeatils.get(pos).start_tip_img);
        scenePopView.setARCommonListener(new PopView.ARSceneListener() {
            @Override
            public void onConfirmed() {
                // Logged under the current sceneType, before the switch to configuredSceneType
                // below.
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
     * Removes every pending callback and message on handler2, not only message 2.
     * resumeSceneEffects undoes this.
     */
    private void pauseSceneEffects() {
        if (musicOn) {
            musicPlayer.pausePlayMusic();
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        sceneActive = false;
        scenePaused = true;
    }

    private void resumeSceneEffects() {
        if (musicOn) {
            musicPlayer.restartPlayMusic();
        }
        if (handler2 != null) {
            // Re-arms message 2 with a 3000 ms delay, because the pause dropped any pending one.
            handler2.sendEmptyMessageDelayed(2, 3000);
        }
        sceneActive = true;
        scenePaused = false;
    }

    private void requestRecommendVideoList(String sceneId, final String trackId) {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/ar/video/rec/list");
        httpLauncher.putParam("scene_id", sceneId);
        httpLauncher.putParam("scene_v", SceneChangeController.mSceneCurrType);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // When the activity is finishing, videoListRequesting stays true and nothing is
                // launched.
                if (!isFinishing()) {
                    videoListRequesting = false;
                    BeanRecVideoList beanRecVideoList = (BeanRecVideoList) object;
                    // An empty or data-less response ends the request without opening the player.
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

    private void setPreviewFullScreen(boolean value) {
        int topMargin = DisplayUtil.dip2px(this, 50);
        int bottomMargin = DisplayUtil.dip2px(this, 100);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hotZoneView.getLayoutParams();
        // The 50dp top and 100dp bottom margins apply in both modes. Only the height changes: the
        // full remaining space, or a fixed 300dp.
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        if (value) {
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = DisplayUtil.dip2px(this, 300);
        }

        hotZoneView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GlobalARMsgEvent result) {
        if (!arMsgEnabled) {
            return;
        }

        // Read before setARSpecialStatus1 is overwritten below, so this reflects the status from
        // the previous event, not this one.
        boolean redPacketRainOn = arConfiguration.isARSpecialEnable1() && arConfiguration.isARSpecialStatus1();
        try {
            if (halloweenScene != null && halloweenScene.isHalloween(beanAR)) {
                hotZoneView.setClickable(halloweenScene.isHotZoneClickable());
                setPreviewFullScreen(false);
            }

            // INFO:配置雪人相关的屏幕分辨率
            if (mSnowManSensorListener != null && mRenderer != null) {
                // getFBOSize() is read as [width, height].
                int screenWidth = mRenderer.getFBOSize()[0];
                int screenHeight = mRenderer.getFBOSize()[1];
                mSnowManSensorListener.setViewportSize(screenWidth, screenHeight);
            }

            if (getRenderer() != null && getRenderer().getARHandler() != null) {
                // Compares against the front handler's switchers. Snow is checked again below
                // against the back handler's own map.
                if (arConfiguration.isARSpecialEnable5() != isSwitcherOn(getRenderer().getARFrontHandler().getElementSwitchers(), "Snow")) {
                    getRenderer().getARFrontHandler().getElementSwitchers().put("Snow", arConfiguration.isARSpecialEnable5());
                    changeStatusFront("Snow", snowEnabled, arConfiguration.isARSpecialEnable5());
                }
                // Returning here skips everything below on camera 1, including the red packet rain
                // status, the fireworks and all other element switches.
                if (getCameraId() == 1) {// 不支持前置
                    getRenderer().getARHandler().setSpecialOpen("Sky", false);
                    return;
                }
                getRenderer().getARHandler().setSpecialOpen("Sky", true);
            }

            arConfiguration.setARSpecialStatus1(result.is_start_red_packet_rain);
            changeStatus("HongBaoRain", arConfiguration.isARSpecialEnable1(), arConfiguration.isARSpecialStatus1());

            // redPacketTipCount gates the tip so it shows at most once per rain period. It resets
            // to 0 only when an event reports the rain as stopped.
            if (redPacketRainStarted != result.is_start_red_packet_rain) {
                redPacketRainStarted = result.is_start_red_packet_rain;
            }
            if (!redPacketRainStarted) {
                redPacketTipCount = 0;
            }
            if (redPacketRainStarted) {
                if (redPacketRainOn) {
                    if (redPacketTipCount == 0) {
                        // Set before the sceneActive check, so a rain that starts while the scene
                        // is inactive never shows its tip, even after the scene resumes.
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

            Map<String, Boolean> elementSwitchers = getRenderer().getARHandler().getElementSwitchers();
            // Each switch is written and applied only when the config flag differs from the stored
            // switcher. A missing key counts as off, so turning a flag off for an absent key does
            // nothing.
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
            // The chunlian1 switcher alone decides whether both chunlian1 and chunlian2 are
            // updated.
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
     * A null map, a null key or an absent key all read as off.
     */
    private boolean isSwitcherOn(Map<String, Boolean> switchers, String key) {
        if (switchers == null || key == null) {
            return false;
        }
        Boolean switcher = switchers.get(key);
        return switcher != null ? switcher : false;
    }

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
     * The effect opens only when both flags are true. For example, state=true and open=false
     * closes it.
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
     * Both the slide bar and the record toolbar must show the same progress value.
     */
    public void setSlideProgress(float f) {
        slideBottomBar.onSlideVideoRecordProgress(f);
        recordToolbar.updateRecordProgress(f);
    }

    public void setSlideRecordComplete() {
        slideBottomBar.onSlideVideoRecordFinish();
    }

    public void onSlideVideoRecordError() {
        slideBottomBar.onSlideVideoRecordError();
    }
}
