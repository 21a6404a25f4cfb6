/*
 * Runs the record-camera screen: live preview with filters, skin smoothing, face-thinning and
 * face-tracked stickers ("pasters"), plus still capture (optionally after a 3-second countdown)
 * and press-and-hold video recording, then hands results to edit, publish or video-preview
 * screens. Preview frames arrive in previewCallback off the UI thread, where they may be converted
 * to RGBA, run through the face detector, and turned into sticker/mask/distort work queued on the
 * renderer with runOnDraw; visible changes are posted back with runOnUiThread. sceneConfig,
 * stickerCalculateProxy, currentSticker and uiMode are shared by the UI callbacks, the preview
 * callback and the GL-thread runnables. onCreate must call initIntentParams, initViews,
 * initRenderer and initListeners in that order, because each uses fields the previous one sets
 * (statusManager, the bound views, sceneConfig).
 */
package com.bellaza.rec.camera;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.camera.ErrorUtil;
import com.bellaza.app.camera.R;
import com.bellaza.app.camera.SimpleCameraActivity;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.artech.helper.VideoRecordHelper;
import com.bellaza.camera.event.DeletePasterVisibleChangedEvent;
import com.bellaza.camera.event.HideLiveBeautyEvent;
import com.bellaza.camera.event.HideLiveFilterEvent;
import com.bellaza.camera.event.HideLivePasterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera.event.StopDelayEvent;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.activity.VideoPreviewActivity2;
import com.bellaza.camera2.adapter.PasterAdapter;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.camera2.util.CameraFrameRateStat;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.camera2.view.AKeyUseView;
import com.bellaza.camera2.view.BeautyView;
import com.bellaza.camera2.view.DraftConfirmView;
import com.bellaza.camera2.view.FilterPromptView;
import com.bellaza.camera2.view.FilterView;
import com.bellaza.camera2.view.LivePasterView;
import com.bellaza.camera2.view.PhotobarView;
import com.bellaza.camera2.view.SuspendRecordView;
import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imagecapture.business.CommonCameraInterface;
import com.bellaza.imagecapture.business.widget.CameraPreviewLayout;
import com.bellaza.imagecapture.business.widget.RootView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.IPhotoTakeAction;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imageprocess.gpu.SceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerManager2;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.detect.workers.DetectFaceWorker;
import com.bellaza.imageprocessor.filter.ImageDistortMap;
import com.bellaza.imageprocessor.init.SingtonArcFaceDetector;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.renderer.CommonRenderer;
import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.ShakeEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.event.album.GalleryToPublishEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.face.FaceDetector;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.object.EcllipseObjectInfo;
import com.bellaza.infashion.lib.object.HumanObjectInfo;
import com.bellaza.infashion.lib.object.ShapeObjectDetect;
import com.bellaza.infashion.lib.object.SmoothObjectInfo;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CPUTool;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.event.RefreshFilterSettingEvent;
import com.bellaza.lib.in.delegate.util.StatusBarUtil;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.bellaza.rec.camera.interfaces.IBottomViewAction;
import com.bellaza.rec.camera.interfaces.ICamMenuCallBack;
import com.bellaza.rec.camera.interfaces.IHeadViewAction;
import com.bellaza.rec.camera.interfaces.IRecCameraQuery;
import com.bellaza.rec.camera.newborn.ViewRotateListener;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.Serializable;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the router under "camera/camera". The activity is its own listener for the
 * filter panel, bottom bar, header, photo-preview view, camera menu and draft dialog, and it
 * serves the face-detect pipeline as IDetectSyncAction, so most interaction lands in methods of
 * this class.
 */
@RouterPath(path = "camera/camera")
public class RecordCameraActivity extends SimpleCameraActivity implements ICameraProvider, DraftConfirmView.OnDraftClickListener, FilterView.OnFilterChangedListener, FilterView.OnFilterInitListener, IDetectSyncAction<CommonRenderer>, BottomRecCamView.OnBottomClickListener, HeaderRecCamView.HeaderViewCallback, RecCamPhotoGraphView.IPhotoAction, ICamMenuCallBack, IRecCameraQuery {
	/**
	 * UI modes stored in uiMode: PREVIEW (0) is live camera, PHOTO (1) shows a captured still,
	 * VIDEO (2) is recording; switchUIMode only reacts when the mode actually changes.
	 */
	public static final int UI_MODE_PHOTO = 1;
	public static final int UI_MODE_PREVIEW = 0;
	public static final int UI_MODE_VIDEO = 2;
	/**
	 * Robust hot-patch hook; most methods first ask PatchProxy.isSupport whether a patch replaces
	 * them and otherwise run the body that follows.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String LOG_TAG = RecordCameraActivity.class.getSimpleName();
	/**
	 * Entry source. The default is replaced by the "from" extra when that is non-empty; it selects
	 * the save path in doTakePicture, disables video for the two gallery sources in
	 * getIsSupportVideo, picks the publish launch in launchPublishPage, and makes onBackPressed
	 * clear the photo tags for the default value.
	 */
	private String sourceFrom = "camera_from_one_key_use";
	/**
	 * Inverse of the "not_reedit" extra; only when true does initRenderer ask DraftConfirmView to
	 * check for an unfinished draft.
	 */
	private boolean allowReedit = true;
	/**
	 * Skin-smoothing level last passed to onSkincareChange; 0 means smoothing off. Reported in
	 * statistics and copied into publish and video-preview data.
	 */
	private int beautyMode;           //磨皮状态
	/**
	 * Index of the selected paster from the paster panel, with -1 for none; setPasterGuide forces
	 * 1. Passed to sceneConfig.onPasterChanged.
	 */
	private int pasterIndex;        //道具状态
	/**
	 * Distort id of the active paster, from ImageDistortMap by key, or sceneConfig's default when
	 * the paster is cleared.
	 */
	private int distortId;            //形变id
	/**
	 * Face-thin slider value scaled to 0..1 (progress / 100), kept for publish and video-preview
	 * metadata.
	 */
	private float beautyRatio;    //瘦脸系数
	private String topicId;        //话题id
	private String plids;            //道具id
	private String themeId;        //主题id
	private String themeCount;    //参与人数
	private String currentPasterId; //当前道具id
	private String currentPasterTypeId; //道具类型id
	/**
	 * Current UI mode; read by takePicture, which only captures in UI_MODE_PREVIEW.
	 */
	private int uiMode = 0;      //相机的ui模式(预览/拍照/录像)
	/**
	 * Set while a still capture or countdown is in progress so handlePhotoCapture and the volume
	 * keys ignore further shots; cleared by the capture callback, a cancelled countdown, or
	 * openCamera.
	 */
	private boolean isTakingPhoto; //正在拍摄图片
	/**
	 * Passed to PublishHelper.initPublish in gotoSimpleEditActivity.
	 */
	private boolean fromSimplePlay; // 是否来自简单播放页面
	/**
	 * Set from the "from_new_guide" extra; selects defaultLandmarkIds for the paster panel, sends
	 * extra statistics on capture and is forwarded to the next screen.
	 */
	private boolean fromNewGuide = false;
	// 新手引导时使用的道具id
	private String defaultLandmarkIds = "568,580,267,555";
	/**
	 * Filter to preselect, from the "filter_id" extra; passed to filterView.requestFilters, which
	 * reports back through onFilterInited.
	 */
	public String mFilterId;
	/**
	 * Set to true in initIntentParams whenever a filter id came in the intent.
	 */
	public boolean mKFCComeFromProtocal = false;
	/**
	 * Mirrors sceneConfig's face-thin adjustability, updated by the OnSceneConfigChangeListener
	 * registered in initListeners.
	 */
	public boolean mEnableFaceThinAdjust = true;
	/**
	 * Dark or light chrome for header, bottom bar and photo view; onRatioSwitch sets it true for
	 * ratios below 0.75.
	 */
	private boolean uiStyleDark = true;
	/**
	 * True until the first onCameraOpen; that first open does not re-apply currentFilter, later
	 * opens (such as after a camera switch) do.
	 */
	private boolean firstFilterPending = true;
	/**
	 * True until the paster panel reports its first fetch; setPasterGuide only applies a guide
	 * paster while this is still true.
	 */
	private boolean firstPasterPending = true;
	/**
	 * Lets the first onSurfaceCreated, and only that one, record whether the one-key-use view was
	 * visible.
	 */
	private boolean firstSurfaceInit = true;
	/**
	 * True after the filter-setting guide bubble has been shown, so the next ACTION_DOWN in
	 * dispatchTouchEvent hides it.
	 */
	boolean filterGuideShownFlag = false;
	private LinearLayout noFaceHint;
	private ImageView faceTipIcon;
	/**
	 * Set while the "no face" pulse is showing; cleared only when a face is detected, so the pulse
	 * plays at most once per stretch without a face.
	 */
	private boolean faceTipAnimating;
	/**
	 * Consecutive frames without a face, counted on the UI thread; the hint starts after 10 such
	 * frames and the count resets whenever a face appears.
	 */
	private long noFaceFrames = 0L;
	private ObjectAnimator faceTipAnimator;
	/**
	 * Keeps the registered views turned with the device; getCurrentRotation also gives the
	 * rotation stored with a captured photo.
	 */
	ViewRotateListener rotateListener;
	/**
	 * Publish payload for the last captured photo: built by buildPublishData, replaced by the
	 * result of the edit screen in onActivityResult, and read by gotoEdit, gotoNext and
	 * launchPublishPage.
	 */
	private BeanPublishPhoto publishPhoto;
	private String cpuFreq;
	/**
	 * Wall-clock start of the current recording; stopVideoRecord uses it to discard clips shorter
	 * than one second.
	 */
	private long recordStartTime;
	private TextView delayText;
	private View captureToast;
	public boolean mIsFirstCome = true;
	private HeaderRecCamView headerView;
	private BottomRecCamView bottomView;
	private FilterPromptView filterPrompt;
	private LivePasterView pasterView;
	private FilterView filterView;
	private BeautyView beautyView;
	private RecCamPhotoGraphView photoGraphView;
	private LinearLayout themeInfoLayout;
	private SuspendRecordView suspendView;
	private TextView fpsText;
	private TextView debugText;
	private String debugPrefix;
	/**
	 * Screen recorder; created in initRenderer, so it is non-null from onCreate onward and is
	 * queried in onResume, onPause and onKeyDown.
	 */
	private VideoRecordHelper videoRecorder;

	/**
	 * Wraps mRenderer and holds the on/off state of filter, beauty, distort, sticker, mask and
	 * bling effects; most effect changes go through it before the sticker proxy is updated.
	 */
	private SceneRenderConfig sceneConfig; //配置类
	private ShowSthUtil loadingUtil;
	/**
	 * Layer holding shake-generated stickers and art texts that are exported into the publish
	 * data.
	 */
	private AKeyUseView akeyUseView;//热词摇一摇效果View

	@Override
	public int setContentViewResId() {
		return R.layout.record_cam_activity_layout;
	}

