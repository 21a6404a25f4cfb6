package com.bellaza.artechsuper;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bellaza.artech.helper.ARVideoRecordHelper;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artech.view.ARHeaderView;
import com.bellaza.artechsuper.interfaces.IARSceneViewAction;
import com.bellaza.artechsuper.popwindow.ARScenePopView;
import com.bellaza.artechsuper.popwindow.ARSenceToastPopUpWindow;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.camera2.dispatcher.BeanARParseManager;
import com.bellaza.camera2.dispatcher.ResourceManager;
import com.bellaza.camera2.dispatcher.resources.StickerCalculateProxy;
import com.bellaza.glrender.refactor.PureRender;
import com.bellaza.imageprocess.manager.StickerShifter;
import com.bellaza.imageprocessor.detect.IDetectSyncAction;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateRemote;
import com.bellaza.imageprocessor.sticker.calculate.BeanWatermark;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.lib.third.imageloader.GlideRequests;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.List;

/**
 * AR camera screen opened through the "camera/ar" route. Every method first asks PatchProxy
 * whether a loaded patch handles its numbered entry; if so, the patch runs instead of the body
 * after else.
 */
@RouterPath(path = "camera/ar")
public class ARSuperCameraActivity extends ARBaseCameraActivity implements IARSceneViewAction, IDetectSyncAction<PureRender> {
	public static ChangeQuickRedirect changeQuickRedirect;
	ARSuperCameraPresenter presenter;
	private BeanAR beanAR;
	private boolean cameraReady, faceDetected;
	private boolean faceDetected2;
	/**
	 * flagAI makes the recommend-video request go out at most once, flagBK holds the current snow
	 * state, and flagP is a pending page-type switch that loadARScene uses once and then clears.
	 */
	private boolean flagAI, flagBK, flagW, flagP;
	private ARVideoRecordHelper videoRecordHelper;
	private StickerShifter stickerShifter;// 贴纸切换
	private BeanStickerTemplateLocal stickerTemplate;
	private BeanWatermark watermark;
	private String sceneType, pasterId;
	private int backState;
	private BeanARParseManager parseManager;
	private ImageView previewImage;
	private ResourceManager resourceManager;//资源加载
	private StickerCalculateProxy stickerCalculateProxy;
	private GlideRequests glideRequests;
	private ARHeaderView headerView;
	private boolean musicOn;//音乐是否开启
	private HalloweenScene halloweenScene;
	private MusicPlayer musicPlayer;// 音乐
	private Activity activity;
	private Handler handler, handler2;
	private final String sceneKey;
	private String cachedSceneId;
	private ARScenePopView scenePopView;
	private ARScenePopView notStartPopView;
	private ARConfiguration arConfiguration;
	private ARSenceToastPopUpWindow toastPopUpWindow;
	private SpStatusManager spStatusManager;
	private ImageView hotZoneView;

