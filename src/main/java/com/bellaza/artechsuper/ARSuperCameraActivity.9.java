package com.bellaza.artechsuper;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.TelvoLix.InScene.InScene;
import com.googlecode.protobuf.format.JsonFormat;
import com.bellaza.artech.interf.DeviceDegreeChangeListener;
import com.bellaza.artech.interf.SnowManSensorListener;
import com.bellaza.artech.interf.TouchListenerWrapper;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    /**
     * Hot-patch hook. When a patch is loaded for a method, PatchProxy runs it and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    ARSuperCameraPresenter presenter;
    private HalloweenScene halloweenScene;
    private BeanARPublishProtocol publishProtocol;
    private String cachedSceneId;
    private String channel;
    private String activityId;
    private BeanARTag beanTag;
    private BeanARTag arTag;
    private String pasterId;
    private StickerShifter stickerShifter;
    private boolean sensorInitialized;

    private boolean tiltedUpOnBackCamera;
    private boolean tiltedDownOnBackCamera;

    private Activity activity;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private boolean mStateFlag;
    private boolean mExtraStateFlag;
    private String sceneType;
    private BeanAR beanAR;
    private TouchListenerWrapper mTouchListener;
    private SnowManSensorListener mSnowManSensorListener;
    private InScene.SceneUpdate.Builder sceneUpdateBuilder;
    private InScene.SceneUpdate.Builder mSceneUpdateFront;
    private ImageView previewImage;
    private TextView captureHintText;
    private boolean cameraPaused;
    private Bitmap bitmap;
    private ARHeaderView headerView;
    private PopView popView;
    private ARSenceToastPopUpWindow toastPopUpWindow;
    private ARSceneToastManager sceneToastManager;

    /**
     * Replaces the scene tag with one built from the current scenario. With an empty
     * usage_scenario_tag_id, beanTag ends up null instead of keeping the previous scene's tag.
     */
    private void updateSceneTag(BeanAR beanAR) {
        if (PatchProxy.isSupport(new Object[]{beanAR}, this, changeQuickRedirect, false, 2867, new Class[]{BeanAR.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanAR}, this, changeQuickRedirect, false, 2867, new Class[]{BeanAR.class}, void.class);
        } else {
            // The old list is emptied in place, so any other holder of that list also sees it
            // empty.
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
     * Rebuilds the global photo tag list from scratch on every call. Tags from earlier scenes are
     * dropped.
     */
    private void collectPhotoTags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2868, new Class[0], void.class);
        } else {
            // The set merges the carried-over tags, the scene tag and the paster question tag.
            // Duplicates are removed by BeanPhotoTag equals/hashCode, and the list order follows
            // set iteration, not insertion.
            Set<BeanPhotoTag> tagSet = new HashSet<>();
            List<BeanPhotoTag> tagList = new ArrayList<>();
            // Carried-over tags are kept only when they belong to the current scene and the
            // question has not changed.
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

            // A failed question lookup is caught so the tags gathered so far are still published.
            try {
                // A paster id of -1 means no paster is selected, so no question tag is added.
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
     * Builds the protocol to open after publishing. It never returns null: the result is a
     * protocol, the user-feed fallback, or "" on the web channel.
     */
    private String getPublishProtocol() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2869, new Class[0], String.class);
        } else {
            String sceneProtocol = "";
            // Reusing the stored protocol requires its scene to match the current sceneType, so a
            // protocol saved for another scene is never returned.
            if (publishProtocol != null && sceneType.equals(publishProtocol.scene)) {
                sceneProtocol = publishProtocol.publishProtocol;
            }
            try {
                // The stored protocol is reused only when it belongs to the current scene and the
                // question has not changed. Otherwise it is rebuilt from redirect_pro.
                if (TextUtils.isEmpty(sceneProtocol) || hasChangedQuestion()) {
                    BeanPhotoTag question = null;
                    if ("0".equals(beanAR.data.usage_scenario.redirect_type)) {
                        if (beanTag != null && beanTag.tags != null && beanTag.tags.size() > 0) {
                            question = beanTag.tags.get(0);
                        }
                    } else if ("1".equals(beanAR.data.usage_scenario.redirect_type)) {
                        // A failed question lookup only leaves question null. The protocol is
                        // still built from redirect_pro.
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
                        if (sceneProtocol.contains("in://tag")) {
                            if (question != null) {
                                if (sceneProtocol.contains("in://tag?")) {
                                    sceneProtocol += "&tagid=" + question.id;
                                } else {
                                    sceneProtocol += "?tagid=" + question.id;
                                }
                            } else {
                                // A tag link with no question is dropped, so the fallback below
                                // applies instead.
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
            // An empty result falls back to the user feed, except on the "web" channel, where an
            // empty string is returned.
            if (TextUtils.isEmpty(sceneProtocol) && !"web".equals(channel)) {
                sceneProtocol = "in://main/discover/userfeed";
            }
            Log.e("getPublishProtocol", "publishProtocol: " + sceneProtocol);
            return sceneProtocol;
        }
    }

    /**
     * Defaults to false. When the patch path is taken, its result is used as is.
     */
    public boolean hasChangedQuestion() {
        boolean changeQuestion = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], boolean.class)) {
            changeQuestion = (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2870, new Class[0], boolean.class);
        } else {
            // Only scenes with paster_play_type "1" can change question. The question counts as
            // changed if the user switched paster by touch or the scene differs from the cached
            // one.
            if ("1".equals(beanAR.data.usage_scenario.paster_play_type) && (stickerShifter.hasTouchTochanged || !sceneType.equals(cachedSceneId))) {
                changeQuestion = true;
            }
        }
        return changeQuestion;
    }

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
     * Runs its setup once. mTouchListener exists only after this call, and setARSceneData skips
     * the touch callbacks while it is null.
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
     * Loads the back-camera scene, with an optional front part, then wires touch and rotation
     * handling. A load failure shows a toast, but the listener setup below still runs.
     */
    public void setARSceneData(final String IMPath, final String ARPath, final String arPath_front){
        if (PatchProxy.isSupport(new Object[]{IMPath, ARPath, arPath_front}, this, changeQuickRedirect, false, 2873, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{IMPath, ARPath, arPath_front}, this, changeQuickRedirect, false, 2873, new Class[]{String.class, String.class, String.class}, void.class);
        } else {
            try {
                new JsonFormat().merge(new FileInputStream(IMPath), sceneUpdateBuilder);
                // Null tells the renderer there is no front scene when that file is absent.
                FileInputStream InputFront = null;
                if (new File(arPath_front).exists()) {
                    InputFront = new FileInputStream(arPath_front);
                }
                mRenderer.setARStuff(new FileInputStream(ARPath), sceneUpdateBuilder, InputFront);
            } catch (Exception e) {
                e.printStackTrace();
                toastLong("很抱歉，场景读取失败！");
            }

            if (mTouchListener != null) {
                mTouchListener.setOnActionListener(new TouchListenerWrapper.OnActionListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onMove() {
                    }
                    @Override
                    public void onLongClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class);
                        } else {
                            // Long press and release switch clamDown on and off, so every long
                            // press is paired with an up event.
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

            // The sensor listener is created only once. Later calls only refresh its scene data
            // and camera id.
            if (mSnowManSensorListener == null) {
                mSnowManSensorListener = new SnowManSensorListener(mRenderer, mRootWidth, mRootHeight, mTouchListener, new DeviceDegreeChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void isUpping(boolean upping, float degree) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(upping ? (byte) 1 : (byte) 0), new Float(degree)}, this, changeQuickRedirect, false, 2938, new Class[]{boolean.class, float.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(upping ? (byte) 1 : (byte) 0), new Float(degree)}, this, changeQuickRedirect, false, 2938, new Class[]{boolean.class, float.class}, void.class);
                        } else {
                            // For example, 25 degrees on the back camera sets tiltedUp and -35
                            // sets tiltedDown. On the front camera both are always false.
                            tiltedUpOnBackCamera = degree > 20 && getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK;
                            tiltedDownOnBackCamera = degree < -30 && getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK;

                            if (previewImage.getVisibility() != View.GONE) {
                                if (upping) {
                                    previewImage.setVisibility(View.GONE);
                                } else {
                                    // The tag holds the last touch time in milliseconds. The guide
                                    // hides once more than 4000 ms have passed, for example a
                                    // touch 5 s ago, or at once when tilting up.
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
            // A fresh scene clears the paused state before touch input is attached.
            cameraPaused = false;
            getCameraPreviewLayout().setOnTouchListener(mTouchListener);
        }
    }

    /**
     * Loads the front-camera scene. If the front AR file is missing, the renderer's front part is
     * released so a stale front scene is not drawn. If the IM file cannot be opened, the exception
     * skips both the load and the release.
     */
    public void setARFrontSceneData(final String IMPath, final String ARPath) {
        if (PatchProxy.isSupport(new Object[]{IMPath, ARPath}, this, changeQuickRedirect, false, 2874, new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{IMPath, ARPath}, this, changeQuickRedirect, false, 2874, new Class[]{String.class, String.class}, void.class);
        } else {
            try {
                new JsonFormat().merge(new FileInputStream(IMPath), mSceneUpdateFront);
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
     * A null view is ignored. Null params add the view with the container's default layout.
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

    /**
     * Reuses the single toast window and replaces its listener and content on each call.
     */
    public void showARSceneToastPopwin(String url, String title, String tips, ARSenceToastPopUpWindow.ARSenceToastListener listener) {
        if (PatchProxy.isSupport(new Object[]{url, title, tips, listener}, this, changeQuickRedirect, false, 2878, new Class[]{String.class, String.class, String.class, ARSenceToastPopUpWindow.ARSenceToastListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, title, tips, listener}, this, changeQuickRedirect, false, 2878, new Class[]{String.class, String.class, String.class, ARSenceToastPopUpWindow.ARSenceToastListener.class}, void.class);
        } else {
            toastPopUpWindow.setARCommonListener(listener);
            toastPopUpWindow.setToastContent(url, title, tips);
            toastPopUpWindow.setVisibility(View.VISIBLE);
        }
    }

    private void showGpsPopView(BeanAR.BeanUsageScenario scenario) {
        if (PatchProxy.isSupport(new Object[]{scenario}, this, changeQuickRedirect, false, 2876, new Class[]{BeanAR.BeanUsageScenario.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{scenario}, this, changeQuickRedirect, false, 2876, new Class[]{BeanAR.BeanUsageScenario.class}, void.class);
        } else {
            // The previous pop view is removed first so only one is on screen.
            if (popView != null) {
                getContainer().removeView(popView);
            }
            popView = new ARScenePopView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Leaves a 100dp strip at the bottom uncovered.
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
                        // Both choices remove the pop view and restore the bottom slide bar.
                        // Confirm also opens the system location settings with request code 0.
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
     * Returns true only when the scene may start. Halloween scenes use their own rule. Otherwise a
     * missing scenario, GPS off, no nearby mall, a mall status other than "in", or any exception
     * gives false.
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
                // Cleared before any check so a rejected scene never keeps an earlier mall id. It
                // is set only when the mall status is "in".
                activityId = "";
                if (usageScenario != null) {
                    try {
                        if (usageScenario.gps != null && usageScenario.gps.is_need_open_gps) {
                            // With GPS off, the settings prompt is shown and the scene is refused
                            // until the check runs again.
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
                                // A null mall is shown as the city-not-available tip. A mall with
                                // another status shows its own status_out_tip.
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
     * Prepared resources are applied directly through applyBeanAR.
     */
    @Override
    public void handlePreparedResource(BeanAR bean, String cached) {
        if (PatchProxy.isSupport(new Object[]{bean, cached}, this, changeQuickRedirect, false, 2879, new Class[]{BeanAR.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean, cached}, this, changeQuickRedirect, false, 2879, new Class[]{BeanAR.class, String.class}, void.class);
        } else {
            applyBeanAR(bean, cached);
        }
    }


}
