package com.bellaza.artechsuper;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bellaza.artech.scene.ARHintBean;
import com.bellaza.artech.scene.ARHintBeanManager;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARRedPacketView;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.control.ARSceneToastManager;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.popwindow.HalloweenGPSPopView;
import com.bellaza.artechsuper.popwindow.HalloweenNoRedpacketPopview;
import com.bellaza.artechsuper.popwindow.PopView;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GPSUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.lang.ref.WeakReference;

@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction,IDetectSyncAction<PureRender>{
	public static ChangeQuickRedirect changeQuickRedirect;
	ARSuperCameraPresenter presenter;
	private HalloweenScene halloweenScene;
	private ImageView hotZoneView;
	private ARHintBeanManager hintBeanManager;
	private BeanStickerTemplateLocal stickerTemplate;
	private Activity activity;
	private SceneChangeController sceneChangeController;
	private String sceneType;
	private ARBottomView bottomView;
	private ImageView previewImage;
	private SlideBottomBar slideBottomBar;			// 底部滑动
	private ARRedPacketView redPacketView;
	private PopView popView;
	private ARScenePopView scenePopView;
	private ARSenceToastPopUpWindow toastPopUpWindow;
	private BeanAR beanAR;
	private ARSceneToastManager sceneToastManager;
	private Bitmap bitmap;
	private final String tag;
	private boolean hintEnabled;
	private boolean uiReady;
	private String activityId;
	private boolean hintStarted;
	private boolean hintBlocked;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a patch is installed it handles the call and the body below is skipped; the same
		// guard opens every method here.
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
		// This result pair closes the camera as well.
		if (101 == requestCode && resultCode == 102) {
			finish();
		}
		// 从系统定位设置页返回
		if (requestCode == 10001 && resultCode == -1 && halloweenScene.isHalloween(beanAR)) {
			halloweenScene.onGPSResult();
		}
	}

	@Override
	public boolean onCloseClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2905, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2905, new Class[0], Boolean.TYPE);
		}
		super.onCloseClick();
		// In ratio mode 1.0 the close click only leaves that mode and consumes the event;
		// otherwise false lets the caller carry on closing. super is called in both cases.
		if (mRatio == 1.0F) {
			switchRatioMode(false);
			return true;
		}
		return false;
	}

	private class HalloweenScene {
		public static ChangeQuickRedirect changeQuickRedirect;
		private PopView noRedPacketPopView;
		private boolean inShoppingMall = false;
		private boolean guideShowedOnce = false;

		public boolean isHalloween(BeanAR ar) {
			if (PatchProxy.isSupport(new Object[]{ar}, this, changeQuickRedirect, false, 2981, new Class[]{BeanAR.class}, Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[]{ar}, this, changeQuickRedirect, false, 2981, new Class[]{BeanAR.class}, Boolean.TYPE);
			}
			// Any missing level in the chain yields false instead of throwing.
			if (ar != null && ar.data != null && ar.data.usage_scenario != null) {
				return "wsjcs".equals(ar.data.usage_scenario.usage_scenario_type);
			}
			return false;
		}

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

		public boolean handleSceneCheck(BeanAR ar, String type) {
			if (PatchProxy.isSupport(new Object[]{ar, type}, this, changeQuickRedirect, false, 2983, new Class[]{BeanAR.class, String.class}, Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[]{ar, type}, this, changeQuickRedirect, false, 2983, new Class[]{BeanAR.class, String.class}, Boolean.TYPE);
			}
			// Returns true only when a scenario exists and either needs no GPS or one of the GPS
			// branches completes. A null scenario, or an exception inside the GPS branch, leaves
			// it false.
			boolean handled = false;
			BeanAR.BeanUsageScenario usageScenario = BeanARParseManager.getUsageScenarioStatic(ar);
			// Cleared before every check so mall id, mall flag and guide flag from the previous
			// scene never carry over; activityId stays empty unless the device is inside a mall.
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
							// Outside a mall the check still counts as handled, but the hot zone
							// stays unclickable and activityId stays empty.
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

		public View.OnClickListener getRedPacketListener() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], View.OnClickListener.class)) {
				return (View.OnClickListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2984, new Class[0], View.OnClickListener.class);
			}
			// A new listener is created on every call; it opens the gift page only when the red
			// packet is activated.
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
				return;
			}
			if (noRedPacketPopView == null) {
				noRedPacketPopView = new HalloweenNoRedpacketPopview(ARSuperCameraActivity.this);
			}
			// The cached pop view is reused across clicks, but its listener is set again on every
			// show.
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

		private void showGPSPopView(BeanAR.BeanUsageScenario scenario) {
			if (PatchProxy.isSupport(new Object[]{scenario}, this, changeQuickRedirect, false, 2987, new Class[]{BeanAR.BeanUsageScenario.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{scenario}, this, changeQuickRedirect, false, 2987, new Class[]{BeanAR.BeanUsageScenario.class}, Void.TYPE);
				return;
			}
			// Only one pop view may sit in the container: the previous one is detached before its
			// field is replaced, otherwise it would be orphaned on screen.
			if (ARSuperCameraActivity.this.popView != null) {
				ARSuperCameraActivity.this.getContainer().removeView(ARSuperCameraActivity.this.popView);
			}
			ARSuperCameraActivity.this.popView = new HalloweenGPSPopView(ARSuperCameraActivity.this);
			// -1 is MATCH_PARENT; the 100 dp bottom margin leaves the lowest strip of the
			// container uncovered.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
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
					// Request code 10001 routes the return to onActivityResult, which calls
					// onGPSResult.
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

		public void onGPSResult() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2988, new Class[0], Void.TYPE);
				return;
			}
			// Re-enters the scene only if GPS is now on. If the user came back without enabling
			// it, nothing changes and the pop-up is not shown again here.
			if (GPSUtil.isGPSOpen(ARSuperCameraActivity.this)) {
				ARSuperCameraActivity.this.sceneChangeController.setSceneType("wsjcs");
			}
		}

		public void handleStopScene() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2989, new Class[0], Void.TYPE);
				return;
			}
			// Clears the mall flag too, so a later isHotZoneClickable() stays false until the next
			// scene check.
			inShoppingMall = false;
			ARSuperCameraActivity.this.hotZoneView.setClickable(false);
			ARSuperCameraActivity.this.redPacketView.setNumVisibility(View.GONE);
		}

		public void resetResourceByAR() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2990, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2990, new Class[0], Void.TYPE);
				return;
			}
			// Red packet view is fixed at 67 x 98 dp, anchored bottom-right with 6 dp right and
			// 106 dp bottom margins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(ARSuperCameraActivity.this,
					67.0F), DisplayUtil.dip2px(ARSuperCameraActivity.this, 98.0F));
			params.setMargins(0, 0, DisplayUtil.dip2px(ARSuperCameraActivity.this, 6.0F),
					DisplayUtil.dip2px(ARSuperCameraActivity.this, 106.0F));
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ARSuperCameraActivity.this.redPacketView.setLayoutParams(params);
			// The count is refreshed only while the view is visible, using the scene type and the
			// activityId set by handleSceneCheck.
			if (ARSuperCameraActivity.this.redPacketView.getVisibility() == View.VISIBLE) {
				ARSuperCameraActivity.this.redPacketView.refreshNum(ARSuperCameraActivity.this.sceneType,
						ARSuperCameraActivity.this.activityId);
			}
			// Recomputed because clickability depends on both the mall flag and the current camera
			// id.
			ARSuperCameraActivity.this.hotZoneView.setClickable(isHotZoneClickable());
		}

		public void handleOpenedSceneUI() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2991, new Class[0], Void.TYPE);
				return;
			}
			ARSuperCameraActivity.this.hotZoneView.setClickable(isHotZoneClickable());
		}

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

	private static class HintHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Weak reference so queued delayed messages do not keep a finished activity alive.
		 */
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
			// Hints are suppressed entirely while in ratio mode 1.0 or once the activity has been
			// collected.
			if (activity == null || activity.mRatio == 1.0F) {
				return;
			}
			// Polling stops by itself. Message 1 is re-posted only when a non-empty hint exists,
			// and the early return above never re-posts, so an empty hint queue or ratio mode 1.0
			// ends the loop until message 1 or 2 is sent again.
			if (msg.what == 1) {
				ARHintBean hint = activity.hintBeanManager.getLatestARHint();
				if (hint != null && !TextUtils.isEmpty(hint.strHint)) {
					// 第一次轮询不提示
					if (activity.hintStarted && !activity.hintBlocked && activity.hintEnabled) {
						activity.sceneToastManager.toastContent(hint.strHint);
						// Type 1 hints are one-shot: their scene's hint is invalidated after the
						// first toast, so later polls move on to other hints.
						if (hint.type == 1) {
							activity.hintBeanManager.invalidARHint(hint.scene);
						}
					}
					// Set even when the toast was suppressed, so the first poll only arms the
					// handler and the earliest a hint can show is the next poll 10 s later.
					activity.hintStarted = true;
					// 发送延迟消息
					sendEmptyMessageDelayed(1, 10000L);
				}
			} else if (msg.what == 2) {
				// Skips the 10 s wait by scheduling a poll almost at once. The first-poll rule
				// still applies, so this toasts only once hintStarted is already set.
				sendEmptyMessageDelayed(1, 2L); // 立即提示
			} else if (msg.what == 3) {
				// Drains the guide queue one action at a time. Each tip stays up for its own time
				// before the next is taken, and the chain ends when take() returns null.
				BeanAR.BeanEleGuideSubAction action = activityRef.get().hintBeanManager.take();
				if (action != null) {
					activity.sceneToastManager.toastContent(action.tip);
					// Action time is in seconds; for example 3 gives a 3000 ms delay.
					sendEmptyMessageDelayed(3, action.time * 1000);
				}
			}
		}
	}

	private static class UIHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;
		private WeakReference<ARSuperCameraActivity> activityRef;

		UIHandler(ARSuperCameraActivity target) {
			activityRef = new WeakReference<>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2999, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if (null == activityRef.get())
				return;
			switch (msg.what) {

				case 101:
					// Message 101 is the only one that marks the UI ready; all other codes are
					// ignored.
					activityRef.get().uiReady = true;
					break;
				default:
					break;
			}

		}
	}

	private static class FPSHandler extends Handler{
		public static ChangeQuickRedirect changeQuickRedirect;
		private WeakReference<ARSuperCameraActivity> activityRef;

		FPSHandler(ARSuperCameraActivity target) {
			activityRef = new WeakReference<>(target);
		}
		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2980, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2980, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			if(null==activityRef.get())
				return;
			switch (msg.what) {
				case 1:
					// The 1 s refresh loop runs only in debug builds; otherwise the first message
					// ends it.
					if(Constants.DEBUG) {
						activityRef.get().showPerformanceInfo();
						sendEmptyMessageDelayed(1, 1000);
					}
					break;
			}
		}
	}
}