	/**
	 * Returns 0 (low-end) when PhonePerformTool says the phone is weak or the server's low_mobile
	 * value is 0; otherwise it returns that server value. Example: low_mobile 2 on a capable phone
	 * gives 2. It also stores the result in solutionLevel, which applyPaster later reads to
	 * disable the big-eye distort on low-end phones.
	 */
	@Override
	public int getSolutionLevel() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25394, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25394, new Class[0], Integer.TYPE);
		} else {
			int low_mobile = LoginPrefs.getInstance(this).getInitialData().low_mobile;
			if (PhonePerformTool.isMobileLevelLow() || low_mobile == 0) {
				solutionLevel = 0;
			} else {
				solutionLevel = low_mobile;
			}
			LogUtil.e(LOG_TAG, "mSolutionLevel = " + solutionLevel);
			return solutionLevel;
		}
	}

	/**
	 * Reads launch extras into fields. It must run first in onCreate because it creates
	 * statusManager, which initViews uses at once; the StatusManager is created even when the
	 * intent has no extras. mShowLivePaster becomes true for the new-user guide, when paster ids
	 * were passed, or when "camera_show_paster" is set.
	 */
	private void initIntentParams() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25401, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25401, new Class[0], Void.TYPE);
		} else {
			Intent intent = getIntent();
			if (intent != null && intent.getExtras() != null) {
				String from = intent.getStringExtra("from");
				if (!TextUtils.isEmpty(from)) {
					sourceFrom = from;
				}
				fromSimplePlay = intent.getBooleanExtra("from_simple_play", false);
				allowReedit = !intent.getBooleanExtra("not_reedit", false);
				topicId = intent.getStringExtra("topic_id");
				plids = intent.getStringExtra("plids");
				mFilterId = intent.getStringExtra("filter_id");
				if (!TextUtils.isEmpty(mFilterId)) {
					mKFCComeFromProtocal = true;
				}
				isCameraTheme = intent.getBooleanExtra("camera_theme", false);
				themeCount = intent.getStringExtra("camera_theme_count");
				themePublishOpen = intent.getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);
				fromNewGuide = intent.getBooleanExtra("from_new_guide", false);
				mShowLivePaster = fromNewGuide || !TextUtils.isEmpty(plids) || intent.getBooleanExtra("camera_show_paster", false);
			}
			statusManager = new StatusManager(this);
			// Clears the panel's static selection so a previous camera session does not leave a
			// paster marked as selected.
			PasterAdapter.sSelectPasterId = -1;
		}
	}

	public String getPlids() {
		return plids;
	}

	/**
	 * Creates the recorder, optionally starts the draft check, and builds sceneConfig around
	 * mRenderer. OES input is chosen per phone, and beauty distortion is enabled only when
	 * getSolutionLevel() is at least 1. The surface lifecycle listener registered here restores
	 * beauty settings whenever a GL surface is created.
	 */
	private void initRenderer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25402, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25402, new Class[0], Void.TYPE);
		} else {
			videoRecorder = new VideoRecordHelper(this);
			// 获取草稿
			if (allowReedit) {
				DraftConfirmView draftConfirmView = new DraftConfirmView();
				draftConfirmView.checkDraft(this, this, sourceFrom);
			}

			sceneConfig = new SceneRenderConfig(this, mRenderer);
			useOes = PhonePerformTool.isUsingOES();
			sceneConfig.getRenderer().enableOES(useOes);
			// 判断手机性能是否需要磨皮
			sceneConfig.enableBeautyDistort(getSolutionLevel() >= 1 ? true : false);
			// Surface callbacks arrive on the GL thread; the ones that touch views or activity
			// state hop to the UI thread.
			mRenderer.setRenderLifeCycleListener(new BaseRenderer.RenderLifeCycleListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
					if (PatchProxy.isSupport(new Object[]{gl10, eglConfig}, this, changeQuickRedirect, false, 25542, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{gl10, eglConfig}, this, changeQuickRedirect, false, 25542, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
					} else {
						LogUtil.i(LOG_TAG, "onSurfaceCreated");
						// statusManager is needed by restoreBeautySettings, so the restore is
						// skipped if it has not been created yet.
						if (statusManager != null) {
							runOnUiThread(new Runnable() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void run() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25545, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25545, new Class[0], Void.TYPE);
									} else {
										// 恢复美颜与瘦脸
										restoreBeautySettings();
										stickerCalculateProxy.updateCurrentDistort(false, sceneConfig.getCurrentDistortId());

										mCameraView.resetSurfaceBg();

										// Posted to the root view so the one-key-use view is sized
										// with previewRatio after the pending layout work has run.
										getRootView().post(new Runnable() {
											public static ChangeQuickRedirect changeQuickRedirect;

											@Override
											public void run() {
												if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25546, new Class[0], Void.TYPE)) {
													PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25546, new Class[0], Void.TYPE);
												} else {
													akeyUseView.init(previewRatio);
													if (firstSurfaceInit) {
														akeyUseVisible = isAkeyUseVisible();
														firstSurfaceInit = false;
													}
												}
											}
										});
									}
								}
							});
						}
					}
				}

				@Override
				public void onSurfaceChanged(GL10 gl10, int width, int height) {
					if (PatchProxy.isSupport(new Object[]{gl10, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 25543, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{gl10, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 25543, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
					} else {
						LogUtil.e(LOG_TAG, "onSurfaceChanged start");
						// Only in full-screen ratio, and only if height or aspect changed: the
						// ratio is recomputed from the stored root width and the new height, and
						// the renderer's clip handler is updated. Example: root width 1080 with a
						// new height 2160 gives screenRatio and previewRatio of 0.5.
						if (headerView.isFullRatio() && (height != mRootHeight || Float.compare((float) width / (float) (height), previewRatio) != 0)) {
							LogUtil.e(LOG_TAG, "onSurfaceChanged");
							mRootHeight = height;
							screenRatio = (float) (mRootWidth) / (float) (mRootHeight);
							previewRatio = screenRatio;
							mRenderer.getClipHandler().updateRatio(previewRatio);
							mRenderer.getClipHandler().changeAction(gl10, width, height);
							previewHeight = height;
							// A still shown in the photo view is re-laid out for the new preview
							// size.
							if (photoGraphView.getVisibility() == View.VISIBLE) {
								photoGraphView.updateRotateImageView();
							}
						}
					}
				}

				@Override
				public void onSurfaceDestroyed() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25544, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25544, new Class[0], Void.TYPE);
					} else {
						LogUtil.i(LOG_TAG, "onSurfaceDestroyed");
					}
				}
			});
		}
	}

	private void initDebugOverlay() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25403, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25403, new Class[0], Void.TYPE);
		} else {
			if (Constants.DEBUG) {
			}
		}
	}

	/**
	 * sceneConfig receives the raw ratio, and the sticker proxy then gets sceneConfig's resulting
	 * current ratio rather than the input, so both keep the same value.
	 */
	private void applyBeautyDistortRatio(float ratio) {
		if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25404, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25404, new Class[]{Float.TYPE}, Void.TYPE);
		} else {
			sceneConfig.onBeautyDistortChanged(ratio);
			stickerCalculateProxy.setBeautyDistortRatio(sceneConfig.getCurrDistortRatio());
		}
	}

	/**
	 * Binds the overlay views and wires the filter and bottom-bar listeners to this activity;
	 * requestFilters starts loading filters, whose first result arrives in onFilterInited.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25405, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25405, new Class[0], Void.TYPE);
		} else {
			filterPrompt = (FilterPromptView) findViewById(R.id.live_filter_tip_wrapper);
			filterView = (FilterView) findViewById(R.id.live_filter);
			filterView.setOnFilterChangedListener(this);
			filterView.setOnFilterInitListener(this);
			filterView.requestFilters(mFilterId);

			pasterView = (LivePasterView) findViewById(R.id.live_dynpaster);
			captureToast = findViewById(R.id.tv_capture_toast);
			bottomView = (BottomRecCamView) findViewById(R.id.rec_cam_bottom);
			bottomView.setOnBottomClickListener(this);

			photoGraphView = (RecCamPhotoGraphView) findViewById(R.id.live_camera_photo_graph);
			noFaceHint = (LinearLayout) findViewById(R.id.ll_hint_no_face);
			faceTipIcon = (ImageView) findViewById(R.id.iv_live_face_tip);
			headerView = (HeaderRecCamView) findViewById(R.id.live_header_view);
			// Phones with a screen notch get adjusted header spacing.
			if (StatusBarUtil.hasNotchInScreen()) {
				headerView.compatNotchScreen();
			}
			headerView.setHeaderViewCallback(this);
			suspendView = (SuspendRecordView) findViewById(R.id.live_bottom_suspend);
			// The floating record button forwards to the real capture button so both share one
			// capture control.
			suspendView.setBottomClickView(bottomView.getCaptureView().getIvCaptureNormal());
			akeyUseView = (AKeyUseView) findViewById(R.id.live_akeyuse);

			// Marks the paster guide as seen the first time this screen opens.
			if (!statusManager.getSPStatusBoolean("sp_live_paster_guide", false)) {
				statusManager.setSPStatusBoolean("sp_live_paster_guide", true);
			}

			// The capture hint stays hidden for the simplified publish flow; otherwise it is
			// placed after 300 ms just above a 3:4 preview area: bottomMargin = screenHeight −
			// screenWidth / 3 * 4 + 20. Example 1080×2340: 1080/3*4 = 1440, 2340 − 1440 = 900,
			// margin 920. Integer division happens before the multiply.
			if ("gallery_from_simplify_publish".equals(sourceFrom)) {
				captureToast.setVisibility(View.GONE);
			} else {
				captureToast.postDelayed(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25549, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25549, new Class[0], Void.TYPE);
						} else {
							int height = DisplayUtil.getScreenHeight(RecordCameraActivity.this) - (DisplayUtil.getScreenWidth(RecordCameraActivity.this)) / 3 * 4;
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) captureToast.getLayoutParams();
							params.bottomMargin = height + 20;
							captureToast.setLayoutParams(params);
							captureToast.setVisibility(View.VISIBLE);
						}
					}
				}, 300);
			}

			delayText = (TextView) findViewById(R.id.tv_delay_text);

			initThemeViews();
		}
	}

	/**
	 * Theme mode only: shows the theme capsule with the first photo tag's name (prefixed "#",
	 * limited to 26 by StringLimit) and the participant count, opens the theme page on tap, hides
	 * the capsule while the header's settings popup is open, and sets the album entry.
	 */
	private void initThemeViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25406, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25406, new Class[0], Void.TYPE);
		} else {
			if (isCameraTheme) {
				themeInfoLayout = (LinearLayout) findViewById(R.id.ll_theme_info);
				themeInfoLayout.setVisibility(View.VISIBLE);
				InViewUtil.setSolidCapsuleBgIgnoreGender(this, themeInfoLayout, R.color.camera_theme_bkg);
				TextView tvTheme = (TextView) findViewById(R.id.tv_camera_theme);
				TextView tvThemePlayer = (TextView) findViewById(R.id.tv_theme_player);
				String tvPlayer;
				// Any exception while reading the tag list, such as get(0) on an empty list, is
				// printed and leaves the theme text and themeId unset.
				try {
					if (BigObject.Tag.sPhotoTag != null && BigObject.Tag.sPhotoTag.get(0) != null) {
						String themeSting = "#" + BigObject.Tag.sPhotoTag.get(0).name;
						tvPlayer = themeSting;
						themeId = BigObject.Tag.sPhotoTag.get(0).id;
						tvTheme.setText(EditTextUtil.StringLimit(tvPlayer, 26));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A blank count is shown as a single space.
				tvPlayer = TextUtils.isEmpty(themeCount) ? " " : themeCount;
				tvThemePlayer.setText(tvPlayer);
				themeInfoLayout.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 25550, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 25550, new Class[]{View.class}, Void.TYPE);
						} else if (!TextUtils.isEmpty(themeId)) {
							openThemePage(themeId);
						}
					}
				});
				headerView.setPopWindowListener(new HeaderRecCamView.RecSettingPopListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onPopWindowShow() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25551, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25551, new Class[0], Void.TYPE);
						} else {
							themeInfoLayout.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onPopWindowDismiss() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25552, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25552, new Class[0], Void.TYPE);
						} else {
							themeInfoLayout.setVisibility(View.VISIBLE);
						}
					}
				});

				bottomView.setAlbumEntry(themePublishOpen);
			}
		}
	}

	/**
	 * Opens the theme page, logs the click and closes the camera, so returning from the theme page
	 * does not land back here.
	 */
	private void openThemePage(String themeId) {
		if (PatchProxy.isSupport(new Object[]{themeId}, this, changeQuickRedirect, false, 25407, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{themeId}, this, changeQuickRedirect, false, 25407, new Class[]{String.class}, Void.TYPE);
		} else {
			LauncherFacade.TAG.launchTheme(this, themeId);
			StatisticsUtil.ALL.onEvent(R.string.um_client_world_topic_camera_dyn_click);
			finish();
		}
	}

	/**
	 * With hidePanels true, saves each effect panel's current visibility in its
	 * live_camera_record_status tag and animates visible ones out; with false, restores the saved
	 * visibility (INVISIBLE if nothing was saved) and animates the visible ones back in. A restore
	 * therefore reflects the state captured at the last hide. beautyView is skipped until it has
	 * been inflated.
	 */
	private void toggleEffectPanels(boolean hidePanels) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (hidePanels ? 1 : 0)))}, this, changeQuickRedirect, false, 25408, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (hidePanels ? 1 : 0)))}, this, changeQuickRedirect, false, 25408, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (!hidePanels) {
				filterView.setVisibility(getTagVisibility(filterView, R.id.live_camera_record_status, View.INVISIBLE));
				pasterView.setVisibility(getTagVisibility(pasterView, R.id.live_camera_record_status, View.INVISIBLE));
				if (filterView.getVisibility() == View.VISIBLE) {
					animateFilterPanel(true, 100);
				}
				if (pasterView.getVisibility() == View.VISIBLE) {
					setPasterPanelShown(true);
				}
				if (beautyView != null) {
					beautyView.setVisibility(getTagVisibility(beautyView, R.id.live_camera_record_status, View.INVISIBLE));
					if (beautyView.getVisibility() == View.VISIBLE) {
						animateBeautyPanel(true, 100);
					}
				}
			} else {
				filterView.setTag(R.id.live_camera_record_status, filterView.getVisibility());
				pasterView.setTag(R.id.live_camera_record_status, pasterView.getVisibility());
				if (filterView.getVisibility() == View.VISIBLE) {
					animateFilterPanel(false, 100);
				}
				if (pasterView.getVisibility() == View.VISIBLE) {
					setPasterPanelShown(false);
				}
				if (beautyView != null) {
					beautyView.setTag(R.id.live_camera_record_status, beautyView.getVisibility());
					if (beautyView.getVisibility() == View.VISIBLE) {
						animateBeautyPanel(false, 100);
					}
				}
			}
		}
	}

	@Override
	public String getCameraScene() {
		return "record";
	}

	@Override
	public int getCurrUIMode() {
		return uiMode;
	}

	/**
	 * Turning the countdown on shows "3" and sets delayEnabled, which takePicture reads; turning
	 * it off shows "OFF" and cancels any countdown already running. showTip fades the label over
	 * 1000 ms.
	 */
	@Override
	public void switchDelay(boolean on, boolean showTip) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (on ? 1 : 0))), new Byte(((byte) (showTip ? 1 : 0)))}, this, changeQuickRedirect, false, 25409, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (on ? 1 : 0))), new Byte(((byte) (showTip ? 1 : 0)))}, this, changeQuickRedirect, false, 25409, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
		} else {
			delayEnabled = on;
			if (on) {
				delayText.setText("3");
			} else {
				delayText.setText("OFF");
			}
			if (!on) {
				stopCountDown();
			}
			if (showTip) {
				AnimationHelper.doFadeAnim(delayText, 1000, null);
			}
		}
	}

	/**
	 * Video is offered unless the camera was opened from the simplified publish gallery or the
	 * publish "add photo" flow.
	 */
	@Override
	public boolean getIsSupportVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25410, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25410, new Class[0], Boolean.TYPE);
		} else {
			return !"gallery_from_simplify_publish".equals(sourceFrom) && !"gallery_from_publish_add".equals(sourceFrom);
		}
	}

	@Override
	public String getCurrentPasterId() {
		return currentPasterId;
	}

	/**
	 * Wires the remaining callbacks. It needs pasterView and photoGraphView from initViews and
	 * sceneConfig from initRenderer. Paster fetches route to applyPaster, camera opens re-apply
	 * the filter, and the floating record button routes to video or photo. Finally the rotate
	 * listener is filled and registered.
	 */
	private void initListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25411, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25411, new Class[0], Void.TYPE);
		} else {
			photoGraphView.setIPhotoAction(this);

			pasterView.setOnPasterNewListener(new LivePasterView.OnPasterNewListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void hasNew(boolean isNew) {
					if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (isNew ? 1 : 0)))}, this, changeQuickRedirect, false, 25553, new Class[]{Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (isNew ? 1 : 0)))}, this, changeQuickRedirect, false, 25553, new Class[]{Boolean.TYPE}, Void.TYPE);
					} else {
						bottomView.setPasterTip(isNew);
					}
				}
			});
			pasterView.setOnARGuideFetchedListener(new LivePasterView.OnARGuideFetchedListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onARGuideFetched(BeanARGuide beanARGuide) {
					if (PatchProxy.isSupport(new Object[]{beanARGuide}, this, changeQuickRedirect, false, 25554, new Class[]{BeanARGuide.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{beanARGuide}, this, changeQuickRedirect, false, 25554, new Class[]{BeanARGuide.class}, Void.TYPE);
					} else if (!isCameraTheme) {
						bottomView.setARGuide(beanARGuide);
					}
				}
			});
			pasterView.setPasterFetchedListener(new LivePasterView.OnPasterFetchedListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onPasterFetched(BeanStickerTemplateLocal paster, int index) {
					if (PatchProxy.isSupport(new Object[]{paster, new Integer(index)}, this, changeQuickRedirect, false, 25499, new Class[]{BeanStickerTemplateLocal.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{paster, new Integer(index)}, this, changeQuickRedirect, false, 25499, new Class[]{BeanStickerTemplateLocal.class, Integer.TYPE}, Void.TYPE);
					} else {
						firstPasterPending = false;
						pasterIndex = index;
						if (index == -1) {
							currentPasterId = "";
							currentPasterTypeId = "";
							sceneConfig.switchPasterDistort(false);
							sceneConfig.switchPasterSticker(false);
							sceneConfig.switchMask(false);
							sceneConfig.switchBling(false);
							distortId = sceneConfig.getDefaultDistortId();
							sceneConfig.onPasterChanged(pasterIndex, distortId);
							stickerCalculateProxy.updateCurrentDistort(false, sceneConfig.getCurrentDistortId());
							resetDistortIfNeeded();
							detectManager.setDetectWhiteList(null);
							currentSticker = null;
						} else {
							applyPaster(paster);
						}
					}
				}
			});

			// New-user guide sessions use the fixed landmark id list instead of ids from the
			// intent.
			String paslds = fromNewGuide ? defaultLandmarkIds : plids;
			pasterView.initData(paslds, LoginPrefs.getInstance(this).getInitialData().paster_size, mShowLivePaster);

			addConfigListener(filterView);

			this.mCameraView.setOnCameraOpenListener(new OnCameraOpenListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onCameraOpen(int cameraId, CameraInterface.Parameter param, int sensorOrientation) {
					if (PatchProxy.isSupport(new Object[]{new Integer(cameraId), param, new Integer(sensorOrientation)}, this, changeQuickRedirect, false, 25500, new Class[]{Integer.TYPE, CameraInterface.Parameter.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Integer(cameraId), param, new Integer(sensorOrientation)}, this, changeQuickRedirect, false, 25500, new Class[]{Integer.TYPE, CameraInterface.Parameter.class, Integer.TYPE}, Void.TYPE);
					} else {
						LogUtil.i(LOG_TAG, "onCameraOpen");
						configWatermark();
						runOnUiThread(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25501, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25501, new Class[0], Void.TYPE);
								} else {
									if (!firstFilterPending && currentFilter != null) {
										sceneConfig.onFilterChanged(currentFilter);
									}
									firstFilterPending = false;
									setDoubleTapDisabled(false);
								}
							}
						});
					}
				}
			});

			suspendView.setOnClickSuspend(new SuspendRecordView.OnClickSuspendListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void longPress() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25502, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25502, new Class[0], Void.TYPE);
					} else if (getIsSupportVideo()) {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_dypaster_pasterpaisheclick_30);
						ContentValues contentValues = new ContentValues();
						contentValues.put("paster_id", currentPasterId);
						contentValues.put("filter_id", filterView.getCurrentFilterKey());
						contentValues.put("type", "2");
						StatisticsUtil.post(RecordCameraActivity.this, R.string.um_client_dypaster_pasterpaisheclick_30, contentValues);

						bottomView.getCaptureView().setLongClick();
					}
				}

				@Override
				public void click() {
					// A tap during a countdown cancels it; otherwise it is reported as type "1"
					// and takes a photo through the same debounced path as the bottom capture
					// button.
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25503, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25503, new Class[0], Void.TYPE);
					} else if (countingDown) {
						StatisticsUtil.ALL.onEvent(R.string.um_client_shoot_time_close_btn);
						stopCountDown();
					} else {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_dypaster_pasterpaisheclick_30);
						ContentValues contentValues = new ContentValues();
						contentValues.put("paster_id", currentPasterId);
						contentValues.put("filter_id", filterView.getCurrentFilterKey());
						contentValues.put("type", "1");
						StatisticsUtil.post(RecordCameraActivity.this, R.string.um_client_dypaster_pasterpaisheclick_30, contentValues);

						handlePhotoCapture();
					}
				}
			});

			sceneConfig.setSceneConfigChangeListener(new SceneRenderConfig.OnSceneConfigChangeListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onFaceThinAdjustChanged(boolean enableFaceThinAdjust) {
					if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (enableFaceThinAdjust ? 1 : 0)))}, this, changeQuickRedirect, false, 25504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (enableFaceThinAdjust ? 1 : 0)))}, this, changeQuickRedirect, false, 25504, new Class[]{Boolean.TYPE}, Void.TYPE);
					} else {
						mEnableFaceThinAdjust = enableFaceThinAdjust;
						LogUtil.i(LOG_TAG, "mEnableFaceThinAdjust= " + mEnableFaceThinAdjust);
					}
				}
			});

			// Collects the rotating views from bottom bar, header, both header popups, the delay
			// label and the photo view before registering; unregistered in onDestroy.
			rotateListener = new ViewRotateListener(this, 3);
			rotateListener.clear();
			rotateListener.add(bottomView.getRotateViews());
			rotateListener.add(headerView.getRotateViews());
			rotateListener.add(headerView.getMenuPopupWindow().getRotateViews());
			rotateListener.add(headerView.getRatioPopupWindow().getRotateViews());
			rotateListener.add(delayText);
			rotateListener.add(photoGraphView.getRotateViews());
			rotateListener.register();
		}
	}


	/**
	 * Reloads saved settings (skin care default 3, face thin default 0) and feeds them through
	 * beautyChangeListener, so sceneConfig, the sticker proxy, beautyMode and beautyRatio are
	 * updated as if the user had chosen them. fromUser is false so no drag statistic is sent,
	 * though onSkincareChange still posts its click statistic.
	 */
	private void restoreBeautySettings() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25412, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25412, new Class[0], Void.TYPE);
		} else {
			statusManager.initStatus();

			int skinCare = statusManager.getSPStatus("cameraBeauty_skincare", 3);
			int faceThin = statusManager.getSPStatus("cameraBeauty_facethin", 0);

			beautyChangeListener.onFaceThinChange(faceThin, false);
			beautyChangeListener.onSkincareChange(skinCare);
		}
	}

	@Override
	public void handleAlbumClick() {
	}

	/**
	 * 简单发布页
	 */
	public void gotoSimpleEditActivity(String photoPath) {
		if (PatchProxy.isSupport(new Object[]{photoPath}, this, changeQuickRedirect, false, 25413, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoPath}, this, changeQuickRedirect, false, 25413, new Class[]{String.class}, Void.TYPE);
		} else {
			List<String> pasterIds = new ArrayList<>();
			List<String> pasterTypeIds = new ArrayList<>();
			List<String> filterIds = new ArrayList<>();
			List<String> beautyIds = new ArrayList<>();
			if (currentSticker != null) {
				pasterIds.add(String.valueOf(currentSticker.id));
				pasterTypeIds.add(currentSticker.type_id);
			} else {
				pasterIds.add("");
				pasterTypeIds.add("");
			}
			beautyIds.add(String.valueOf(beautyMode));
			filterIds.add(filterView.getCurrentFilterKey());
			List<String> paths = new ArrayList<>();
			paths.add(photoPath);
			boolean initSuccess = false;
			BeanLoginData loginData = LoginPrefs.getInstance(getApplicationContext()).getLoginData();
			String id = loginData.id;
			String token = loginData._token;
			if (pasterIds.size() == 0) {
				initSuccess = PublishHelper.getInstance().initPublish(id, token, paths, fromSimplePlay);
			} else {
				initSuccess = PublishHelper.getInstance().initPublish(id, token, paths, pasterIds, pasterTypeIds, beautyIds, filterIds, fromSimplePlay);
			}
			if (!initSuccess) {
				toastShort("init failed, please retry");
				return;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(this, Router.getActivityClassName("publish2/simplifyedit")));
			InLauncher.startActivity(this, addCommonExtras(intent));
			FinishAlbumEvent fae = new FinishAlbumEvent();
			fae.target = 2;
			EventBus.getDefault().post(fae);
			finish();
		}
	}

	/**
	 * Creates the loading dialog helper on first use; gotoEdit relies on a prior call here
	 * (preparePhoto) having created it.
	 */
	public void showLoading(boolean enabled) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (enabled ? 1 : 0)))}, this, changeQuickRedirect, false, 25414, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (enabled ? 1 : 0)))}, this, changeQuickRedirect, false, 25414, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (loadingUtil == null) {
				loadingUtil = new ShowSthUtil(this);
			}

			if (enabled) {
				loadingUtil.showLoadingDialog();
			} else {
				loadingUtil.hideLoadingDialog();
			}
		}
	}

	@Override
	public void preparePhoto() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25415, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25415, new Class[0], Void.TYPE);
		} else {
			showLoading(true);
		}
	}

	/**
	 * startedActivity guards against launching the editor twice before onResume clears it. Request
	 * code 4097 is the one onActivityResult reads the edited photos from.
	 */
	@Override
	public void gotoEdit(String photoPath) {
		if (PatchProxy.isSupport(new Object[]{photoPath}, this, changeQuickRedirect, false, 25416, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoPath}, this, changeQuickRedirect, false, 25416, new Class[]{String.class}, Void.TYPE);
		} else {
			if (!this.startedActivity) {
				StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_pic_preview_edit);
				this.startedActivity = true;
				LauncherFacade.EDIT.launchPhotoEditForEdit(this, publishPhoto, 4097);
				loadingUtil.hideLoadingDialog();
			}
		}
	}

	/**
	 * Composes the final image on a worker thread at screen width with height screenWidth /
	 * previewRatio (1080 / 0.75 = 1440). A compose result of -1 opens the publish screen; any
	 * other value shows the save-failed toast. The loading dialog is hidden in both cases, back on
	 * the UI thread.
	 */
	@Override
	public void gotoNext(String photoPath) {
		if (PatchProxy.isSupport(new Object[]{photoPath}, this, changeQuickRedirect, false, 25417, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoPath}, this, changeQuickRedirect, false, 25417, new Class[]{String.class}, Void.TYPE);
		} else {
			ContentValues values = new ContentValues();
			values.put("dypaster_id", currentPasterId);
			values.put("filter_id", filterView.getCurrentFilterKey());
			values.put("beauty_id", beautyMode);
			StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_pic_preview_confirm, values);
			new Thread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25505, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25505, new Class[0], Void.TYPE);
					} else {
						PhotoComposeUtil composeUtil = new PhotoComposeUtil(RecordCameraActivity.this);
						final int screenWidth = DisplayUtil.getScreenWidth(RecordCameraActivity.this);
						int dstHeight = (int) (screenWidth / previewRatio);
						final int result = composeUtil.saveToBitmap(RecordCameraActivity.this, publishPhoto, screenWidth, dstHeight);
						runOnUiThread(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25506, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25506, new Class[0], Void.TYPE);
								} else {
									if (result == -1) {
										launchPublishPage();
									} else {
										ToastUtil.showTextShort(getContext(), "保存照片失败，请重试");
									}
									showLoading(false);
								}
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * The "add photo" flow returns the photo list directly; other flows open the publish screen
	 * through the router with the common extras. Both mark startedActivity.
	 */
	private void launchPublishPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25418, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25418, new Class[0], Void.TYPE);
		} else {
			if ("gallery_from_publish_add".equals(sourceFrom)) {
				List<BeanPublishPhoto> photos = new ArrayList<>();
				photos.add(publishPhoto);
				LauncherFacade.PUBLISH.launchPublishFromAdd(this, photos);
				this.startedActivity = true;
			} else {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(this, Router.getActivityClassName("publish2/publish")));
				InLauncher.startActivity(this, addCommonExtras(intent));
				this.startedActivity = true;
			}
		}
	}

	/**
	 * Builds publish data for a captured photo. The filter id is "key|percent", e.g. key "abc"
	 * with ratio 0.8 gives "abc|80"; with no current filter the filter list stays empty.
	 * collectPasterData runs before buildPublishData, which reads stickers and art texts from the
	 * same akeyUseView.
	 */
	@Override
	public void goToPublish(String photoPath) {
		if (PatchProxy.isSupport(new Object[]{photoPath}, this, changeQuickRedirect, false, 25419, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoPath}, this, changeQuickRedirect, false, 25419, new Class[]{String.class}, Void.TYPE);
		} else {
			List<String> pasterIds = new ArrayList<>();
			List<String> pasterTypeIds = new ArrayList<>();
			List<String> filterIds = new ArrayList<>();
			List<String> beautyIds = new ArrayList<>();
			if (currentSticker != null) {
				pasterIds.add(String.valueOf(currentSticker.id));
				pasterTypeIds.add(currentSticker.type_id);
			} else {
				pasterIds.add("");
				pasterTypeIds.add("");
			}
			beautyIds.add(String.valueOf(beautyMode));
			FilterInfo info = filterView.getCurrentFilter();
			if (info != null) {
				filterIds.add(info.key + "|" + (int) (info.ratio * 100));
			}
			List<String> paths = new ArrayList<>();
			paths.add(photoPath);
			collectPasterData();
			buildPublishData(paths, pasterIds, pasterTypeIds, beautyIds, filterIds);
			// The "add photo" flow skips PublishHelper here and passes the list straight to the
			// publish screen in launchPublishPage.
			if (!"gallery_from_publish_add".equals(sourceFrom)) {
				PublishHelper.getInstance().initPublish(publishPhoto, true);
			}
		}
	}

	/**
	 * Replaces publishPhoto with a fresh object for the first path: origin size from the file, new
	 * publish/share/full-HD photo slots, one-key stickers and art texts mapped into image space,
	 * empty tags, default filter, and the paster, filter and beauty ids. It ends by clearing the
	 * BigObject hand-off statics.
	 */
	private void buildPublishData(List<String> photoList, List<String> pasterId,
												 List<String> pasterTypeId, List<String> beautyId, List<String> filterId) {
		if (PatchProxy.isSupport(new Object[]{photoList, pasterId, pasterTypeId, beautyId, filterId}, this, changeQuickRedirect, false, 25420, new Class[]{List.class, List.class, List.class, List.class, List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoList, pasterId, pasterTypeId, beautyId, filterId}, this, changeQuickRedirect, false, 25420, new Class[]{List.class, List.class, List.class, List.class, List.class}, Void.TYPE);
		} else {
			BeanPhoto photo = new BeanPhoto();
			// Only the first path is used; the list must be non-empty.
			photo.filePath = photoList.get(0);
			photo.init(3);

			publishPhoto = new BeanPublishPhoto();
			publishPhoto.mPathOrigin = photo;

			Point point = BitmapUtil.caculateBitmapWH(photo.filePath, null);
			publishPhoto.mPathOrigin.width = String.valueOf(point.x);
			publishPhoto.mPathOrigin.height = String.valueOf(point.y);
			publishPhoto.mPathPublish = new BeanPhoto();
			publishPhoto.mPathShare = new BeanPhoto();
			publishPhoto.mPathPublishFullHDNoFilter = new BeanPhoto();

			publishPhoto.mPathPublish.init(1);
			publishPhoto.mPathShare.init(4);

			//摇一摇-贴纸和热词数据
			Bitmap clipBitmap = photoGraphView.getPhotoBitmap();
			if (BitmapUtil.checkBitmapValid(clipBitmap)) {
				// For rotations of 90, -90 or 270 the bitmap's width and height are swapped.
				// Example: a 1440×1080 bitmap at rotation 90 is treated as 1080×1440.
				int imageRotation = photoGraphView.getPhotoRotation();
				final int rotateImageW = imageRotation == 90 || imageRotation == -90 || imageRotation == 270
						? clipBitmap.getHeight() : clipBitmap.getWidth();
				final int rotateImageH = imageRotation == 90 || imageRotation == -90 || imageRotation == 270
						? clipBitmap.getWidth() : clipBitmap.getHeight();
				LocalImageLoader localImageLoader = new LocalImageLoader(this, 1);
				int imageContainerW = DisplayUtil.getScreenWidth(this);
				// The container is the screen width, and its height keeps the unrotated bitmap's
				// aspect. Example: 1080×1440 bitmap on a 1080-wide screen gives scale 1.0 and
				// height 1440.
				float scaleContainer2Actual = imageContainerW / (float) clipBitmap.getWidth();
				int imageContainerH = (int) (clipBitmap.getHeight() * scaleContainer2Actual);
				int[] imageMaxSize = localImageLoader.getMaxBitmapSize(rotateImageW, rotateImageH);

				publishPhoto.mStickers = akeyUseView.getStickers(
						imageMaxSize[0], imageMaxSize[1],
						imageContainerW, imageContainerH, imageRotation);
				publishPhoto.mArtTexts = akeyUseView.getArtTexts(
						imageMaxSize[0], imageMaxSize[1],
						imageContainerW, imageContainerH, imageRotation);
			} else {
				// Without a valid bitmap the lists are empty, so mHasEdited is not set below.
				publishPhoto.mStickers = new ArrayList<>();
				publishPhoto.mArtTexts = new ArrayList<>();
			}
			// 结束清空
			clearPassData();

			//删除话题
			publishPhoto.mTags = new ArrayList<>();

			//滤镜
			publishPhoto.mFilter = new BeanPublishFilter();
			publishPhoto.mFilter.init();

			if (pasterId != null && pasterId.size() > 0) {
				publishPhoto.mLivePasterId = pasterId.get(0);
			}
			if (pasterTypeId != null && pasterTypeId.size() > 0) {
				publishPhoto.mLivePasterTypeId = pasterTypeId.get(0);
			}
			if (filterId != null && filterId.size() > 0) {
				publishPhoto.mLiveFilterId = filterId.get(0);
			}
			// Stored as strings, e.g. beautyMode 3 gives "3" and beautyRatio 0.35 gives "0.35".
			publishPhoto.mBeautySkinId = "" + beautyMode;
			publishPhoto.mThinFaceId = "" + beautyRatio;
			// The photo counts as edited when any shake sticker or art text was carried over.
			if (publishPhoto.mStickers.size() > 0 || publishPhoto.mArtTexts.size() > 0) {
				publishPhoto.mHasEdited = true;
			}

			if (isCameraTheme) {
				publishPhoto.mPublishFrom = "camera_theme";
			} else {
				publishPhoto.mPublishFrom = "camera_normal";
			}
		}
	}

	/**
	 * Adds extras every outgoing screen needs: the guide flag, the topic id, and the theme-publish
	 * source. A session opened with "camera_show_paster" that has already captured also gets
	 * show_guide false and from_new_guide true.
	 */
	private Intent addCommonExtras(Intent i) {
		if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 25421, new Class[]{Intent.class}, Intent.class)) {
			return (Intent) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 25421, new Class[]{Intent.class}, Intent.class);
		} else {
			if (fromNewGuide) {
				i.putExtra("from_new_guide", true);
			}
			if (getIntent() != null && getIntent().getBooleanExtra("camera_show_paster", false) && hasCaptured) {
				i.putExtra("show_guide", false);
				i.putExtra("from_new_guide", true);
			}
			i.putExtra("topic_id", topicId);
			if (isCameraTheme && themePublishOpen) {
				i.putExtra("from", "publish_open_theme");
			}
			return i;
		}
	}

	/**
	 * Set when another screen has been launched and cleared in onResume; gotoEdit checks it to
	 * avoid a double launch.
	 */
	private boolean startedActivity = false;
	/**
	 * Set once the first capture is requested; used only by addCommonExtras.
	 */
	private boolean hasCaptured = false;
	/**
	 * True while the countdown runs; runCountdown checks it on each tick, so clearing it cancels
	 * the countdown at the next tick.
	 */
	private boolean countingDown = false;

	/**
	 * Fixes the one-key-use sticker positions and publishes the sticker and art-text data to
	 * BigObject statics for later screens.
	 */
	private void collectPasterData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25422, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25422, new Class[0], Void.TYPE);
		} else {
			if (akeyUseView != null) {
				akeyUseView.adjustPasterLocation();
				BigObject.sPassToPublicPasters = akeyUseView.getPasterData();
				BigObject.sPassToPublicArtTexts = akeyUseView.getWordartData();
			}
		}
	}

	/**
	 * Drops the static sticker and art-text hand-off so stale data is not picked up by a later
	 * publish.
	 */
	private void clearPassData() {
		BigObject.sPassToPublicPasters = null;
		BigObject.sPassToPublicArtTexts = null;
	}

	/**
	 * 拍照响应
	 */
	public void takePicture() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25423, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25423, new Class[0], Void.TYPE);
		} else {
			if (uiMode == UI_MODE_PREVIEW) {
				this.hasCaptured = true;
				if (fromNewGuide) {
					StatisticsUtil.Umeng.onEvent(R.string.um_newguid_dypaster_paizhao30);
					StatisticsUtil.post(getApplicationContext(), R.string.um_newguid_dypaster_paizhao30);
				}
				isTakingPhoto = true;
				setDoubleTapDisabled(true);
				if (delayEnabled) {
					countingDown = true;
					runCountdown(3);
					bottomView.startDelay();
					suspendView.startDelay();
				} else {
					doTakePicture();
				}

			}
		}
	}

	/**
	 * Requests a frame from the camera view. The rotation is read from rotateListener when the
	 * bitmap arrives. The simplified-publish source saves the bitmap to the cache folder and
	 * returns early, leaving isTakingPhoto and the double-tap lock as they are, and saveCallBack
	 * continues the flow; other sources load the bitmap into the photo view. An invalid bitmap
	 * shows a permission toast.
	 */
	private void doTakePicture() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25424, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25424, new Class[0], Void.TYPE);
		} else {
			mCameraView.takePicture(new CommonCameraInterface.TakePhotoCallback() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void takePic(Bitmap originBitmap) {
					if (PatchProxy.isSupport(new Object[]{originBitmap}, this, changeQuickRedirect, false, 25507, new Class[]{Bitmap.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{originBitmap}, this, changeQuickRedirect, false, 25507, new Class[]{Bitmap.class}, Void.TYPE);
					} else {
						final int shotImageRotation = rotateListener.getCurrentRotation();
						if (BitmapUtil.checkBitmapValid(originBitmap)) {
							if ("gallery_from_simplify_publish".equals(sourceFrom)) {
								File outputFile = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_CACHE);
								photoGraphView.saveBmpToFile(originBitmap, outputFile, saveCallBack, shotImageRotation);
								return;
							} else {
								photoGraphView.loadCameraPhoto(originBitmap, shotImageRotation);
								if (delayEnabled || shotImageRotation != 0) {
									ContentValues values = new ContentValues();
									// Statistic type: 2 when both delay and rotation apply, 1 for
									// delay only, 0 for rotation only.
									values.put("type", delayEnabled && shotImageRotation != 0 ? 2
											: delayEnabled ? 1 : 0);
									StatisticsUtil.ALL.onEvent(R.string.um_client_shoot_take_pic_succ, values);
								}
							}
						} else {
							toastShort("拍照失败，请确认开启了拍照权限！");
						}
						isTakingPhoto = false;
						setDoubleTapDisabled(false);
					}
				}

				@Override
				public void takePic(boolean result, File jpeg, File thumb) {
				}

				@Override
				public void takePic(boolean result, File jpeg) {
				}
			});
		}
	}

	/**
	 * Countdown driven by fade animations: each step shows the number, fades it over 1000 ms, then
	 * calls itself with one less. From 3: "3", "2", "1", then 0 captures and stops, about 3 s in
	 * total. If countingDown was cleared meanwhile, the next step releases the capture lock
	 * instead of continuing.
	 */
	private void runCountdown(int left) {
		if (PatchProxy.isSupport(new Object[]{new Integer(left)}, this, changeQuickRedirect, false, 25425, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(left)}, this, changeQuickRedirect, false, 25425, new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (!countingDown) {
			isTakingPhoto = false;
			setDoubleTapDisabled(false);
			stopCountDown();
		} else {
			if (left == 0) {
				doTakePicture();
				stopCountDown();
			} else {
				delayText.setText(String.valueOf(left));
				final int next = left - 1;
				AnimationHelper.doFadeAnim(delayText, 1000, new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25508, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25508, new Class[0], Void.TYPE);
						} else {
							runCountdown(next);
						}
					}
				});
			}
		}
	}

	/**
	 * Clears the countdown flag and stops the delay animations on both capture buttons; the
	 * pending fade step notices the cleared flag on its next run.
	 */
	public void stopCountDown() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25426, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25426, new Class[0], Void.TYPE);
		} else {
			countingDown = false;
			bottomView.stopDelay();
			suspendView.stopDelay();
		}
	}

	/**
	 * Sends statistics for a shot: the topic tag if any, then per camera id (0 and 1 have separate
	 * event sets) the selected preview ratio plus grid and flash toggles. Camera 0 reads flash
	 * from the menu popup, camera 1 from the header.
	 */
	private void reportShotStats() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25427, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25427, new Class[0], Void.TYPE);
		} else {
			if (!TextUtils.isEmpty(topicId)) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tag_paizhao);
				ContentValues contentValues = new ContentValues();
				contentValues.put("tag_id", topicId);
				StatisticsUtil.post(this, R.string.um_tag_paizhao, contentValues);
			}
			int id = getCameraId();
			if (id == 0) {

				int ratio = headerView.getCurrentRadio();
				if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_all_paizhao);
				} else if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_quarters_paizhao);
				} else if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_one_paizhao);
				}
				if (headerView.getMenuPopupWindow().getBackIsGridShow()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_mesh_paizhao);
				}
				if (headerView.getMenuPopupWindow().getFlashIsOpen()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_after_flash_paizhao);
				}
			} else if (id == 1) {
				int ratio = headerView.getCurrentRadio();
				if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_FULL.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_all_paizhao);
				} else if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_quarters_paizhao);
				} else if (ratio == Settings.PREVIEW_RATIO.PREVIEW_RATO_ONETOONE.ordinal()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_one_paizhao);
				}
				if (headerView.getMenuPopupWindow().getFrontIsGridShow()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_mesh_paizhao);
				}
				if (headerView.getFlashIsOpen()) {
					StatisticsUtil.Umeng.onEvent(R.string.um_before_flash_paizhao);
				}
			}
		}
	}

	/**
	 * When false, preview frames are converted to RGBA on the CPU and handed to the renderer; when
	 * true, convertPreviewFrame is skipped.
	 */
	private boolean useOes;
	private IntBuffer previewBuffer;

	/**
	 * Converts an NV21 frame to RGBA in previewBuffer, reallocating only when the size changes
	 * (1280×720 needs 921,600 ints), then asks the renderer to use that buffer on its GL thread.
	 */
	private void convertPreviewFrame(byte[] frame, int width, int height) {
		if (PatchProxy.isSupport(new Object[]{frame, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 25428, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{frame, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 25428, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (previewBuffer == null || previewBuffer.capacity() != width * height) {
				previewBuffer = IntBuffer.allocate(width * height);
			}
			FilterJni.nativeTurnToRGBA(frame, width, height, ImageFormat.NV21, previewBuffer.array());

			sceneConfig.getRenderer().runOnDraw(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25511, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25511, new Class[0], Void.TYPE);
					} else {
						sceneConfig.getRenderer().setPreviewBuffer(previewBuffer);
					}
				}
			});
		}
	}

	/**
	 * Used only by the simplified-publish capture path; after the save it continues to the
	 * simplified edit screen on the UI thread, or shows a save-failed toast.
	 */
	private RecCamPhotoGraphView.SaveCallBack saveCallBack = new RecCamPhotoGraphView.SaveCallBack() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void savePicCallBack(final boolean result, final File photoFile, File uploadPhoto) {
			if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (result ? 1 : 0))), photoFile, uploadPhoto}, this, changeQuickRedirect, false, 25509, new Class[]{Boolean.TYPE, File.class, File.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (result ? 1 : 0))), photoFile, uploadPhoto}, this, changeQuickRedirect, false, 25509, new Class[]{Boolean.TYPE, File.class, File.class}, Void.TYPE);
			} else {
				runOnUiThread(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25510, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25510, new Class[0], Void.TYPE);
						} else {
							if (result) {
								if ("gallery_from_simplify_publish".equals(sourceFrom)) {
									gotoSimpleEditActivity(photoFile.getAbsolutePath());
								}
							} else {
								toastShort("保存照片失败，请重试！");
							}
						}
					}
				});
			}
		}
	};

	// ===================================IDetectSyncAction<CommonRenderer>实现======================================
	private BeanStickerTemplateLocal currentSticker;

	private StickerCalculateProxy stickerCalculateProxy = new StickerCalculateProxy();
	/**
	 * Id of the last applied paster, -1 before any; exposed through getPasterId.
	 */
	private int pasterId = -1;
	private FaceDetector faceDetector = SingtonArcFaceDetector.INSTANCE().getValue();

	private DetectManager detectManager;
	private StickerShifter stickerShifter;
	/**
	 * Called for each preview frame, off the UI thread. It works out the detector orientation,
	 * feeds RGBA to the renderer in non-OES mode, and when face detection is needed and no still
	 * is shown, detects faces, updates the no-face hint, queues sticker calculation and drains
	 * runOnDraw tasks.
	 */
	private CameraInterface.ImageCallBack previewCallback = new CameraInterface.ImageCallBack() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onHandle(byte[] data, int width, int height, int orientation) {
			if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 25512, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(orientation)}, this, changeQuickRedirect, false, 25512, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}
			if (Constants.DEBUG) {
				RecordCameraActivity.this.runOnUiThread(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25514, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25514, new Class[0], Void.TYPE);
						} else if (fpsText != null) {
							fpsText.setText("fps new:" + RecordCameraActivity.this.getRenderer().getFps());
						}
					}
				});
			}

			// 更新方向
			int degree = Accelerometer.getDirection();
			// 更新相机方向
			if (mCameraView.getCurrentCameraId() == 1 && (degree & 1) == 1) {
				degree ^= 2;
			}

			int rotation = 0;
			// 后置摄像头直接是以Accelerometer.getDirection()的结果为准
			if (mCameraView.getCurrentCameraId() == 1) {
				if (PhonePerformTool.isInMobileCameraFlipList()) {
					rotation = 2;
					degree += rotation;
					degree %= 4;
				} else {
					rotation = 0;
					degree += rotation;
					degree %= 4;
				}
			}
			// 非OES模式下把预览帧转为RGBA交给渲染器
			if (!useOes) {
				convertPreviewFrame(data, width, height);
			}

			if (sceneConfig.isNeedFaceDetect(false) && photoGraphView.getVisibility() != View.VISIBLE) {
				// Right after a shake, detection is skipped and the face is treated as present so
				// the no-face hint stays hidden until countdownHandler clears shakeDelayActive.
				if (shakeDelayActive) {
					updateFaceTip(true);
				} else {
					FaceInfo faceInfo = faceDetector.onHandle(data, width, height, degree);
					FaceInfo faceClone = null;
					if (faceInfo != null && faceInfo.getCount() > 0) {
						updateFaceTip(true);
						// The renderer is given faceResClone() rather than the detector's own
						// result object, since the calculation runs later on the GL thread.
						faceClone = faceInfo.faceResClone();
					} else {
						updateFaceTip(false);
					}
					drawStickerToFace(faceClone, currentSticker, mCameraView.getCurrentCameraId(), width, height, rotation, degree);
					// Tasks queued through runOnDraw run here on the preview thread after each
					// detected frame; they wait while detection is skipped.
					runAll(mRunOnPreview);
				}
			}
		}

		// Camera errors are reported on the UI thread.
		@Override
		public void onError(final String message) {
			if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 25513, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 25513, new Class[]{String.class}, Void.TYPE);
			} else {
				runOnUiThread(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25515, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25515, new Class[0], Void.TYPE);
						} else {
							ErrorUtil.report(RecordCameraActivity.this, message);
						}
					}
				});
			}
		}
	};
	/**
	 * Single listener used by both BeautyView and restoreBeautySettings. Level 0 turns smoothing
	 * off and any other level turns it on with that level; each change refreshes the sticker
	 * proxy's distort id and resets it when no face detection is needed.
	 */
	private BeautyView.OnBeautyChangeListener beautyChangeListener = new BeautyView.OnBeautyChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onSkincareChange(int which) {
			if (PatchProxy.isSupport(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 25530, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(which)}, this, changeQuickRedirect, false, 25530, new Class[]{Integer.TYPE}, Void.TYPE);
			} else {
				if (which == 0) {
					sceneConfig.switchJniBeauty(false, which);
				} else {
					sceneConfig.switchJniBeauty(true, which);
				}
				LogUtil.i("DISTORT-app", "beautySwitch mode = " + which);
				beautyMode = which;
				stickerCalculateProxy.updateCurrentDistort(false, sceneConfig.getCurrentDistortId());
				resetDistortIfNeeded();
				StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_beauty_every_click);
				ContentValues contentValues = new ContentValues();
				contentValues.put("beauty_id", which);
				StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_beauty_every_click, contentValues);
			}
		}

		@Override
		public void onFaceThinChange(int progress, boolean fromUser) {
			if (PatchProxy.isSupport(new Object[]{new Integer(progress), new Byte(((byte) (fromUser ? 1 : 0)))}, this, changeQuickRedirect, false, 25531, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(progress), new Byte(((byte) (fromUser ? 1 : 0)))}, this, changeQuickRedirect, false, 25531, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			} else {
				// Slider 0..100 to a 0..1 ratio, e.g. 35 gives 0.35; only user drags are counted
				// in statistics.
				beautyRatio = progress * 1.0f / 100;
				LogUtil.i("DISTORT-app", "seekBar onSeekBarValueChange mBeautyRatio = " + beautyRatio);
				applyBeautyDistortRatio(beautyRatio);
				if (fromUser) {//统计拖动了多少次
					StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_beauty_facelift_drag);
					StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_beauty_facelift_drag);
				}
			}
		}
	};

	/**
	 * With null, clears every paster effect but keeps the stored distortId. Otherwise records the
	 * ids, resets the sticker animation, loops it in stickerShifter and enables face detection. It
	 * then turns mask, bling, sticker and distort on or off according to the paster type and
	 * content, initialising their GL data through runOnDraw, and finally tells sceneConfig and the
	 * proxy about the paster.
	 */
	private void applyPaster(BeanStickerTemplateLocal paster) {
		if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 25429, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 25429, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
		} else {
			if (paster == null) {
				currentPasterId = "";
				currentPasterTypeId = "";
				sceneConfig.switchPasterDistort(false);
				sceneConfig.switchPasterSticker(false);
				sceneConfig.switchMask(false);
				sceneConfig.switchBling(false);
				sceneConfig.onPasterChanged(pasterIndex, distortId);
				stickerCalculateProxy.updateCurrentDistort(false, sceneConfig.getCurrentDistortId());
				resetDistortIfNeeded();
				detectManager.setDetectWhiteList(null);
			} else {

				currentPasterId = paster.id + "";
				currentPasterTypeId = paster.type_id;

				// 拍同款 umeng 同款切换统计
				StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_paster_dypage_click);
				ContentValues c = new ContentValues();
				c.put("dypaster_id", currentPasterId);
				StatisticsUtil.post(this, R.string.um_client_camera_pic_paster_dypage_click, c);
				mRenderer.getStickerHandler().resetStickerDrawFrame();
				stickerShifter.loop(paster);
				this.currentSticker = paster;
				this.pasterId = paster.id;
				detectManager.appendSceneDetect(DetectFaceWorker.class.getSimpleName());
				// A mask needs both a mask-capable type and at least one mask; the flip config
				// uses the first mask's alpha.
				if (StickerManager2.hasMask(paster.type) && paster.masks != null && paster.masks.length > 0) {
					sceneConfig.switchMask(true);
					mRenderer.runOnDraw(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25517, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25517, new Class[0], Void.TYPE);
							} else {
								stickerCalculateProxy.initMaskInfo(currentSticker);
							}
						}
					});
					setMaskFlipConfig(paster.masks[0].alpha);
				} else {
					sceneConfig.switchMask(false);
				}

				distortId = ImageDistortMap.getDistortIdByKey(paster.distort);

				if (paster.bling != null) {
					String json = JSON.toJSONString(paster.bling);
					// Bling requires a bling-capable type and non-empty JSON; its native filter is
					// configured on the GL thread, and the bling texture ids come from the proxy
					// there.
					if (StickerManager2.hasBling(paster.type) && !TextUtils.isEmpty(json)) {
						sceneConfig.switchBling(true);
						mRenderer.runOnDraw(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25518, new Class[0], Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25518, new Class[0], Void.TYPE);
								} else {
									stickerCalculateProxy.initBlingInfo(currentSticker);
									MaskJni.filterSetConfig(14, json, false);
									MaskJni.filterSetData(14, null, 0, 0, null, false, 0);
									mRenderer.getBlingHandler().setTexIds(stickerCalculateProxy.getBlingTexIds());
								}
							}
						});
					} else {
						sceneConfig.switchBling(false);
					}
				} else {
					sceneConfig.switchBling(false);
				}

				if (StickerManager2.hasSticker(paster.type)) {
					sceneConfig.switchPasterSticker(true);
					mRenderer.runOnDraw(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25519, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25519, new Class[0], Void.TYPE);
							} else {
								stickerCalculateProxy.initStikcersInfo(currentSticker, "face");
							}
						}
					});
				} else {
					sceneConfig.switchPasterSticker(false);
				}

				if (distortId != -1 && StickerManager2.hasDistort(paster.type)) {
					// On low-end phones (solutionLevel 0) the big-eye distort is skipped even when
					// the paster asks for it; distortId -1 or a non-distort type also turns it
					// off.
					if (solutionLevel == 0 && distortId == LiveFilterTool.mDistortIdBigEye) {
						sceneConfig.switchPasterDistort(false);
					} else {
						sceneConfig.switchPasterDistort(true);
					}
				} else {
					sceneConfig.switchPasterDistort(false);
				}
				sceneConfig.onPasterChanged(pasterIndex, distortId);
				stickerCalculateProxy.updateCurrentDistort(false, sceneConfig.getCurrentDistortId());
			}
		}
	}

	/**
	 * On flip-listed phones using camera 1 the mask is configured with (1, 1), otherwise (0, 0);
	 * the alpha is passed through.
	 */
	public void setMaskFlipConfig(int alpha) {
		if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 25430, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 25430, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			if (PhonePerformTool.isInMobileCameraFlipList() && mCameraView.getCurrentCameraId() == 1) {
				mRenderer.getMaskHandler().setMaskConfig(1, 1, alpha);
			} else {
				mRenderer.getMaskHandler().setMaskConfig(0, 0, alpha);
			}
		}
	}

	/**
	 * Each view is null-checked because beautyView is inflated lazily and this can run before
	 * initViews; headerView is assumed to have its menu popup.
	 */
	private void setDoubleTapDisabled(boolean v) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (v ? 1 : 0)))}, this, changeQuickRedirect, false, 25431, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (v ? 1 : 0)))}, this, changeQuickRedirect, false, 25431, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (pasterView != null) {
				pasterView.setDisableDoubleTap(v);
			}
			if (filterView != null) {
				filterView.setDisableDoubleTap(v);
			}
			if (beautyView != null) {
				beautyView.setDisableDoubleTap(v);
			}
			if (headerView != null) {
				headerView.getMenuPopupWindow().setDisableDoubleTap(v);
			}
		}
	}

	// =====================================Life Circle=========================================
	@Override
	public boolean fitSystemWindows() {
		return false;
	}

	/**
	 * Registers for bus events once, then runs the init steps in their required order.
	 * DetectManager and StickerShifter are created after initListeners because only later
	 * callbacks use them. The preview callback is installed last, once everything it touches
	 * exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25395, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 25395, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);

			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			initIntentParams();
			initViews();
			initRenderer();
			initDebugOverlay();
			initListeners();

			detectManager = new DetectManager();
			stickerShifter = new StickerShifter();
			setCameraPreviewCallback(previewCallback);

			// Deferred with post so the screen ratio is computed from the root size after the
			// current queued work, and the preview ratio starts equal to it.
			getContainer().post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25516, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25516, new Class[0], Void.TYPE);
					} else {
						screenRatio = (float) (mRootWidth) / (float) (mRootHeight);
						previewRatio = screenRatio;

						uiStyleDark = true;
					}
				}
			});
			StickerManager2.getInstance().deletePasterFolderForCompat();
		}
	}

	public boolean isHasStartActivity() {
		return startedActivity;
	}

	/**
	 * Clears startedActivity so the next launch is allowed. The first resume starts the camera 10
	 * ms later and then, if requested, slides in the paster panel; later resumes start the camera
	 * at once and reset the distort id. Sticker animation and any screen recording resume.
	 */
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25396, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25396, new Class[0], Void.TYPE);
		} else {
			super.onResume();
			startedActivity = false;
			if (mIsFirstCome) {
				getContainer().postDelayed(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25528, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25528, new Class[0], Void.TYPE);
						} else {
							mCameraView.onResume();
							mIsFirstCome = false;
							new CameraFrameRateStat().report();
							mCameraView.post(new Runnable() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void run() {
									if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25529, new Class[0], Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25529, new Class[0], Void.TYPE);
									} else if (mShowLivePaster) {
										animatePasterPanel(true, 100);
									}
								}
							});
						}
					}
				}, 10);
			} else {
				mCameraView.onResume();
				if (stickerCalculateProxy != null) {
					stickerCalculateProxy.resetDistortId();
				}
			}
			stickerShifter.pause(false);

			if (videoRecorder.getIsRecord()) {//如果是录屏
				videoRecorder.resumeRecord();
			}
		}
	}

	/**
	 * Only when sceneConfig needs no face detection is the distort id reset, so no face-based
	 * distort lingers without a face.
	 */
	private void resetDistortIfNeeded() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25397, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25397, new Class[0], Void.TYPE);
		} else {
			if (stickerCalculateProxy != null) {
				if (!sceneConfig.isNeedFaceDetect(false)) {//不捕脸时重置形变id
					stickerCalculateProxy.resetDistortId();
				}
			}
		}
	}

	/**
	 * Shared sticker and filter listeners are cleared only when finishing; downloads, the
	 * countdown and screen recording are stopped or paused on every pause.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25398, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25398, new Class[0], Void.TYPE);
		} else {
			super.onPause();
			stickerShifter.pause(true);
			if (isFinishing()) {
				StickerManager2.getInstance().clear();
			}
			if (isFinishing()) {
				InFilterManager.getIns().clearListener("camera");
			}
			pasterView.cancelDownloadZips();
			stopCountDown();
			if (videoRecorder.getIsRecord()) { //录屏的话暂停录屏
				videoRecorder.pauseRecord();
			}
		}
	}

	/**
	 * Releases everything the activity registered: the filter config listener, bus subscription,
	 * sticker shifter, camera and photo views, pending handler messages, the scene listener and
	 * the rotate listener, plus shared sticker and filter state.
	 */
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25399, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25399, new Class[0], Void.TYPE);
		} else {
			super.onDestroy();

			removeConfigListener(filterView);
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}

			stickerShifter.finish(true);

			if (mCameraView != null) {
				mCameraView.quit();
			}
			if (photoGraphView != null) {
				photoGraphView.quit();
			}

			if (countdownHandler != null) {
				countdownHandler.removeCallbacksAndMessages(null);
			}

			if (sceneConfig != null) {
				sceneConfig.setSceneConfigChangeListener(null);
			}

			rotateListener.unregister();

			PasterAdapter.sSelectPasterId = -1;
			StickerManager2.getInstance().clear();
			InFilterManager.getIns().clearListener("camera");
		}
	}

	/**
	 * Every result refreshes the filter. Request 1030 stops there. For 4097 (the editor started in
	 * gotoEdit) with RESULT_OK, the first returned photo replaces publishPhoto, is registered with
	 * PublishHelper unless the source is "add photo", and its publish file is shown in the photo
	 * view.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 25400, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 25400, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
		} else {
			super.onActivityResult(requestCode, resultCode, intent);
			sceneConfig.onFilterRefresh();
			if (requestCode == 1030) {
				return;
			}
			if (requestCode == 4097) {
				if (resultCode == RESULT_OK && intent != null && intent.getExtras() != null) {
					Serializable photos = intent.getExtras().getSerializable("mPhotos");
					if (photos != null) {
						List<BeanPublishPhoto> mPhotos = (List<BeanPublishPhoto>) photos;
						if (mPhotos != null && mPhotos.size() > 0) {
							publishPhoto = mPhotos.get(0);
						} else {
							return;
						}
						if (!"gallery_from_publish_add".equals(sourceFrom)) {
							PublishHelper.getInstance().initPublish(publishPhoto, false);
						}
						if (publishPhoto.mPathPublish != null) {
							String path = publishPhoto.mPathPublish.filePath;
							if (!TextUtils.isEmpty(path)) {
								photoGraphView.loadCameraPhotoGlide(path);
							}
						}
					}
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GalleryToPublishEvent event) {
	}

	/**
	 * Closes the camera when the album flow asks for it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishAlbumEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25432, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25432, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
		} else {
			if (event != null && event.isFinishCamera()) {
				finish();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HideLivePasterEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25433, new Class[]{HideLivePasterEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25433, new Class[]{HideLivePasterEvent.class}, Void.TYPE);
		} else {
			if (pasterView.getVisibility() == View.VISIBLE) {
				setPasterPanelShown(false);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HideLiveFilterEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25434, new Class[]{HideLiveFilterEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25434, new Class[]{HideLiveFilterEvent.class}, Void.TYPE);
		} else {
			if (filterView.getVisibility() == View.VISIBLE) {
				animateFilterPanel(false, 100);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LiveFlingEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25435, new Class[]{LiveFlingEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25435, new Class[]{LiveFlingEvent.class}, Void.TYPE);
		} else {
			// Flings are ignored while the bottom bar is in small mode; positive X velocity
			// selects the previous filter.
			if (getBottomView().isSmallMode()) return;

			if (event.velocityX > 0) {
				switchFilter(true);
			} else {
				switchFilter(false);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeletePasterVisibleChangedEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25436, new Class[]{DeletePasterVisibleChangedEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25436, new Class[]{DeletePasterVisibleChangedEvent.class}, Void.TYPE);
		} else {
			// While the delete-paster target is visible, header, floating record button and theme
			// capsule are hidden so they do not overlap it.
			if (event.isVisible) {
				headerView.setVisibility(View.INVISIBLE);
				suspendView.setVisibility(View.INVISIBLE);
				if (themeInfoLayout != null && themeInfoLayout.getVisibility() == View.VISIBLE) {
					themeInfoLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				headerView.setVisibility(View.VISIBLE);
				suspendView.setVisibility(View.VISIBLE);
				if (themeInfoLayout != null && themeInfoLayout.getVisibility() != View.VISIBLE) {
					themeInfoLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HideLiveBeautyEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25437, new Class[]{HideLiveBeautyEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25437, new Class[]{HideLiveBeautyEvent.class}, Void.TYPE);
		} else {
			if (beautyView != null && beautyView.getVisibility() == View.VISIBLE) {
				animateBeautyPanel(false, 100);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SwitchCameraEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25438, new Class[]{SwitchCameraEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25438, new Class[]{SwitchCameraEvent.class}, Void.TYPE);
		} else {
			StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_double_click);
			StatisticsUtil.post(this, R.string.um_client_camera_pic_double_click);
			StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_switch_camera);
			// Sets the preview delay count on the texture handler before switching cameras. Unlike
			// onSwitchCamera, this path does not lock double tap.
			mRenderer.getTexturePrepareHandler().setPreviewDelayCount(5);
			mCameraView.switchCamera();
			stopCountDown();
		}
	}

	/**
	 * 刷新滤镜
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshFilterSettingEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25439, new Class[]{RefreshFilterSettingEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25439, new Class[]{RefreshFilterSettingEvent.class}, Void.TYPE);
		} else {
			if ("camera".equals(event.type) && filterView != null) {
				filterView.refreshFilter(event.filterResList);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StopDelayEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25440, new Class[]{StopDelayEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25440, new Class[]{StopDelayEvent.class}, Void.TYPE);
		} else {
			stopCountDown();
		}
	}

	/**
	 * Ticks counted by countdownHandler after a shake; shakeDelayActive makes previewCallback skip
	 * face detection until the ticks run out.
	 */
	private int shakeTickCount;
	private boolean shakeDelayActive = false;

	/**
	 * Main-thread handler. Message 0 ticks every 100 ms after a shake: first delivery at 100 ms
	 * with count 0, then 1..6, and the seventh delivery (about 700 ms) clears shakeDelayActive.
	 * Message 1 refreshes the debug CPU and free-memory text (bytes / 1,000,000) every second
	 * while DEBUG and the text view exist.
	 */
	private Handler countdownHandler = new Handler() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 25498, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 25498, new Class[]{Message.class}, Void.TYPE);
			} else {
				switch (msg.what) {
					case 0:
						if (shakeTickCount < 6) {
							shakeTickCount++;
							sendEmptyMessageDelayed(0, 100);
						} else {
							shakeDelayActive = false;
							removeMessages(0);
						}
						break;
					case 1:
						if (Constants.DEBUG && debugText != null) {
							cpuFreq = CPUTool.getCurCpuFreq();
							debugText.setText(debugPrefix + "CurrFre:" + cpuFreq + " kHZ. \nfree:" + Runtime.getRuntime().freeMemory() / 1000000);
							sendEmptyMessageDelayed(1, 1000);
						}
						break;
					default:
						break;
				}
			}
		}
	};

	/**
	 * Only mode 112 starts the shake delay; a repeat shake restarts the tick count.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShakeEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25441, new Class[]{ShakeEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25441, new Class[]{ShakeEvent.class}, Void.TYPE);
		} else {
			switch (event.mode) {
				case 112:
					shakeDelayActive = true;
					shakeTickCount = 0;
					countdownHandler.removeMessages(0);
					countdownHandler.sendEmptyMessageDelayed(0, 100);
					break;
				default:
					break;
			}
		}
	}

	// ================================ICameraProvider begin================================


	@Override
	public Context getContext() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25442, new Class[0], Context.class)) {
			return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25442, new Class[0], Context.class);
		} else {
			return getApplicationContext();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public RootView getRootView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25443, new Class[0], RootView.class)) {
			return (RootView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25443, new Class[0], RootView.class);
		} else {
			return this.getContainer();
		}
	}

	@Override
	public IHeadViewAction getHeaderView() {
		return this.headerView;
	}

	@Override
	public IBottomViewAction getBottomView() {
		return this.bottomView;
	}

	@Override
	public PhotobarView getPhotobarView() {
		return null;
	}

	@Override
	public FilterView getFilterView() {
		return this.filterView;
	}

	@Override
	public CameraPreviewLayout getPreviewLayout() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25444, new Class[0], CameraPreviewLayout.class)) {
			return (CameraPreviewLayout) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25444, new Class[0], CameraPreviewLayout.class);
		} else {
			return this.getCameraPreviewLayout();
		}
	}

	@Override
	public CameraInterface.Parameter getParameters() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25445, new Class[0], CameraInterface.Parameter.class)) {
			return (CameraInterface.Parameter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25445, new Class[0], CameraInterface.Parameter.class);
		} else {
			return this.getCameraParameters();
		}
	}

	/**
	 * Preview aspect as width / height; 0.75 is 3:4. Updated by onRatioSwitch and full-screen
	 * surface changes, and used for composing and laying out stickers.
	 */
	private float previewRatio = 0.75F;//当前的比例
	private int previewRatioTop = 0;//当前比例的TopMargin
	private float screenRatio = 1.0f;//当前屏幕的比例
	/**
	 * 0 on low-end phones, else the server's level; overwritten by getSolutionLevel.
	 */
	private int solutionLevel = 1;//0 低配机 1 高配机

	@Override
	public int getRadioTop() {
		return previewRatioTop;
	}

	@Override
	public float getRadio() {
		return previewRatio;
	}

	@Override
	public IPhotoTakeAction getPhotoTakeImpl() {
		return sceneConfig;
	}

	@Override
	public int getPasterId() {
		return pasterId;
	}

	@Override
	public int getCurrentCameraId() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25446, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25446, new Class[0], Integer.TYPE);
		} else {
			return getCameraId();
		}
	}

	/**
	 * The preference accessors create statusManager on demand, so they work even if called before
	 * initIntentParams.
	 */
	@Override
	public int getSPStatus(String key, int defaultStatus) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultStatus)}, this, changeQuickRedirect, false, 25447, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultStatus)}, this, changeQuickRedirect, false, 25447, new Class[]{String.class, Integer.TYPE}, Integer.TYPE);
		} else {
			if (statusManager == null) {
				statusManager = new StatusManager(this);
			}
			return statusManager.getSPStatus(key, defaultStatus);
		}
	}

	@Override
	public void setSPStatus(String key, int value) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 25448, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 25448, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
		} else {
			if (statusManager == null) {
				statusManager = new StatusManager(this);
			}
			statusManager.setSPStatus(key, value);
		}
	}

	@Override
	public void setSPStatus(String key, boolean value) {
		if (PatchProxy.isSupport(new Object[]{key, new Byte(((byte) (value ? 1 : 0)))}, this, changeQuickRedirect, false, 25449, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, new Byte(((byte) (value ? 1 : 0)))}, this, changeQuickRedirect, false, 25449, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
		} else {
			if (statusManager == null) {
				statusManager = new StatusManager(this);
			}
			statusManager.setSPStatusBoolean(key, value);
		}
	}

	@Override
	public String getSPStatus(String key, String defValue) {
		if (PatchProxy.isSupport(new Object[]{key, defValue}, this, changeQuickRedirect, false, 25450, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{key, defValue}, this, changeQuickRedirect, false, 25450, new Class[]{String.class, String.class}, String.class);
		} else {
			if (statusManager == null) {
				statusManager = new StatusManager(this);
			}
			return statusManager.getSPStatusString(key, defValue);
		}
	}

	@Override
	public void setSPStatus(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 25451, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 25451, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			if (statusManager == null) {
				statusManager = new StatusManager(this);
			}
			statusManager.setSPStatusString(key, value);
		}
	}

	@Override
	public boolean getIsFromGallery() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25452, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25452, new Class[0], Boolean.TYPE);
		} else {
			return "camera_from_publish_gallery".equals(sourceFrom);
		}
	}

	@Override
	public ICamMenuCallBack getMenuCallback() {
		return this;
	}

	@Override
	public void setParameter(CameraInterface.Parameter parameter, boolean needReSetting) {
		if (PatchProxy.isSupport(new Object[]{parameter, new Byte(((byte) (needReSetting ? 1 : 0)))}, this, changeQuickRedirect, false, 25453, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{parameter, new Byte(((byte) (needReSetting ? 1 : 0)))}, this, changeQuickRedirect, false, 25453, new Class[]{CameraInterface.Parameter.class, Boolean.TYPE}, Void.TYPE);
		} else {
			setCameraParameters(parameter, needReSetting);
		}
	}

	@Override
	public void setPhotoGraphViewSize(int top, int bottom, int seperator) {
		//donothing
	}

	@Override
	public void setAlbumHideViewBackground(String color) {
		//donothing
	}

	/**
	 * One-shot: the first non-null guide paster clears mShowLivePaster, and it is applied (as
	 * index 1) only if the panel has not yet reported a fetch.
	 */
	@Override
	public void setPasterGuide(BeanStickerTemplateLocal paster) {
		if (PatchProxy.isSupport(new Object[]{paster}, this, changeQuickRedirect, false, 25454, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paster}, this, changeQuickRedirect, false, 25454, new Class[]{BeanStickerTemplateLocal.class}, Void.TYPE);
		} else {
			if (!mShowLivePaster || paster == null) return;
			mShowLivePaster = false;
			if (firstPasterPending) {
				pasterIndex = 1;
				applyPaster(paster);
			}
		}
	}

	@Override
	public void switchToCameraPreviewMode() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25455, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25455, new Class[0], Void.TYPE);
		} else {
			switchUIMode(UI_MODE_PREVIEW);
		}
	}

	/**
	 * Reopening the camera also releases a capture lock left by an earlier shot.
	 */
	@Override
	public void openCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25456, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25456, new Class[0], Void.TYPE);
		} else {
			mCameraView.openCamera(getCurrentCameraId());
			isTakingPhoto = false;
		}
	}

	@Override
	public void switchToPhotoPreviewMode(String guideImagePath) {
		if (PatchProxy.isSupport(new Object[]{guideImagePath}, this, changeQuickRedirect, false, 25457, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{guideImagePath}, this, changeQuickRedirect, false, 25457, new Class[]{String.class}, Void.TYPE);
		} else {
			switchUIMode(UI_MODE_PHOTO);
		}
	}

	@Override
	public void gotoPreviewMode() {
		// do nothing
	}


	@Override
	public void backToNormal() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25458, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25458, new Class[0], Void.TYPE);
		} else {
			this.headerView.showHeadMenuBar(true);
			this.headerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 800 ms after the first filter loads, and only if the activity is still alive, applies it
	 * with the prompt animation and fades out the capture hint, removing it at the end.
	 */
	@Override
	public void onFilterInited(final FilterInfo info) {
		if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 25459, new Class[]{FilterInfo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 25459, new Class[]{FilterInfo.class}, Void.TYPE);
		} else {
			if (filterPrompt == null) {
				return;
			}
			filterPrompt.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25520, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25520, new Class[0], Void.TYPE);
					} else {
						if (!mDestroyed) {
							applyFilter(info, true);

							Animation animation = AnimationUtils.loadAnimation(RecordCameraActivity.this, R.anim.rec_cam_toast_fade_out);
							captureToast.startAnimation(animation);
							animation.setAnimationListener(new Animation.AnimationListener() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 25521, new Class[]{Animation.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 25521, new Class[]{Animation.class}, Void.TYPE);
									} else {
										captureToast.setVisibility(View.GONE);
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
						}
					}
				}
			}, 800);
		}
	}

	private StatusManager statusManager;

	@Override
	public void onFilterChanged(FilterInfo info) {
		if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 25460, new Class[]{FilterInfo.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 25460, new Class[]{FilterInfo.class}, Void.TYPE);
		} else {
			applyFilter(info, false);
		}
	}

	private FilterInfo currentFilter;
	private int lastFilterIndex = -1;
	private String lastFilterName;

	/**
	 * Always hands the filter to sceneConfig first. The prompt then shows the name: the first call
	 * records index and name; later calls with the same index return without a prompt; otherwise
	 * the direction is currentIndex > lastIndex, inverted on wrap-around between 0 and
	 * filterCount. Example with filterCount 9: 9 → 0 is forward, 0 → 9 is backward.
	 */
	private void applyFilter(FilterInfo info, boolean animate) {
		if (PatchProxy.isSupport(new Object[]{info, new Byte(((byte) (animate ? 1 : 0)))}, this, changeQuickRedirect, false, 25461, new Class[]{FilterInfo.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{info, new Byte(((byte) (animate ? 1 : 0)))}, this, changeQuickRedirect, false, 25461, new Class[]{FilterInfo.class, Boolean.TYPE}, Void.TYPE);
		} else {
			currentFilter = info;

			sceneConfig.onFilterChanged(info);

			if (filterPrompt == null) {
				return;
			}
			if (lastFilterIndex != -1 && !TextUtils.isEmpty(lastFilterName)) {
				int filterCount = filterView.maxIndexOfFilterList();
				int currentIndex = filterView.indexOfFilterInfo(info);
				if (currentIndex == lastFilterIndex) {
					return;
				}
				boolean forward = currentIndex > lastFilterIndex;
				String from = forward ? lastFilterName : info.name;
				String to = forward ? info.name : lastFilterName;
				// 首尾循环切换时方向反转
				boolean backward = lastFilterIndex == 0 && currentIndex == filterCount || lastFilterIndex == filterCount && currentIndex == 0;
				forward ^= backward;
				lastFilterIndex = currentIndex;
				lastFilterName = info.name;

				filterPrompt.onFilterSwitch(forward, info.name, animate);
			} else {
				lastFilterIndex = filterView.indexOfFilterInfo(info);
				lastFilterName = info.name;

				filterPrompt.onFilterSwitch(false, info.name, animate);
			}

		}

	}

	/**
	 * Double tap stays disabled until onCameraOpen re-enables it, and any countdown is cancelled.
	 */
	@Override
	public void onSwitchCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25462, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25462, new Class[0], Void.TYPE);
		} else {
			mRenderer.getTexturePrepareHandler().setPreviewDelayCount(5);
			mCameraView.switchCamera();
			setDoubleTapDisabled(true);
			stopCountDown();
		}
	}

	//切换滤镜
	@Override
	public void switchFilter(boolean isPrevious) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (isPrevious ? 1 : 0)))}, this, changeQuickRedirect, false, 25463, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (isPrevious ? 1 : 0)))}, this, changeQuickRedirect, false, 25463, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (photoGraphView.getVisibility() == View.VISIBLE) {
				return;
			} else {
				int what = isPrevious ? 4001 : 4002;
				if (mCameraView.getCurrentCameraId() == 1) {
					StatisticsUtil.Umeng.onEvent(this, R.string.um_before_switch_fliter);
				} else {
					StatisticsUtil.Umeng.onEvent(this, R.string.um_after_switch_fliter);
				}
				this.notifyConfigChanged(what);
			}
		}
	}

	/**
	 * Indicator 2 is the paster panel, 6 beauty and 3 filter. Gesture 1 shows a panel; for beauty
	 * and filter any other gesture toggles it, while the paster case only reacts to gesture 1.
	 */
	public void onIndicatorClick(View indicatorView, int indicatorType, int gesture) {
		if (PatchProxy.isSupport(new Object[]{indicatorView, new Integer(indicatorType), new Integer(gesture)}, this, changeQuickRedirect, false, 25464, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{indicatorView, new Integer(indicatorType), new Integer(gesture)}, this, changeQuickRedirect, false, 25464, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			switch (indicatorType) {
				case 2:
					if (gesture == 1) {
						setPasterPanelShown(true);
					} else if (gesture == 1) {
						setPasterPanelShown(false);
					}
					break;
				case 6:
					if (gesture == 1) {
						animateBeautyPanel(true, 300);
					} else if (gesture == 1) {
						animateBeautyPanel(false, 300);
					} else {
						animateBeautyPanel(!(beautyView != null && beautyView.isShowing()), 300);
					}
					break;
				case 3:
					StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_filter_click);
					StatisticsUtil.post(this, R.string.um_client_camera_pic_filter_click);

					int animHeight = filterView.getAnimHeight();
					if (gesture == 1) {
						animateFilterPanel(true, 300);
					} else if (gesture == 1) {
						animateFilterPanel(false, 300);
					} else {
						animateFilterPanel(!filterView.isShowing(), 300);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * For the panel buttons, an open header popup is dismissed first and the tap does nothing
	 * else. 1 takes a photo, 4 starts and 5 stops screen recording with statistics, 7 cancels the
	 * countdown.
	 */
	@Override
	public void onBottomClick(View view, int which, int gesture) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(which), new Integer(gesture)}, this, changeQuickRedirect, false, 25465, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Integer(which), new Integer(gesture)}, this, changeQuickRedirect, false, 25465, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			switch (which) {
				case 2:
					if (!headerView.dismissPopWindow()) {
						onIndicatorClick(view, which, gesture);
						StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_paster_click);
						StatisticsUtil.post(this, R.string.um_client_camera_pic_paster_click);
					}
					break;
				case 3:
				case 6:
					if (!headerView.dismissPopWindow()) {
						onIndicatorClick(view, which, gesture);
					}
					break;
				case 1:
					handlePhotoCapture();
					break;
				case 4: //按下录屏
					StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_longpress);
					ContentValues values = new ContentValues();
					values.put("dypaster_id", currentPasterId);
					values.put("filter_id", filterView.getCurrentFilterKey());
					values.put("beauty_id", beautyMode);
					StatisticsUtil.post(getApplicationContext(), R.string.um_client_camera_pic_longpress, values);

					startVideoRecord();
					break;
				case 5://放开录屏
					StatisticsUtil.Umeng.onEvent(R.string.um_client_video_clickendshoot_30);
					ContentValues contentValues = new ContentValues();
					contentValues.put("paster_id", currentPasterId);
					contentValues.put("filter_id", filterView.getCurrentFilterKey());
					StatisticsUtil.post(getApplicationContext(), R.string.um_client_video_clickendshoot_30, contentValues);
					stopVideoRecord(false);
					break;
				case 7://取消延时拍摄
					stopCountDown();
					StatisticsUtil.ALL.onEvent(R.string.um_client_shoot_time_close_btn);

					break;

				default:
					break;
			}
		}
	}

	/**
	 * Skipped while a capture is running or within 500 ms of the last accepted tap; otherwise logs
	 * the shot and calls takePicture.
	 */
	public void handlePhotoCapture() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25466, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25466, new Class[0], Void.TYPE);
		} else if (!isTakingPhoto && !isRapidClick()) {
			ContentValues values = new ContentValues();
			values.put("dypaster_id", currentPasterId);
			values.put("filter_id", filterView.getCurrentFilterKey());
			values.put("beauty_id", beautyMode);
			StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_pic_shot_click, values);
			reportShotStats();
			takePicture();
		}
	}

	/**
	 * Below API 18 only a toast is shown. Otherwise the UI switches to video mode, the start time
	 * and current device direction are stored, recording starts and focus is triggered.
	 */
	private void startVideoRecord() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25467, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25467, new Class[0], Void.TYPE);
		} else {
			//视频
			if (Build.VERSION.SDK_INT < 18) {
				runOnUiThread(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25522, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25522, new Class[0], Void.TYPE);
						} else {
							ToastUtil.showTextShort(RecordCameraActivity.this, "系统版本过低,不支持录视频");
						}
					}
				});
			} else {
				switchUIMode(UI_MODE_VIDEO);
				recordStartTime = System.currentTimeMillis();
				mRenderer.setCameraDegreeRecord(Accelerometer.getDirection());
				videoRecorder.startRecord();
				mCameraManager.triggerFocus(true);
			}

		}
	}

	/**
	 * Stops the recorder; a clip shorter than 1000 ms (e.g. 800 ms) loses its path and its file is
	 * deleted on the UI thread. beOnPause is passed to the recorder unchanged.
	 */
	private void stopVideoRecord(boolean beOnPause) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (beOnPause ? 1 : 0)))}, this, changeQuickRedirect, false, 25468, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (beOnPause ? 1 : 0)))}, this, changeQuickRedirect, false, 25468, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			if (Build.VERSION.SDK_INT >= 18) {
				long recordTime = System.currentTimeMillis() - recordStartTime;
				videoRecorder.stopRecord(beOnPause);
				if (recordTime < 1000) {
					final String shortVideoPath = videoRecorder.getFilePath();
					videoRecorder.setFilePath("");
					runOnUiThread(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25523, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25523, new Class[0], Void.TYPE);
							} else {
								FileUtil.delete(shortVideoPath);
							}
						}
					});
				}
			}

		}
	}


	// ===============================Draft Callback Begin===============================
	@Override
	public void onDraftClick(View view, int rid) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(rid)}, this, changeQuickRedirect, false, 25469, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, new Integer(rid)}, this, changeQuickRedirect, false, 25469, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
		} else {
			// Choice 0 continues the draft: hand-off data and tags are cleared, the photo editor
			// opens with a bottom-in transition, and the camera closes and finishes. Choice 1
			// resets the saved publish preferences.
			if (rid == 0) {
				clearPassData();

				//删除话题
				if (BigObject.Tag.sPhotoTag != null) {
					BigObject.Tag.sPhotoTag.clear();
				}
				StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_fabufail_keeponfabu20);

				ParamBuilder builder = Router.buildParams().withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
				if (fromNewGuide) {
					builder.withBoolean("from_new_guide", true);
				}
				builder.toActivity(this, "publish2/photoedit");
				mCameraView.closeCamera();
				this.finish();
			} else if (rid == 1) {
				PublishHelper.getInstance(this.getApplicationContext()).resetSharePreference();
			}
		}
	}

	/**
	 * Back closes the topmost layer first: photo preview, paster panel, filter panel, beauty
	 * panel, header popup. Only when none is open does it leave: clearing tags for the default
	 * source, stopping any recording, and clearing the one-time publish-guide flag.
	 */
	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25470, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25470, new Class[0], Void.TYPE);
		} else if (photoGraphView.getVisibility() == View.VISIBLE) {
			photoGraphView.goBack();
		} else if (pasterView.getVisibility() == View.VISIBLE) {
			setPasterPanelShown(false);
		} else if (filterView.isShowing()) {
			animateFilterPanel(false, 100);
		} else if (beautyView != null && beautyView.isShowing()) {
			animateBeautyPanel(false, 100);
		} else if (!headerView.dismissPopWindow()) {
			if ("camera_from_one_key_use".equals(sourceFrom)) {
				if (BigObject.Tag.sPhotoTag != null) {
					BigObject.Tag.sPhotoTag.clear();
				}
				BigObject.Tag.sPhotoTag = null;
			}
			if (videoRecorder != null && videoRecorder.getIsRecord()) {//在录屏状态的时候
				stopVideoRecord(true);
			}
			super.onBackPressed();
			overridePendingTransition(0, R.anim.delegate_activity_bottom_out);

			if (LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish) {
				LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish = false;
				LoginPrefs.getInstance(getContext()).saveLoginDataToSP();
			}
		}
	}

	/**
	 * An open panel consumes any key by closing itself (for the paster panel, the delete target
	 * first). Otherwise both volume keys take a photo unless a shot or a recording is in progress,
	 * and are always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 25471, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 25471, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
		} else if (pasterView.getVisibility() == View.VISIBLE) {
			if (pasterView.isDeletePasterViewShowing()) {
				pasterView.hideDeletePasterView();
			} else {
				setPasterPanelShown(false);
			}
			return true;
		} else if (filterView.isShowing()) {
			animateFilterPanel(false, 100);
			return true;
		} else if (beautyView != null && beautyView.isShowing()) {
			animateBeautyPanel(false, 100);
			return true;
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
					if (!isTakingPhoto) {
						if (videoRecorder.getIsRecord()) {
							return true;
						}
						takePicture();
					}
					return true;
				default:
					return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * Showing the filter panel fades the bottom bar out and shrinks the floating button; the first
	 * time the guide flag is set it also shows a bubble tip, scrolls the list to the end and
	 * reports to the server. Hiding reverses the fade and enlarges the button.
	 */
	private void animateFilterPanel(boolean show, int duration) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25472, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25472, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (show) {
				filterView.show(true, duration);
				bottomView.animate().alpha(0).setDuration(duration).start();
				suspendView.setVisibility(View.VISIBLE);
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25524, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25524, new Class[0], Void.TYPE);
						} else {
							suspendView.littleAniamtion(duration);
						}
					}
				});

				if (BigObject.sShowFilterSettingGuide) {
					View tipView = findViewById(R.id.tv_filter_setting_guide);
					tipView.setVisibility(View.VISIBLE);

					int radius = DisplayUtil.dip2px(this, 3F);
					int arrowWidth = DisplayUtil.dip2px(this, 12F);
					int arrowHeight = DisplayUtil.dip2px(this, 6F);
					tipView.setBackgroundDrawable(new Bubble(radius, 0.85f, arrowWidth, arrowHeight, Bubble.DIRECTION_BOTTOM, Color.BLACK));
					filterView.scrollToEnd();
					BigObject.sShowFilterSettingGuide = false;
					filterGuideShownFlag = true;
					new HttpLauncher(this, 0, Constants.Link.HOST, "/client/filter/showguide").excute();
				}
			} else {
				filterView.hide(true, duration);
				bottomView.animate().alpha(1).setDuration(duration).start();
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25525, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25525, new Class[0], Void.TYPE);
						} else {
							suspendView.bigAnimation(duration);
						}
					}
				});
			}
		}
	}

	/**
	 * Inflates the beauty panel from its ViewStub on first use and attaches the listener and
	 * status manager; after that it animates like the filter panel.
	 */
	private void animateBeautyPanel(boolean show, int duration) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25473, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25473, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (beautyView == null) {
				ViewStub beautyStub = (ViewStub) findViewById(R.id.live_beauty_stub);
				beautyStub.inflate();

				beautyView = (BeautyView) findViewById(R.id.live_beauty);
				beautyView.setBeautyChangeListener(beautyChangeListener);
				beautyView.setStatusManager(this.statusManager);
			}
			if (show) {
				beautyView.show(true, duration);
				bottomView.animate().alpha(0).setDuration(duration).start();
				suspendView.setVisibility(View.VISIBLE);
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25526, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25526, new Class[0], Void.TYPE);
						} else {
							suspendView.littleAniamtion(duration);
						}
					}
				});
			} else {
				beautyView.hide(true, duration);
				bottomView.animate().alpha(1).setDuration(duration).start();
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25527, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25527, new Class[0], Void.TYPE);
						} else {
							suspendView.bigAnimation(duration);
						}
					}
				});
			}
		}
	}

	private void setPasterPanelShown(boolean show) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (show ? 1 : 0)))}, this, changeQuickRedirect, false, 25474, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (show ? 1 : 0)))}, this, changeQuickRedirect, false, 25474, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			animatePasterPanel(show, 100);
		}
	}

	/**
	 * Running animations on all three views are cancelled first, so a new slide starts from the
	 * current position. Show puts the panel one height below and slides it to 0, with a plain
	 * listener so a leftover hide listener cannot set GONE after the slide-in. Hide slides down
	 * and sets GONE on end or cancel. The filter panel is faded only if it was open (translationY
	 * 0).
	 */
	private void animatePasterPanel(boolean show, int duration) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25475, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (show ? 1 : 0))), new Integer(duration)}, this, changeQuickRedirect, false, 25475, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			boolean filterShown = filterView.getTranslationY() == 0;
			pasterView.animate().cancel();
			bottomView.animate().cancel();
			filterView.animate().cancel();
			int height = pasterView.getRealHeightPx();
			if (show) {
				pasterView.setTranslationY(height);
				pasterView.setVisibility(View.VISIBLE);
				pasterView.animate().translationY(0).setDuration(duration).setListener(new DefaultAnimatorListener()).start();
				if (filterShown) {
					filterView.animate().alpha(0).setDuration(duration).start();
				}
				bottomView.animate().alpha(0).setDuration(duration).start();
				suspendView.setVisibility(View.VISIBLE);
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25532, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25532, new Class[0], Void.TYPE);
						} else {
							suspendView.littleAniamtion(duration);
						}
					}
				});
				pasterView.switchPaster();
			} else {
				pasterView.animate().translationY(height).setDuration(duration).setListener(new DefaultAnimatorListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onAnimationEnd(Animator animation) {
						if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 25533, new Class[]{Animator.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 25533, new Class[]{Animator.class}, Void.TYPE);
						} else {
							super.onAnimationEnd(animation);
							pasterView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationCancel(Animator animator) {
						if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 25534, new Class[]{Animator.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 25534, new Class[]{Animator.class}, Void.TYPE);
						} else {
							super.onAnimationCancel(animator);
							pasterView.setVisibility(View.GONE);
						}
					}
				}).start();
				if (filterShown) {
					filterView.animate().alpha(1).setDuration(duration).start();
				}
				bottomView.animate().alpha(1).setDuration(duration).start();
				suspendView.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25535, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25535, new Class[0], Void.TYPE);
						} else {
							suspendView.bigAnimation(duration);
						}
					}
				});
			}
		}
	}


	/**
	 * Time of the last accepted capture tap.
	 */
	private long lastClickTime = 0;

	/**
	 * Returns true when under 500 ms have passed since the last accepted tap, without moving that
	 * time. Example: taps at t, t+300, t+600 are accepted, rejected, accepted.
	 */
	private boolean isRapidClick() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25476, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25476, new Class[0], Boolean.TYPE);
		} else {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastClickTime > 500L) {
				lastClickTime = currentTime;
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public CommonRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	public CommonRenderer getCommonRender(){
		return mRenderer;
	}

	@Override
	public ShapeObjectDetect getShapeObjectDetect(){
		return null;
	}

	/**
	 * Not the GL queue: tasks go to mRunOnPreview and run on the preview thread after the next
	 * detected frame.
	 */
	@Override
	public void runOnDraw(final Runnable runnable) {
		if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 25477, new Class[]{Runnable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 25477, new Class[]{Runnable.class}, Void.TYPE);
		} else {
			mRunOnPreview.add(runnable);
		}
	}

	/**
	 * Runs all of the pending operations added by the method
	 * {@link #runOnDraw(Runnable)}.
	 */
	@Override
	public void runAll(ConcurrentLinkedQueue<Runnable> queue) {
		if (PatchProxy.isSupport(new Object[]{queue}, this, changeQuickRedirect, false, 25478, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{queue}, this, changeQuickRedirect, false, 25478, new Class[]{ConcurrentLinkedQueue.class}, Void.TYPE);
		} else {
			while (!queue.isEmpty()) {
				queue.poll().run();
			}
		}
	}

	@Override
	public void onFaceDetected(int faceCount, int width, int height, int orientation, FaceInfo faceInfo) {

	}

	@Override
	public void onFlatDetected(SmoothObjectInfo smoothObjectInfo) {

	}

	@Override
	public void onOvalDetected(List<EcllipseObjectInfo> ovalInfoList) {

	}

	@Override
	public void onHumanDetected(HumanObjectInfo humanObjectInfo) {

	}

	@Override
	public void onPetDetected(float[] petInfo) {

	}

	private boolean akeyUseVisible = false;
	private boolean delayEnabled = false;

	/**
	 * Does nothing unless a paster or distort is active. With a face and a paster that has
	 * stickers it advances the sticker frame. The calculation and texture updates run on the GL
	 * thread, where an exception is only logged so one bad frame does not stop rendering.
	 */
	private void drawStickerToFace(FaceInfo faceInfo, BeanStickerTemplateLocal paster, int currentCameraId, int width, int height, int degree, int direction) {
		if (PatchProxy.isSupport(new Object[]{faceInfo, paster, new Integer(currentCameraId), new Integer(width), new Integer(height), new Integer(degree), new Integer(direction)}, this, changeQuickRedirect, false, 25479, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{faceInfo, paster, new Integer(currentCameraId), new Integer(width), new Integer(height), new Integer(degree), new Integer(direction)}, this, changeQuickRedirect, false, 25479, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (!sceneConfig.isPasterOn() && !sceneConfig.isDistortOn()) return;
			// 捕到脸且道具带贴纸时切换贴纸图
			if (faceInfo != null && faceInfo.getCount() > 0 && paster != null && paster.stickers != null && paster.stickers.length > 0 && sceneConfig.isPasterStickerOn()) {
				stickerShifter.switchBitmap();
			}

			mRenderer.runOnDraw(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25536, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25536, new Class[0], Void.TYPE);
					} else {
						try {
							stickerCalculateProxy.calculate(faceInfo, paster, "face", currentCameraId, width, height, degree, direction, sceneConfig.isPasterStickerOn(), sceneConfig.isMaskOn(), sceneConfig.isDistortOn());
							mRenderer.getStickerHandler().setTexIds(stickerCalculateProxy.getTexureIds("face"));
							mRenderer.getMaskHandler().setTexIds(stickerCalculateProxy.getMaskTexIds());
							mCameraManager.setFaceInfo(faceInfo, width, height);
						} catch (Exception e) {
							Log.e("drawStickerToFace", "e: " + e.getMessage());
						}
					}
				}
			});
		}
	}

	/**
	 * Called from the preview thread, so every branch posts to the UI thread. With no paster
	 * active the hint is hidden; with a face the counter and pulse reset and the hint is hidden;
	 * without a face the counter climbs to 10, and the 11th consecutive empty frame starts the
	 * pulse if it is not already running or visible.
	 */
	private void updateFaceTip(final boolean hasFace) {
		if (PatchProxy.isSupport(new Object[]{new Byte(((byte) (hasFace ? 1 : 0)))}, this, changeQuickRedirect, false, 25480, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(((byte) (hasFace ? 1 : 0)))}, this, changeQuickRedirect, false, 25480, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (!sceneConfig.isPasterOn()) {
			runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25537, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25537, new Class[0], Void.TYPE);
					} else if (noFaceHint.getVisibility() != View.GONE) {
						noFaceHint.setVisibility(View.GONE);
					}
				}
			});
		} else if (hasFace) {
			runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25538, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25538, new Class[0], Void.TYPE);
					} else {
						faceTipAnimating = false;
						noFaceFrames = 0;
						if (faceTipAnimator != null && faceTipAnimator.isRunning()) {
							faceTipAnimator.cancel();
						}
						if (noFaceHint.getVisibility() != View.GONE) {
							noFaceHint.setVisibility(View.GONE);
						}
					}
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25539, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25539, new Class[0], Void.TYPE);
					} else {
						if (noFaceFrames < 10) {
							noFaceFrames++;
						} else {
							if (!faceTipAnimating) {
								if (noFaceHint.getVisibility() != View.VISIBLE) {
									showFaceTipAnimation();
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Shows the hint and pulses the icon's alpha between 1 and 0.5 over 3000 ms, hiding the hint
	 * at the end. faceTipAnimating stays true afterward, so the pulse does not repeat until a face
	 * is seen again.
	 */
	private void showFaceTipAnimation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25481, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25481, new Class[0], Void.TYPE);
			return;
		}
		faceTipAnimating = true;
		if (faceTipAnimator != null && faceTipAnimator.isRunning()) {
			faceTipAnimator.cancel();
		}
		noFaceHint.setVisibility(View.VISIBLE);
		PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", 1F, 0.5F, 1F, 0.5F, 1F, 0.5F);
		faceTipAnimator = ObjectAnimator.ofPropertyValuesHolder(faceTipIcon, holder).setDuration(3000);
		faceTipAnimator.addListener(new Animator.AnimatorListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 25540, new Class[]{Animator.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 25540, new Class[]{Animator.class}, Void.TYPE);
				} else {
					noFaceHint.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		faceTipAnimator.start();
	}

	/**
	 * Saves sticker positions for the old layout before the ratio changes; restored in
	 * onRatioSwitchFinish.
	 */
	@Override
	public void onRatioSwitchStart(final float ratio) {
		if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25482, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25482, new Class[]{Float.TYPE}, Void.TYPE);
		} else {
			akeyUseView.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25541, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25541, new Class[0], Void.TYPE);
					} else {
						akeyUseView.savePasterInfoBeforeSwitchRatio(ratio, mRootWidth, mRootHeight);
					}
				}
			});
		}
	}

	/**
	 * Stores the ratio and top offset, forwards them to sceneConfig and picks the chrome style:
	 * below 0.75 (e.g. full screen at 0.5) is dark, 0.75 and 1.0 are not. Sticker layers are
	 * resized in a post.
	 */
	@Override
	public void onRatioSwitch(final float ratio, final int top) {
		if (PatchProxy.isSupport(new Object[]{new Float(ratio), new Integer(top)}, this, changeQuickRedirect, false, 25483, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(ratio), new Integer(top)}, this, changeQuickRedirect, false, 25483, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			akeyUseView.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25547, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25547, new Class[0], Void.TYPE);
					} else {
						akeyUseView.adjustPasterLayerLayoutParams(ratio, top, mRootWidth, mRootHeight);
					}
				}
			});
			previewRatio = ratio;
			previewRatioTop = top;
			sceneConfig.onRatioSwitch(ratio, top);
			uiStyleDark = ratio < 0.75 ? true : false;
			updateRatioUiStyle(previewRatio);
		}
	}

	/**
	 * Records the preview size and caps the camera preview height at screen height minus 60 dp: a
	 * 2340 px screen at density 3 gives 2340 − 180 = 2160, so a 2200 preview is limited to 2160.
	 * Any countdown is cancelled.
	 */
	@Override
	public void onRatioSwitchFinish(final float ratio, int previewWidth, int previewHeight) {
		if (PatchProxy.isSupport(new Object[]{new Float(ratio), new Integer(previewWidth), new Integer(previewHeight)}, this, changeQuickRedirect, false, 25484, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(ratio), new Integer(previewWidth), new Integer(previewHeight)}, this, changeQuickRedirect, false, 25484, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			this.previewWidth = previewWidth;
			this.previewHeight = previewHeight;
			// 预览高度不超过屏幕高度减去60dp
			if (mCameraView != null) {
				int previewHeightLimit = previewHeight > DisplayUtil.getScreenHeight(this) - DisplayUtil.dip2px(this, 60) ? DisplayUtil.getScreenHeight(this) - DisplayUtil.dip2px(this, 60) : previewHeight;
				mCameraView.setPreviewRect(previewWidth, previewHeightLimit);
			}
			akeyUseView.post(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25548, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25548, new Class[0], Void.TYPE);
					} else {
						akeyUseView.restorePasterInfoAfterSwitchRatio(ratio);
					}
				}
			});
			stopCountDown();
		}
	}

	@Override
	public void onBeautySwitchChanged(boolean beautyOn) {
	}

	/**
	 * Touches are swallowed while a picture is being taken; the first touch after the filter guide
	 * appears hides it and still passes through.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 25485, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 25485, new Class[]{MotionEvent.class}, Boolean.TYPE);
		} else if (mCameraView.isTakingPicture()) {
			// 拍照过程中屏蔽触摸
			return true;
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN && filterGuideShownFlag) {
				findViewById(R.id.tv_filter_setting_guide).setVisibility(View.GONE);
				filterGuideShownFlag = false;
			}
			return super.dispatchTouchEvent(event);
		}
	}


	private int previewWidth;
	private int previewHeight;

	@Override
	public GLSurfaceView getSurfaceView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25486, new Class[0], GLSurfaceView.class)) {
			return (GLSurfaceView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25486, new Class[0], GLSurfaceView.class);
		} else {
			return mCameraView.getSurfaceView();
		}
	}


	@Override
	public void setSlideProgress(float progress) {
		if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 25487, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 25487, new Class[]{Float.TYPE}, Void.TYPE);
		} else {
			bottomView.getCaptureView().onSlideVideoRecordProgress(progress);
		}
	}

	@Override
	public void setSlideRecordComplete() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25488, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25488, new Class[0], Void.TYPE);
		} else {
			bottomView.getCaptureView().onSlideVideoRecordFinish();
		}
	}

	@Override
	public void onSlideVideoRecordError() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25489, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25489, new Class[0], Void.TYPE);
		} else {
			switchUIMode(UI_MODE_PREVIEW);
			mCameraManager.triggerFocus(false);
			bottomView.getCaptureView().onSlideVideoRecordError();
		}
	}

	/**
	 * Returns to preview and opens the video preview screen with the recorded file and the beauty,
	 * face-thin, paster and filter ids; a launch exception is only printed.
	 */
	@Override
	public void onSlideVideoRecordSuccess() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25490, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25490, new Class[0], Void.TYPE);
		} else {
			mCameraManager.triggerFocus(false);
			switchUIMode(UI_MODE_PREVIEW);

			try {
				Intent intent = new Intent(this, VideoPreviewActivity2.class);
				intent.putExtra("ar_file", videoRecorder.getFilePath());
				intent.putExtra("beautyid", beautyMode + "");
				intent.putExtra("thinfaceid", beautyRatio + "");
				intent.putExtra("pasterid", currentPasterId);
				intent.putExtra("paster_tabid", currentPasterTypeId);
				intent.putExtra("lv_jing", filterView.getCurrentFilterKey());
				intent.putExtra("camera_theme", isCameraTheme);
				if (isCameraTheme) {
					intent.putExtra("CAMERA_THEME_PUBLISH_OPEN", themePublishOpen);
				}
				InLauncher.startActivity(this, intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Loads the current watermark bitmap as a texture and enables it in the renderer; with no
	 * valid bitmap the watermark is left untouched.
	 */
	public void configWatermark() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25491, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25491, new Class[0], Void.TYPE);
		} else {
			Bitmap printerBitmap = PrinterUtil.getCurrentPrinterBitmap(this);
			if (BitmapUtil.checkBitmapValid(printerBitmap)) {
				int printerTexId = OpenGLUtil.loadTexture(printerBitmap, -1, true);
				mRenderer.enableWaterPrinterVideo(true);
				mRenderer.setWaterPrinterParam(printerTexId, printerBitmap.getWidth(), printerBitmap.getHeight(), 0.001f, 0.001f, 0.2f, 100, 1.0f, 0.0f, 3);
			}
		}
	}

	@Override
	public void changeVideoSize(int previewWidth, int previewHeight, int rotation) {
		if (PatchProxy.isSupport(new Object[]{new Integer(previewWidth), new Integer(previewHeight), new Integer(rotation)}, this, changeQuickRedirect, false, 25492, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(previewWidth), new Integer(previewHeight), new Integer(rotation)}, this, changeQuickRedirect, false, 25492, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			mRenderer.changeVideoSize(previewWidth, previewHeight, rotation, getRootView().getWidth(), getRootView().getHeight());
		}
	}

	/**
	 * Returns the int saved in the view's tag, or defaultVisibility when none was saved; the
	 * branches keep the saved value as is.
	 */
	private int getTagVisibility(View view, int beforeFragmentType, int defaultVisibility) {
		if (PatchProxy.isSupport(new Object[]{view, new Integer(beforeFragmentType), new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 25493, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[]{view, new Integer(beforeFragmentType), new Integer(defaultVisibility)}, this, changeQuickRedirect, false, 25493, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
		} else {
			int visibility = defaultVisibility;
			Object tag = view.getTag(beforeFragmentType);
			if (tag != null) {
				visibility = (int) tag;
				if (visibility == View.VISIBLE) {
					visibility = View.VISIBLE;
				} else if (visibility == View.INVISIBLE) {
					visibility = View.INVISIBLE;
				} else if (visibility == View.GONE) {
					visibility = View.GONE;
				}
			}
			return visibility;
		}
	}

	/**
	 * PHOTO and VIDEO hide the effect panels (saving their visibility), lock double tap, hide
	 * header and theme capsule and close the header popup; PREVIEW restores them. A call with the
	 * current mode does nothing.
	 */
	public void switchUIMode(int uiMode) {
		if (PatchProxy.isSupport(new Object[]{new Integer(uiMode)}, this, changeQuickRedirect, false, 25494, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(uiMode)}, this, changeQuickRedirect, false, 25494, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			if (this.uiMode != uiMode) {
				this.uiMode = uiMode;
				if (uiMode == UI_MODE_PHOTO) {
					toggleEffectPanels(true);
					this.setDoubleTapDisabled(true);
					bottomView.switchUIMode(UI_MODE_PHOTO);
					headerView.dismissPopWindow();
					headerView.setVisibility(View.INVISIBLE);
					if (themeInfoLayout != null && themeInfoLayout.getVisibility() == View.VISIBLE) {
						themeInfoLayout.setVisibility(View.INVISIBLE);
					}
				} else if (uiMode == UI_MODE_VIDEO) {//录屏
					toggleEffectPanels(true);
					this.setDoubleTapDisabled(true);
					headerView.setVisibility(View.INVISIBLE);
					bottomView.switchUIMode(uiMode);
					headerView.dismissPopWindow();
					if (themeInfoLayout != null && themeInfoLayout.getVisibility() == View.VISIBLE) {
						themeInfoLayout.setVisibility(View.INVISIBLE);
					}
				} else {//主页
					toggleEffectPanels(false);
					this.setDoubleTapDisabled(false);
					headerView.setVisibility(View.VISIBLE);
					bottomView.switchUIMode(UI_MODE_PREVIEW);
					if (themeInfoLayout != null && themeInfoLayout.getVisibility() != View.VISIBLE) {
						themeInfoLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Set from the intent in initIntentParams; makes the paster panel slide in on first resume and
	 * lets one guide paster be applied.
	 */
	public boolean mShowLivePaster = false;
	private boolean isCameraTheme = false;
	private boolean themePublishOpen = false;

	private boolean isAkeyUseVisible() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25495, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25495, new Class[0], Boolean.TYPE);
		} else {
			return akeyUseView.getVisibility() == View.VISIBLE;
		}
	}

	/**
	 * At exactly 0.75 the header gets true and the bottom bar false regardless of uiStyleDark;
	 * other ratios give both uiStyleDark. The photo view always follows uiStyleDark.
	 */
	private void updateRatioUiStyle(float ratio) {
		if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25496, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 25496, new Class[]{Float.TYPE}, Void.TYPE);
		} else {
			if (ratio == 0.75F) {
				headerView.updateUIStyle(true);
				bottomView.updateUIStyle(false);
			} else {
				headerView.updateUIStyle(uiStyleDark);
				bottomView.updateUIStyle(uiStyleDark);
			}
			photoGraphView.updateUIStyle(uiStyleDark);
		}
	}

	@Override
	public int getCurrRotation() {
		return 0;
	}

	@Override
	public boolean hasAkeyUse() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25497, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25497, new Class[0], Boolean.TYPE);
		} else {
			return isAkeyUseVisible();
		}
	}

	@Override
	public View getAKeyUse() {
		return akeyUseView;
	}

	@Override
	public int[] getRootViewSize() {
		return new int[]{mRootWidth, mRootHeight};
	}

	/**
	 * Returns previewWidth and previewHeight as last set by onRatioSwitchFinish.
	 */
	@Override
	public int[] getPreviewTopBottom() {
		return new int[]{previewWidth, previewHeight};
	}
}
