/*
 * Decides whether a scene may open when its usage scenario can require GPS and presence inside a
 * shopping mall. handleSceneCheck reads the scenario from the BeanAR. If GPS is required but off,
 * it shows a pop view that offers the location settings. If GPS is on, it shows a toast and
 * refuses unless the nearby mall status is "in". Toast icons come from the parse manager, so
 * handlePreparedResource must have stored a BeanAR first.
 */
package com.bellaza.artechsuper.scene;

import android.content.Intent;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.bellaza.artechsuper.ARSuperCameraActivity;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GPSUtil;

public class ShoppingMallScene extends BaseScene {
    private static final String TAG = ShoppingMallScene.class.getSimpleName();
    private ARSuperCameraActivity activity;
    private ARScenePopView scenePopView;
    /**
     * Cleared on every check and set to the mall id only when the check passes through the in-mall
     * path.
     */
    private String selectedMallId;

    public ShoppingMallScene(ARSuperCameraActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean handleSceneCheck(BeanAR beanAR, String type) {
        BeanAR.BeanUsageScenario beanUsageScenario = BeanARParseManager.getUsageScenarioStatic(beanAR);
        selectedMallId = "";
        // A null scenario skips everything and falls through to false.
        if (beanUsageScenario != null) {
            try {
                // A scenario without a gps block, or with is_need_open_gps false, passes at once
                // without any location check.
                if (beanUsageScenario.gps != null && beanUsageScenario.gps.is_need_open_gps) {
                    if (!GPSUtil.isGPSOpen(activity)) {
                        showGpsOpenPopView(beanUsageScenario);
                        return false;
                    } else {
                        ARSenceToastPopUpWindow.ARSenceToastListener toastListener = new ARSenceToastPopUpWindow.ARSenceToastListener() {
                            @Override
                            public void onClickMid() {
                                //点击中间文字
                            }

                            @Override
                            public void onClickBackGround() {
                                //点击背景
                                activity.resetBottomSlidebarPos();
                            }
                        };
                        // The tip text comes from the argument but the icon comes from the parse
                        // manager's stored scenario. If getUsageScenario returns null, the
                        // exception is caught below and the check returns false.
                        if (beanUsageScenario.nearby_shopping_mall == null) {
                            //用户所在城市不可用
                            activity.showARSceneToastPopwin(beanUsageScenario
                                    .gps.city_not_available_tip, null, mARParseManager.getUsageScenario().tip_icon, toastListener);
                            return false;
                        }
                        // Any status other than exactly "in", including null, counts as outside
                        // the mall.
                        if (!"in".equals(beanUsageScenario.nearby_shopping_mall.status)) {
                            //用户所在位置非商场内
                            activity.showARSceneToastPopwin(beanUsageScenario.nearby_shopping_mall.status_out_tip, null,
                                    mARParseManager.getUsageScenario().tip_icon, toastListener);
                            return false;
                        } else {
                            selectedMallId = beanUsageScenario.nearby_shopping_mall.id;
                            return true;
                        }
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(TAG, "scenario gps exception");
            }
        }
        return false;
    }

    private void showGpsOpenPopView(BeanAR.BeanUsageScenario beanUsageScenario) {
        // An earlier pop view is removed before a new one is shown, so repeated failed checks do
        // not stack views.
        if (scenePopView != null) {
            activity.removePopView(scenePopView);
        }
        scenePopView = new ARScenePopView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the parent except for a 100 dp strip at the bottom, converted to pixels for this
        // display.
        layoutParams.setMargins(0, 0, 0, DisplayUtil.dip2px(activity, 100));
        activity.showPopView(scenePopView, layoutParams);
        scenePopView.setBackgroundPath(beanUsageScenario.gps.not_start_gps_tip_img);

        scenePopView.setARCommonListener(new PopView.ARSceneListener() {
            @Override
            public void onConfirmed() {
                //点击去开启
                activity.removePopView(scenePopView);
                // The pop view is removed before leaving for the system location settings with
                // request code 0. This method does not re-run the scene check itself.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, 0);
                activity.resetBottomSlidebarPos();
            }

            @Override
            public void onCanceled() {
                //点击取消
                activity.removePopView(scenePopView);
                activity.resetBottomSlidebarPos();
            }
        });
    }
}
