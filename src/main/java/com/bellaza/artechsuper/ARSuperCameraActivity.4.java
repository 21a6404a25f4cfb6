package com.bellaza.artechsuper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.camera.R;
import com.bellaza.artech.popWindow.ARCommonPopUpWindow;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARBottomView;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artech.view.ARMenuPopupWindow;
import com.bellaza.artechsuper.arview.arbeauty.ARBeautyCoverSuit;
import com.bellaza.artechsuper.arview.slidebottom.SlideBottomBar;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.DetectManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.camera2.view.CameraPhotoView;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocess.gpu.ARSceneRenderConfig;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.rec.camera.RecCameraCaptureView;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Reached through the router under "camera/ar". Other screens, such as the eye camera, are opened
 * the same way by path.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
    /**
     * PatchProxy reads this static field to decide whether a method's body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	private ImageView hotZoneView;
    private boolean mirrored;
    private DetectManager detectManager;
	private ARBottomView bottomView;
	private ARHeaderView headerView;
    private ARScenePopView scenePopView;
    private ImageView previewImage;
    private String sceneType;
    private ARScenePopView notStartPopView;
    private CameraPhotoView cameraPhotoView;
    private BeanAR beanAR;
	private boolean previewScaled;
	private boolean fullWidthScreen;
	private boolean resultShowing;
    private boolean musicOn;
    private boolean beautyOn;
    private boolean distortOn;
    private String cachedSceneId;
    private MusicPlayer musicPlayer;
    private String currentScene;
    private Bitmap newBitmap;
    private ARCommonPopUpWindow commonPopUpWindow;
    private String pasterId;
    private boolean cameraSwitched;
    private ImageView bottomGuideButton;
    private boolean faceDetected2;
    private ARRecordToolbar recordToolbar;
    private boolean stickerEnabled;
    private Activity activity;
	private TextView captureHintText;
	private SlideBottomBar slideBottomBar;
	private ImageView recordButton;

    private StickerShifter stickerShifter;
    private final String sceneKey;
    private String channel; //渠道

    private ARBeautyCoverSuit beautyCoverSuit;
	private ARSceneRenderConfig renderConfig;
    private BeanARParseManager parseManager;
    ARSuperCameraPresenter presenter;
    private int beautyId;
    private float faceThinRatio;//脸型扭曲参数
   
    private StickerCalculateProxy stickerCalculateProxy;

	/**
	 * Wires every header, menu, bottom bar, guide, beauty and record callback. headerView,
	 * bottomView, bottomGuideButton, hotZoneView, beautyCoverSuit and recordButton are
	 * dereferenced directly, so they must all exist before this runs.
	 */
	private void setupListeners() {
		// When PatchProxy reports a replacement for this method, the call is handed over and the
		// body below is skipped. Every method and callback here starts with the same check under
		// its own index.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE);
			return;
		}
		this.headerView.setHeaderViewCallback(new ARHeaderView.ARHeaderViewCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSwitchCamera() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], Void.TYPE);
                    return;
                }
				ARSuperCameraActivity.this.unregisterSensor();
                // Panels are closed before the switch, so none stays open over the other camera's
                // preview.
                hideBeautyCoverSuit();
                if (mCameraView != null) {
					mRenderer.getStickerHandler().resetStickerDrawFrame();
					// The delay count and the sticker frame reset are set before switchCamera, so
					// they are already in place when frames from the new camera start to arrive.
					mRenderer.getTexturePrepareHandler().setPreviewDelayCount(5);
					mCameraView.switchCamera();
					mRenderer.resetAR();
					// This must follow switchCamera, because getCurrentCameraId only reports the
					// new camera after the switch.
					mRenderer.setCameraId(mCameraView.getCurrentCameraId());
					cameraSwitched = true;

					// The mask check runs against the camera now in use, so queued human frames
					// from the old camera are dropped only for scenes that use a mask background
					// on this camera.
					if (ARUtils.checkIsMaskBg(getCameraId(), beanAR)) {
						mRenderer.clearHumanQueue();
					}
					if (hotZoneView != null) {
						// Clickability depends on the camera now in use, so it is checked again
						// after every switch. setupListeners starts it as not clickable.
						hotZoneView.setClickable(isFullScreenClickable());
					}
				}
			}

			@Override
			public void onHeadBeautyClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], Void.TYPE);
                    return;
                }
                // type 0: beauty panel
                if (beautyCoverSuit.isShowing(0)) {
                    beautyCoverSuit.hideByType(0);
                    headerView.setColorStatus(false);
                } else {
                    // All panels are closed before one is opened, so at most one panel shows at a
                    // time. The header color status records whether a panel is open.
                    hideBeautyCoverSuit();
                    headerView.setColorStatus(true);
                    beautyCoverSuit.showByType(0);
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_dypaster_beauty_click30_ar);
                ContentValues contentValues = new ContentValues();
                StatisticsUtil.post(activity, R.string.um_dypaster_beauty_click30_ar, contentValues);
            }

			@Override
			public void onHeadFilterClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE);
                    return;
                }
                // type 1: filter panel
                if (beautyCoverSuit.isShowing(1)) {
                    beautyCoverSuit.hideByType(1);
                    headerView.setColorStatus(false);
                } else {
                    hideBeautyCoverSuit();
                    headerView.setColorStatus(true);
                    beautyCoverSuit.showByType(1);
                }
				StatisticsUtil.Umeng.onEvent(R.string.um_filter_button_click_ar);
				ContentValues contentValues = new ContentValues();
				contentValues.put("scene", sceneType);
				StatisticsUtil.post(activity, R.string.um_filter_button_click_ar, contentValues);

			}

			@Override
			public void onHeadEyeClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE);
                    return;
                }
                // Any failure while building or starting the eye camera intent is caught,
                // including a null ar_eye entry in beanAR. This activity then stays open, and the
                // click statistics are still posted.
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(activity, Router.getActivityClassName("camera/areye")));
                    intent.putExtra("ar_eye_model_url", beanAR.data.ar_eye.model_url);
                    intent.putExtra("ar_eye_model_v", beanAR.data.ar_eye.model_v);
                    intent.putExtra("scene", cachedSceneId);
                    intent.putExtra("arpasterId", pasterId);
                    intent.putExtra("channel", channel);
                    InLauncher.startActivity(activity, intent);
                    // On success this screen is closed, so the eye camera replaces it rather than
                    // stacking on top of it.
                    ARSuperCameraActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_camera_eye_click);
                ContentValues contentValues = new ContentValues();
                contentValues.put("scene", sceneType);
                StatisticsUtil.post(activity, R.string.um_client_ar_camera_eye_click, contentValues);
            }
		});

		this.headerView.setARMenuCallBack(new ARMenuPopupWindow.ARMenuCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSnowSwitch(int visibility, boolean nextState) {
                if (PatchProxy.isSupport(new Object[]{new Integer(visibility), new Byte(nextState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(visibility), new Byte(nextState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2959, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                setSnowEnabled(nextState);
            }

            @Override
            public void onDetectSwitch(boolean mainSwitch) {
                if (PatchProxy.isSupport(new Object[]{new Byte(mainSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(mainSwitch ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2960, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
				detectManager.mMainSwitcher = mainSwitch;
				// Without a renderer, only the detect manager's flag changes. The draw switches
				// are not touched until the next call.
				if (mRenderer != null) {
					// Sticker drawing needs both the main switch and stickerEnabled. Turning
					// detection on does not show stickers while stickerEnabled is false.
					mirrored = mainSwitch && stickerEnabled;
					mRenderer.getPasterDrawSwitcher().switchApple(mainSwitch);
					mRenderer.getPasterDrawSwitcher().switchStickerObject(mainSwitch);
					mRenderer.getPasterDrawSwitcher().switchSticker(mirrored);
					mRenderer.getPasterDrawSwitcher().switchAR(mainSwitch);
					// Distort follows distortOn, not the main switch, so a main switch toggle
					// leaves distortion as it was.
					mRenderer.getPasterDrawSwitcher().switchDistort(distortOn);
					mRenderer.getPasterDrawSwitcher().switchGreen(mainSwitch);

				}
			}

            @Override
            public void onBeautySwitch(boolean beauty) {
                if (PatchProxy.isSupport(new Object[]{new Byte(beauty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(beauty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2961, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Only the flag is stored here. Nothing else is switched at this point.
                ARSuperCameraActivity.this.beautyOn = beauty;
            }

            @Override
            public void onMusicSwitch(boolean music) {
                if (PatchProxy.isSupport(new Object[]{new Byte(music ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2962, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(music ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2962, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                ARSuperCameraActivity.this.musicOn = music;
                // The flag is stored first and then passed to the player, so both always hold the
                // same state.
                musicPlayer.setMusicOn(musicOn);
            }
		});

		this.bottomView.setBottomActionCallback(new ARBottomView.ARBottomActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onBottomBackClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE);
                    return;
                }
				// Page type 1 returns from the result view to capturing, so the result flag is
				// cleared and the capture hint shown again.
				setPageType(1);
				resultShowing = false;
				updateCaptureHint(true);
			}

			@Override
			public void onBottomDownloadClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE);
                    return;
                }
				savePhotoToAlbum();
				ARStatisticsUtil.statistics(getApplicationContext(), R.string.um_afterpaishe_newsave_photo20, sceneType);
			}

			@Override
			public void onBottomShareClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2965, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2965, new Class[0], Void.TYPE);
                    return;
                }
				ArrayMap<Integer, Runnable> shareCallbacks = new ArrayMap<>();
				ShareInfo shareInfo = new ShareInfo();
				// currentScene holds a local file path, so the share image is addressed as a file
				// URL.
				shareInfo.mImgUrl = "file://" + currentScene;
				if (parseManager.getRecognizeGuideShare() != null)
					shareInfo.mDownLoadUrl = parseManager.getRecognizeGuideShare().url;
				// If the guide share entry is missing or has an empty url, a fixed default
				// download page is used.
				if (TextUtils.isEmpty(shareInfo.mDownLoadUrl)) {
					shareInfo.mDownLoadUrl = "http://www.photoapp.example/";
				}
				shareInfo.mContent = "in的AR魔法照片";
				shareInfo.mTitle = "in";
				shareInfo.mType = 3;
				// The same callback map is filled by setShareEvent and then handed to the dialog,
				// so the events have to be set first.
				new ShareToolManager(ARSuperCameraActivity.this, shareInfo).setShareEvent(shareCallbacks);
				ShowSthUtil.showShareNewDialog(ARSuperCameraActivity.this, shareCallbacks);
				ARStatisticsUtil.statistics(getApplicationContext(), R.string.um_afterpaishe_newshare_photo20, sceneType);
			}

			@Override
			public void onBottomNext() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2966, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2966, new Class[0], Void.TYPE);
                    return;
                }
				List<String> photos = new ArrayList<>();
				photos.add(currentScene);
				String userId = LoginPrefs.getInstance(ARSuperCameraActivity.this).getLoginData().id;
				String token = LoginPrefs.getInstance(ARSuperCameraActivity.this).getLoginData()._token;
				// Publishing needs the stored login id and token. On failure only a toast is shown
				// and nothing is launched.
				boolean isSingleSuccess = PublishHelper.getInstance().initPublishNotEdit(userId, token, photos);
				if (isSingleSuccess) {
					// A value of -1 means no paster is selected, so the pasterId already held is
					// kept.
					if (stickerShifter.currentAppPasterId != -1) {
						pasterId = String.valueOf(stickerShifter.currentAppPasterId);
					}
					collectPhotoTags();
					LauncherFacade.Video.LaunchParam param = new LauncherFacade.Video.LaunchParam();
					param.sceneType = sceneType;
					param.from = "ar_camera";
                    param.ar_paster_id = pasterId;

					param.publishProtocal = getPublishProtocol();
					param.photoNum = photos.size();
					// Index 0 is the single photo passed to initPublishNotEdit above. When it is
					// null, no beauty or filter details are attached.
					BeanPublishPhoto beanPublishPhoto = PublishHelper.getInstance().getBeanPublishPhoto(0);
					if (beanPublishPhoto != null) {
						beanPublishPhoto.mLiveFilterId = beautyCoverSuit.getCurrentFilterKey();
						beanPublishPhoto.mBeautySkinId = beautyId+"";
						// String concatenation formats the float as Java prints it. For example, a
						// ratio of 0.35f is stored as "0.35", and an int id of 3 as "3".
						beanPublishPhoto.mThinFaceId =faceThinRatio+"";
					}
					// The result comes back under request code 101.
					LauncherFacade.Video.launchPublishActivityForResult(ARSuperCameraActivity.this, param, 101);
				} else {
					showToast("unknown error");
				}
			}

		});

		this.bottomGuideButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                String bgImage = parseManager.getRandomGuideBkgPath();
                commonPopUpWindow = new ARCommonPopUpWindow(activity);
                commonPopUpWindow.setBackgroundPath(bgImage);
				commonPopUpWindow.setARCommonListener(new ARCommonPopUpWindow.ARCommonListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClickMid() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Void.TYPE);
                            return;
                        }
						// Navigation happens only when the guide entry exists and has a non-empty
						// backgroud_url. The popup is dismissed either way.
						if (parseManager.getRecognizeGuideSubFixed() != null && !TextUtils.isEmpty(parseManager.getRecognizeGuideSubFixed().backgroud_url)) {
							String jumpLink = parseManager.getRecognizeGuideSubFixed().backgroud_url;
							H5AnalyzeUtils.gotoPage(activity, jumpLink, "");

						}
						commonPopUpWindow.dismiss();
					}

                    @Override
                    public void onClickRightTop() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2969, new Class[0], Void.TYPE);
                            return;
                        }
                        presenter.shareAR();
                        commonPopUpWindow.dismiss();
                    }
				});
				// Anchored at the bottom right, 16dp in from the edge and lifted by the button
				// height plus 106dp plus 10px. For example, with a 100px button at a density of 2,
				// that is 100 + 212 + 10 = 322px.
				commonPopUpWindow.showAtLocationSafely(bottomGuideButton, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dip2px(ARSuperCameraActivity.this, 16), bottomGuideButton.getHeight() + DisplayUtil.dip2px(ARSuperCameraActivity.this, 106) + 10);
			}
		});

        setRedPacketClickListener();
        // The hot zone starts as not clickable and is only enabled again on a camera switch.
        hotZoneView.setClickable(false);
		beautyCoverSuit.setBeautyListener(new ARBeautyCoverSuit.OnBeautySuitListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
			public void onSkincareChange(int id) {
                if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2970, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2970, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
					// The skin id is kept so that onBottomNext can attach it to the published
					// photo.
					beautyId = id;
                renderConfig.switchJniBeauty(true, id);
			}

			@Override
			public void onFaceThinChange(float ratio) {
				if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 2971, new Class[]{Float.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 2971, new Class[]{Float.TYPE}, Void.TYPE);
					return;
				}
					// The ratio is kept for the published photo and also passed to the sticker
					// calculator, so that stickers follow the distorted face.
					faceThinRatio =ratio;
					stickerCalculateProxy.setBeautyDistortRatio(faceThinRatio);
					      }

			@Override
			public void onFilterChanged(FilterInfo info) {
			    if(PatchProxy.isSupport(new Object[]{info} , this , changeQuickRedirect , false , 2972 , new Class[]{FilterInfo.class} ,Void.TYPE)){
			        PatchProxy.accessDispatch(new Object[]{info} , this , changeQuickRedirect , false , 2972 ,new Class[]{FilterInfo.class} ,Void.TYPE);
			        return;
                }
				// The filter is switched even when info is null. The hint text appears only for a
				// named filter.
				renderConfig.switchFilter(info);
				if (info != null) {
					showHintText(info.name);
                }
			}
		});

		recordButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2973, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2973, new Class[]{View.class}, Void.TYPE);
					return;
				}

				StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_click);
				ContentValues contentValues = new ContentValues();
				StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_click, contentValues);

				setFullRatioMode(true);
				// Capture and back listeners are attached only when the toolbar agrees to show the
				// GIF recorder. Full ratio mode is turned on before that check.
				if (recordToolbar.showGifRecord(bindDetail(sceneType))) {
					recordToolbar.setUIStyle();
					recordToolbar.setCaptureListener(new RecCameraCaptureView.OnCaptureViewListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onCapture() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], Void.TYPE);
								return;
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_click);
							ContentValues contentValues1 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_click, contentValues1);

							// A plain tap never records. It is counted as a failed attempt and
							// shows the tip asking for a one-second press. Recording starts only
							// through onRecordStart.
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_failed);
							ContentValues contentValues2 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_failed, contentValues2);
							recordToolbar.setTips("长按1秒才能启动录制哦");
						}

						@Override
						public void onCaptureCancel() {

						}

						@Override
						public void onRecordStart() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2975, new Class[0], Void.TYPE);
								return;
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_click);
							ContentValues contentValues3 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_click, contentValues3);

							startVideoRecord(1);
						}

						@Override
						public int onRecordStop() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Integer.TYPE)) {
								return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], Integer.TYPE);
							}
							StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_shot_clickend);
							ContentValues contentValues4 = new ContentValues();
							StatisticsUtil.post(activity, R.string.um_client_ar_emoticon_shot_clickend, contentValues4);
							// The capture view receives whatever stopVideoRecord returns. The stop
							// event is posted before the recording is stopped.
							return stopVideoRecord();
						}
					});
					recordToolbar.setBackClickListener(new ARRecordToolbar.OnBackClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onBack(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2977, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2977, new Class[]{View.class}, Void.TYPE);
								return;
							}
							// Back from the recorder undoes the full ratio mode turned on by the
							// record button.
							setFullRatioMode(false);
						}
					});
				}
			}
		});
	}

}