	/**
	 * Builds the face sticker template for this camera type, then always goes on to loadARScene,
	 * even when a template was already set.
	 */
	private void loadFaceStickers(final int cameraType, final String folder) {
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType), folder}, this, changeQuickRedirect, false, 2859, new Class[]{int.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(cameraType), folder}, this, changeQuickRedirect, false, 2859, new Class[]{int.class, String.class}, Void.TYPE);
		} else {
			resourceManager.initStickerFilePaths(folder, ARUtils.getFaceStickerJsonFileName(cameraType, beanAR));

			resourceManager.getStickerTemplateRemote(new ResourceManager.OnStickerRemoteFetchedListener() {
				@Override
				public void getStickerRemote(BeanStickerTemplateRemote[] stickers) {
					if (PatchProxy.isSupport(new Object[]{stickers}, this, changeQuickRedirect, false, 2928, new Class[]{BeanStickerTemplateRemote[].class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{stickers}, this, changeQuickRedirect, false, 2928, new Class[]{BeanStickerTemplateRemote[].class}, Void.TYPE);
					} else {
						resourceManager.getStickerTemplateLocal(stickers, new ResourceManager.OnStickerLocalFetchedListener() {
							@Override
							public void getStickerLocal(BeanStickerTemplateLocal[] stickers) {
								if (PatchProxy.isSupport(new Object[]{stickers}, this, changeQuickRedirect, false, 2929, new Class[]{BeanStickerTemplateLocal[].class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{stickers}, this, changeQuickRedirect, false, 2929, new Class[]{BeanStickerTemplateLocal[].class}, Void.TYPE);
								} else {

									// Only the first template is ever kept; later calls skip the
									// setup and only reload the scene.
									if (stickerTemplate == null && stickers != null) {
										stickerTemplate = stickers[0];
										try {
											int idx = -1;
											final int L = stickerTemplate.stickers.length;
											for (int i = 0; i < L; ++i) {
												final BeanSticker p = stickerTemplate.stickers[i];
												// Picks the first touch sticker whose slot count
												// matches the tag count. For example, size 8 and
												// action_size 3 match 5 question tags.
												if (p.touch_action == 1) {
													if (p.size - p.action_size == beanAR.data.usage_scenario.question_tags.size()) {
														idx = i;
														break;
													}
												}
											}
											if (idx != -1) {
												// The pool holds the indices of the tags marked
												// show, in tag order.
												List<Integer> sbPool = new ArrayList<Integer>();
												final int L2 = beanAR.data.usage_scenario.question_tags.size();
												for (int i = 0; i < L2; ++i) {
													if (beanAR.data.usage_scenario.question_tags.get(i).show) {
														sbPool.add(i);
													}
												}

												// On a return to the cached scene, the last paster
												// id is added after the shown tags. A pasterId that
												// is not a number is logged and left out.
												if (!TextUtils.isEmpty(sceneType) && sceneType.equals(cachedSceneId) && !"-1".equals(pasterId)) {
													try {
														sbPool.add(Integer.parseInt(pasterId));
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
												stickerTemplate.stickers[idx].sbPool = new int[sbPool.size()];
												for (int i = 0; i < sbPool.size(); i++) {
													stickerTemplate.stickers[idx].sbPool[i] = sbPool.get(i);
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											// Cleared before the loop starts so the next face
											// detection is treated as the first.
											faceDetected = false;
											stickerShifter.startWitchWhenFirstFaceDetected(false);
											stickerShifter.loop(stickerTemplate, resourceManager.getStickerRootFolder());
											stickerCalculateProxy.initStikcersInfo(stickerTemplate, "face");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// Sits outside the null check, so the scene reloads on every
									// callback.
									loadARScene(cameraType, folder);
								}
							}
						});

					}
				}
			});
		}
	}

	/**
	 * 加载AR场景资源
	 */
	private void loadARScene(final int cameraType, String url) {
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType), url}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(cameraType), url}, this, changeQuickRedirect, false, 2860, new Class[]{int.class, String.class}, Void.TYPE);
		} else {
			// For example, url "/x" gives "/x/framework/script.lua" and
			// "/x/framework/<scene>_atmos.json".
			final String frameworkFolder = url + "/framework/";

			updateSceneTag(beanAR);

			final String configJsonFilePath = frameworkFolder + "script.lua";
			final String updateJsonFilePath = frameworkFolder + "scene_update.json";
			final String sceneJsonFileName = ARUtils.getSceneJsonFileName(cameraType, beanAR);
			final String sceneJsonFilePath = frameworkFolder + sceneJsonFileName + ".json";
			final String sceneAtmosJsonFilePath = frameworkFolder + sceneJsonFileName + "_atmos.json";
			setARSceneData(updateJsonFilePath, sceneJsonFilePath, configJsonFilePath);
			setARFrontSceneData(updateJsonFilePath, sceneAtmosJsonFilePath);

			// The cutout mode and the cleared human queue must be in place before the draw-thread
			// task below marks the resources ready.
			mRenderer.getPasterDrawSwitcher().switchSpecialARScene(shouldCutoutForCamera(cameraType));
			mRenderer.clearHumanQueue();
			// Ready flags are set on the render thread so they are updated in order with drawing.
			// The front layer is armed only for mask-background scenes.
			mRenderer.runOnDraw(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE);
					} else {
						setWaterPrinter(frameworkFolder, watermark);
						mRenderer.setARResourceReadyStatus(true);
						mRenderer.resetARInitialStatus(false);
						if(ARUtils.checkIsMaskBg(cameraType,beanAR)){
							mRenderer.setARFrontResourceReadyStatus(true);
							mRenderer.resetARFrontInitialStatus(false);
						}
					}
				}
			});

			// SkyBox is switched on 1000 ms later. Its third argument is true only for
			// mask-background scenes.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2931, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2931, new Class[0], Void.TYPE);
					} else {
						changeStatus("SkyBox", true,  ARUtils.checkIsMaskBg(cameraType,beanAR) );
					}
				}
			}, 1000);

			arConfiguration.setARSpecialStatus1(false);
			arConfiguration.setARSpecialStatus2(false);
			// Special statuses are cleared first, then message 2 goes to handler2 after 3000 ms.
			handler2.sendEmptyMessageDelayed(2, 3000);

			if (halloweenScene.isHalloween(beanAR)) {
				if (halloweenScene.isShowGuideEnabled()) {
					// 处理引导图样式
					halloweenScene.resetGuideImgLayout();
					showGuideImage();
					halloweenScene.setGuideShowedOnce(true);
				}
			} else {
				// The strong guide shows once per sceneType. The stored key defaults to true and
				// is set false after it is shown.
				if (spStatusManager.getSPStatusBooleanByKey(sceneType, "ar_scene_strong_guide", true) && parseManager.getRecognizeGuideSubStrong() != null) {
					resetGuideImgLayout();
					showGuideImage();
					spStatusManager.setSPStatusBooleanByKey(sceneType, "ar_scene_strong_guide", false);
				}
			}
			updateMenuSwitches();

			flagW = false;

			if (flagP) {
				setPageType(1);
			} else {
				if (musicOn) {
					// flagW was cleared just above, so only backState == 1 selects a restart over
					// play-when-prepared.
					if (backState == 1 && !flagW) {
						musicPlayer.restartPlayMusic();
					} else {
						musicPlayer.setPlayWhenPrepared(true);
					}
				}
			}
			flagP = false;
		}
	}

	//重设引导图大小
	public void resetGuideImgLayout() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2861, new Class[0], Void.TYPE);
		} else {
			// Fixed 180x200 dp box centered in the parent, with any earlier margins removed.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 180), DisplayUtil.dip2px(this, 200));
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			previewImage.setLayoutParams(layoutParams);
		}
	}

	private void setRedPacketClickListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2862, new Class[0], Void.TYPE);
		} else {
			hotZoneView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2932, new Class[]{View.class}, Void.TYPE);
					} else {
						// Taps are ignored while a video is recording or when they come as a fast
						// double click.
						if (!FastDoubleClickUtil.isFastDoubleClick(v.getId()) && !videoRecordHelper.getIsRecord()) {
							switch (beanAR.data.usage_scenario.red_packet_play_type) {
								case 1:
									if (!flagAI) {
										String url = beanAR.data.usage_scenario.red_packet_h5_url;
										// Play type 1 sends the recommend request only on the
										// first tap.
										requestRecommendVideoList(sceneType, url);
										flagAI = true;
									}
									break;
								case 2:
									// The mall id stays empty when there is no nearby mall.
									String id = "";
									if (beanAR.data.usage_scenario.nearby_shopping_mall != null) {
										id = beanAR.data.usage_scenario.nearby_shopping_mall.id;
									}
									if (!TextUtils.isEmpty(beanAR.data.usage_scenario.red_packet_h5_url)) {
										presenter.goToRedPacket(beanAR.data.usage_scenario.red_packet_h5_url, sceneType, id, arConfiguration.isARSpecialStatus1());
									}
									ARStatisticsUtil.statistics(activity.getApplicationContext(), com.bellaza.app.camera.R.string.um_inhigh_redbag_normal_click20, sceneType);
									break;
							}
							// Runs after the switch for every play type, whenever full-screen
							// clicks are allowed for the current camera.
							if (isFullScreenClickable() && !TextUtils.isEmpty(beanAR.data.usage_scenario.red_packet_h5_url))
								presenter.goToRedPacket(beanAR.data.usage_scenario.red_packet_h5_url, sceneType, "", arConfiguration.isARSpecialStatus1());
						}
					}
				}
			});
		}
	}

	/**
	 * 全屏是否可点击
	 */
	private boolean isFullScreenClickable() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2863, new Class[0], Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2863, new Class[0], Boolean.TYPE);
		} else {
			// full_screen_clickable: "0" means never, "1" only camera id 0, "2" only camera id 1,
			// "3" always. Null or any other value gives false.
			final int cameraType = getCameraId();
			final String statusString = beanAR.data.usage_scenario.full_screen_clickable;
			if ("0".equals(statusString)) {
				return false;
			} else if ("1".equals(statusString)) {
				return (cameraType == 0);
			} else if ("2".equals(statusString)) {
				return (cameraType == 1);
			} else if ("3".equals(statusString)) {
				return true;
			} else {
				return false;
			}
		}
	}


	private void showGuideImage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE);
		} else {
			// The guide appears after 3000 ms and hides when tapped. The image is loaded with disk
			// caching off. It is animated when the type is "gif".
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2933, new Class[0], Void.TYPE);
					} else {
						previewImage.setVisibility(View.VISIBLE);
						previewImage.setTag(com.bellaza.app.camera.R.id.glide_ar_camera_guide, System.currentTimeMillis());
						previewImage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2934, new Class[]{View.class}, Void.TYPE)) {
									PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2934, new Class[]{View.class}, Void.TYPE);
								} else {
									v.setVisibility(View.GONE);
								}
							}
						});
						String path = BeanARParseManager.parseImagePath(parseManager.getGeneratePath(parseManager.getRecognizeGuideSubStrong().resource));
						if ("gif".equals(parseManager.getRecognizeGuideSubStrong().type)) {
							glideRequests.asGif().load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(previewImage);
						} else {
							glideRequests.load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(previewImage);
						}
					}
				}
			}, 3000);


			// Hidden automatically 8000 ms after the call unless it is already gone, so it stays
			// on screen for about 5 s.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], Void.TYPE);
					} else {
						if (previewImage.getVisibility() != View.GONE) {
							previewImage.setVisibility(View.GONE);
						}
					}
				}
			}, 8000);
		}
	}

	private boolean shouldCutoutForCamera(int cameraType) {
		// Starts true, so in a mask-background scene any cutout_camera value other than "0" to "3"
		// still cuts out. Scenes without a mask background never cut out.
		boolean flg = true;
		if (PatchProxy.isSupport(new Object[]{new Integer(cameraType)}, this, changeQuickRedirect, false, 2865, new Class[]{int.class}, Boolean.TYPE)) {
			flg = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(cameraType)}, this, changeQuickRedirect, false, 2865, new Class[]{int.class}, Boolean.TYPE);
		} else {
			if(ARUtils.checkIsMaskBg(cameraType,beanAR)) {
				// "0" means both cameras, "1" only camera id 1, "2" only camera id 0, "3" neither.
				if ("0".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = true;
				} else if ("1".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = (cameraType == 1);
				} else if ("2".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = (cameraType == 0);
				} else if ("3".equals(beanAR.data.usage_scenario.front_rear.cutout_camera)) {
					flg = false;
				}
			} else {
				flg = false;
			}
		}
		return flg;
	}

	/**
	 * true 开启下雪
	 */
	private void setSnowEnabled(boolean flag) {
		if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2866, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2866, new Class[]{boolean.class}, Void.TYPE);
		} else {
			// XOR means nothing happens unless the requested state differs from the current one.
			// Both the back and front scenes are switched together.
			if (flagBK ^ flag) {
				flagBK = flag;
				changeStatus("Snow", false, flagBK);
				changeStatusFront("Snow", false, flagBK);
			}
		}
	}
}
