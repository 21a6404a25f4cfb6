/*
 * Cycles an AR scene through the mask backgrounds of the current AR bean when a fling arrives. It
 * reacts only if the bean is a mask-background type with more than one background and no switch is
 * in progress. It then moves the index with wraparound and parses the new entry. Next it points
 * the activity at that entry's JSON files, fades in the entry's title and posts a statistics event
 * for "world_trip". Finally it rebuilds both scenes through the renderer's draw queue.
 * setRequiredParameters must be called before the first fling, and the switching flag is shared
 * with that queued task.
 */
package com.bellaza.artech.interf;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ContentValues;
import android.view.View;

import com.bellaza.app.camera.R;
import com.bellaza.artechsuper.ARSuperCameraActivity;
import com.bellaza.artechsuper.ARSuperCameraActivity.BeanMaskBackground;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

public class FlingTriggerImpl implements GestureWrapper.OnFlingTriggeredListener {
	private ARSuperCameraActivity activity;
	private boolean switching = false; //正在切换AR中
	private int currentARIndex = 0; //当前的AR索引
	private PureRender pureRender;
	private String sceneType;
	private BeanAR arBean;
	private ObjectAnimator toastAnimator;
	private String basePath;

	public FlingTriggerImpl(ARSuperCameraActivity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before any fling, because onFlingTriggered dereferences arBean and pureRender
	 * without null checks.
	 */
	public void setRequiredParameters(PureRender pureRender, String sceneType, BeanAR arBean, String basePath) {
		this.pureRender = pureRender;
		this.sceneType = sceneType;
		this.arBean = arBean;
		this.basePath = basePath;
	}

	public int getCurrentARIndex() {
		return currentARIndex;
	}

	public void setCurrentARIndex(int currentARIndex) {
		this.currentARIndex = currentARIndex;
	}

	@Override
	public void onFlingTriggered(boolean fromRightToLeft, float offSet) {
		boolean triggerable;
		boolean isARMaskBG = ARSuperCameraActivity.checkIsMaskBg(arBean);
		// A single background gives nothing to cycle to, so at least two are required.
		boolean hasMaskBackground = arBean.data.usage_scenario.mask_back_grounds != null
				&& arBean.data.usage_scenario.mask_back_grounds.length > 1;
		triggerable = isARMaskBG && hasMaskBackground;

		// The flag is cleared by the render-thread task below, or at once when the background
		// does not parse, so flings arriving while scenes are rebuilt are ignored.
		if (triggerable && !switching) {
			switching = true;
			int preARIndex = currentARIndex;
			// Every file sits under basePath/framework/; for example, basePath "/x" gives
			// "/x/framework/script.lua".
			String BasePath = basePath + "/framework/";
			String scriptFilePath = BasePath + "script.lua"; //脚本文件
			String orginSceneJsonPath = BasePath + "scene_update.json"; //默认真实场景JSON描述文件
			String nowSceneJsonPath; //当前场景JSON描述文件

			BeanMaskBackground pastBean = null;
			BeanMaskBackground currentBean = null;
			// Wraparound with three backgrounds: index 2 flung right-to-left becomes 0, and index
			// 0 flung the other way becomes 2.
			if (fromRightToLeft) {
				if (currentARIndex < arBean.data.usage_scenario.mask_back_grounds.length - 1) {
					currentARIndex++;
				} else {
					currentARIndex = 0;
				}
			} else {
				if (currentARIndex > 0) {
					currentARIndex--;
				} else if (currentARIndex == 0) {
					currentARIndex = arBean.data.usage_scenario.mask_back_grounds.length - 1;
				} else {
					currentARIndex = 0;
				}
			}
			// The previous entry is parsed only for the statistics event below.
			pastBean = parseMaskBackground(preARIndex, arBean);
			currentBean = parseMaskBackground(currentARIndex, arBean);
			if (currentBean != null) {
				// Each background has two files named from its name. An entry named "a" uses
				// "a.json" for the main scene and "a_atmos.json" for the front scene.
				nowSceneJsonPath = BasePath + currentBean.name + ".json";
				activity.setARSceneData(orginSceneJsonPath, nowSceneJsonPath, scriptFilePath);
				String nowFilePath = BasePath + currentBean.name + "_atmos.json";
				activity.setARFrontSceneData(orginSceneJsonPath, nowFilePath);

				toastSB(currentBean.title);

				if (pastBean != null) {
					if ("world_trip".equals(sceneType)) {
						ContentValues values = new ContentValues();
						values.put("type", pastBean.name);
						values.put("totpye", currentBean.name);
						StatisticsUtil.post(activity.getApplicationContext(), R.string.um_client_ar_scenechange_30, values);
					}
				}
				// Both scenes are rebuilt in a task queued through pureRender.runOnDraw, and the
				// flag clears only after both finish. If the main scene throws, the activity is
				// finished, but the front scene is still created.
				pureRender.runOnDraw(new Runnable() {
					@Override
					public void run() {
						try {
							pureRender.getARHandler().createScene();
						} catch (Exception e) {
							e.printStackTrace();
							activity.finish();
						}
						pureRender.getARFrontHandler().createScene();
						switching = false;
					}
				});
			} else {
				// If the new entry does not parse, the index rolls back and the flag clears at
				// once, so the scene stays as it was.
				currentARIndex = preARIndex;
				switching = false;
			}
		}
	}

	/**
	 * The index must be within mask_back_grounds, which the wraparound logic above keeps true.
	 */
	private static BeanMaskBackground parseMaskBackground(int index, BeanAR arBean) {
		return (BeanMaskBackground) ARSuperCameraActivity.parseStupidJson(arBean.data.usage_scenario.mask_back_grounds[index],
				BeanMaskBackground.class);
	}

	/**
	 * One animator is built on the first call and reused afterwards. Each call sets new text and
	 * restarts the fade from alpha 0.
	 */
	public void toastSB(String message) {
		activity.mTvARSpecialToast.setText(message);
		if (toastAnimator == null) {
			// Alpha goes 0 to 1 and back to 0 over 5000 ms. At the end the text is cleared and the
			// view is set to GONE.
			PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 0, 1.0F, 0);
			toastAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.mTvARSpecialToast, holder);
			toastAnimator.setDuration(5000);
			toastAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					activity.mTvARSpecialToast.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					activity.mTvARSpecialToast.setText("");
					activity.mTvARSpecialToast.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
		toastAnimator.start();
	}
}
