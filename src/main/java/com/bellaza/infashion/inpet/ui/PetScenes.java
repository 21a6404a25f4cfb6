/*
 * Runs the pet camera screen. onCreate creates the data-flow center and the message center, then
 * calls super.onCreate. initView attaches each UI component and registers it with those centers,
 * so both must exist before it runs. initListeners wires the preview, top-menu and shutter
 * callbacks to photo capture, saving, publishing, video recording and music control. An
 * InpetPlayMusicEvent loads the looping background track and starts a 30-second status poll, whose
 * results go into the message center. onDestroy sets mDestroyed, clears pending handler work,
 * unregisters components, reports exit and releases the player.
 */
package com.bellaza.infashion.inpet.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.inpet.R;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.inpet.activity.VideoPreviewActivity;
import com.bellaza.infashion.inpet.base.BaseScenes;
import com.bellaza.infashion.inpet.bean.BeanPetPoll;
import com.bellaza.infashion.inpet.bean.BeanPetStatus;
import com.bellaza.infashion.inpet.camera.PetCameraManager;
import com.bellaza.infashion.inpet.center.PetDataFlowCenter;
import com.bellaza.infashion.inpet.event.InpetPlayMusicEvent;
import com.bellaza.infashion.inpet.helper.PetRecordHelper;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.filter.BitmapSetMark;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PetScenes extends BaseScenes {
	private Context mContext;
	private ActionHandlerComponent mCameraView;
	private TouchComponent mTouchView;
	private TopStatusComponent mTopStatusView;
	private BottomMenuComponent mBottomMenuView;
	private ToastComponent mToastView;
	private DressListComponent mDressListView;
	private FoodListComponent mFoodListView;
	private DressStatusTipsComponent mDressStatusTipsView;
	private PicturePreviewComponent mPicturePreviewComponent;
	private PetPreviewComponent mLoadingView;
	private GuideComponent mGuideComponent;
	private PetDataFlowCenter mCenter;
	private PetRecordHelper mRecordHelper;
	private long mRecordTime;
	private ErrorLoadingComponent mErrorView;
	private PetCameraManager cameraManager;
	private int width;
	private int height;
	private MediaPlayer mMediaPlayer;
	private PetMsgCenter mMsgCenter;

	private boolean mMediaPrepared = false;
	private boolean mMusicOn = true;

	private Accelerometer accelerometer;
	private Handler mUiHandler;

	private String mPhotoCapturedPath;
	private Bitmap mBitmapCaptured;
	private boolean mPhotoSaved;
	private boolean mDestroyed;

	/**
	 * Delay between successful polls: 1000 * 30 = 30,000 ms, or 30 seconds.
	 */
	private static final int poll_interval = 1000 * 30;
	/**
	 * Counts consecutive bad poll replies or failures. A success resets it to 0. Once it reaches 3
	 * nothing re-posts the poll, so polling stays stopped until the next InpetPlayMusicEvent
	 * schedules it again.
	 */
	private int retry = 0;
	/**
	 * Sends pet_id to the polling endpoint. A successful reply with data is split into a status
	 * object (happy, satiety) and an action, both sent through mMsgCenter, and the runnable
	 * reschedules itself after poll_interval. Bad replies and failures re-post it at once, with no
	 * delay, while retry < 3. Example: three failures in a row take retry to 1, 2, 3, and a fourth
	 * failure schedules nothing.
	 */
	private Runnable pollRunnable = new Runnable() {

		@Override public void run() {
			HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/inpet/polling");
			// Assumes the center already holds the pet info when the first poll runs.
			launcher.putParam("pet_id", mCenter.getPetInfo().pet_id);
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
				@Override public void doSuccess(Object obj) {
					// A request already in flight cannot be cancelled by
					// removeCallbacksAndMessages, so late replies are dropped here after
					// onDestroy.
					if (mDestroyed)
						return;
					BeanPetPoll data = (BeanPetPoll) obj;
					if (data.succ && data.data != null) {
						BeanPetStatus petStatus = new BeanPetStatus();
						petStatus.happy = data.data.happy;
						petStatus.satiety = data.data.satiety;
						mMsgCenter.sendData(123, petStatus);
						mMsgCenter.sendData(102, data.data.action);
						retry = 0;
						mUiHandler.postDelayed(pollRunnable, poll_interval);
					} else {
						if (retry < 3) {
							retry++;
							mUiHandler.post(pollRunnable);
						}
					}
				}

				@Override public void doFailure(int arg0, String arg1) {
					if (!mDestroyed && retry < 3) {
						retry++;
						mUiHandler.post(pollRunnable);
					}
				}
			});
			launcher.excute(BeanPetPoll.class);
		}
	};

	/**
	 * The one camera manager feeds the action handler, the record helper, and the capture and
	 * switch calls. mUiHandler is bound to the main looper, so anything posted to it runs on the
	 * UI thread whatever thread posts it. The accelerometer started here is stopped in onDestroy.
	 */
	public PetScenes(Activity activity, PetCameraManager cameraManager) {
		super(activity);
		mCameraView = new ActionHandlerComponent(cameraManager);
		mRecordHelper = new PetRecordHelper(cameraManager);
		this.cameraManager = cameraManager;
		mContext = activity;
		mUiHandler = new Handler(Looper.getMainLooper());
		accelerometer = new Accelerometer(mContext);
		accelerometer.start();
	}

	/**
	 * These sizes are only passed to switchCamera, so they must be set before the user switches
	 * cameras.
	 */
	public void initData(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override public void onCreate(Bundle savedInstanceState, ViewGroup parent) {
		mCenter = new PetDataFlowCenter();
		mMsgCenter = new PetMsgCenter();
		super.onCreate(savedInstanceState, parent);
		initListeners();
		// The guard keeps a second onCreate from registering the same subscriber twice with
		// EventBus.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override public View inflateView(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater.inflate(R.layout.layout_pet_dog_sences, parent, false);
		// The view is inflated without attaching, then added by hand, so the inflated root is
		// returned rather than the parent.
		parent.addView(view);
		return view;
	}

	/**
	 * With the default drawing order, later children draw above earlier ones. So the loading,
	 * error and tips views sit above the menus and lists added before them.
	 */
	@Override protected void initView() {

		mTouchView = new TouchComponent(getContext());
		mTouchView.attachToView((ViewGroup) mRootView);
		mTouchView.register(mCenter);

		mTopStatusView = new TopStatusComponent(getContext());
		mTopStatusView.attachToView((ViewGroup) mRootView);
		mTopStatusView.register(mCenter);
		mTopStatusView.show();

		mBottomMenuView = new BottomMenuComponent(getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		mBottomMenuView.attachToView((ViewGroup) mRootView, lp);
		mBottomMenuView.register(mCenter);
		mBottomMenuView.show();

		// mCameraView was built in the constructor, so it is only registered here.
		mCameraView.register(mCenter);
		mMsgCenter.register(mCenter);

		mDressListView = new DressListComponent(getContext());
		FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mDressListView.attachToView((ViewGroup) mRootView, lp2);
		mDressListView.register(mCenter);

		mFoodListView = new FoodListComponent(getContext());
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mFoodListView.attachToView((ViewGroup) mRootView, lp3);
		mFoodListView.register(mCenter);

		mToastView = new ToastComponent(getContext());
		mToastView.attachToView((ViewGroup) mRootView);
		mToastView.register(mCenter);

		//图片预览布局也放在这里
		mPicturePreviewComponent = new PicturePreviewComponent(getContext());
		mPicturePreviewComponent.attachToView((ViewGroup) mRootView);
		mPicturePreviewComponent.register(mCenter);

		mGuideComponent = new GuideComponent(getContext());
		mGuideComponent.attachToView((ViewGroup) mRootView);
		mGuideComponent.register(mCenter);

		mLoadingView = new PetPreviewComponent(getContext());
		mLoadingView.attachToView((ViewGroup) mRootView);
		mLoadingView.register(mCenter);
		mLoadingView.show();

		mErrorView = new ErrorLoadingComponent(getContext());
		FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp4.gravity = Gravity.CENTER;
		mErrorView.attachToView((ViewGroup) mRootView, lp4);
		mErrorView.register(mCenter);

		mDressStatusTipsView = new DressStatusTipsComponent(getContext());
		FrameLayout.LayoutParams lp5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mDressStatusTipsView.attachToView((ViewGroup) mRootView);
		mDressStatusTipsView.register(mCenter);
		mDressStatusTipsView.show();
		// The player gets no data source here; initBackGroundMp3 supplies one when the music event
		// arrives.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	private PicturePreviewBottomView.ARBottomActionCallback callback;

	private void initListeners() {
		callback = new PicturePreviewBottomView.ARBottomActionCallback() {
			// Leaving the preview clears mPhotoSaved, so the next download saves again. It also
			// undoes what showImageCaptured did: music resumes and sensor events are handled
			// again.
			@Override public void onBottomBackClick() {
				mPicturePreviewComponent.hide();
				mPhotoSaved = false; //当前图需要保存
				restartPlayMusic();
				cameraManager.setSensorListenerHandleEvent(true);
			}

			@Override public void onBottomShareClick() {

			}

			@Override public void onBottomDownloadClick() {
				handlePhotoDownLoad();
				StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_release_down);
			}

			// Puts the captured path into a one-item list and sets up publishing with the login id
			// and token. Only if that setup succeeds is the publish screen launched, with request
			// code 101. The statistics event is logged either way.
			@Override public void onBottomNext() {
				List<String> list = new ArrayList<String>();
				list.add(mPhotoCapturedPath);
				String id = LoginPrefs.getInstance(ContextProvider.get()).getLoginData().id;
				String token = LoginPrefs.getInstance(ContextProvider.get()).getLoginData()._token;
				boolean isSuccess = PublishHelper.getInstance().initPublishNotEdit(id, token, list);
				if (isSuccess) {
					PublishHelper.getInstance().getPublish().isFromPet = true;
					LauncherFacade.Video.LaunchParam launchParam = new LauncherFacade.Video.LaunchParam();
					launchParam.from = "ar_camera";
					launchParam.photoNum = list.size();
					LauncherFacade.Video.launchPublishActivityForResult(getContext(), launchParam, 101);
				}
				ContentValues values = new ContentValues(1);
				values.put("type", 0);
				StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_release_save_btn, values);
			}
		};
		mPicturePreviewComponent.setBottomActionCallback(callback);
		mTopStatusView.setOnMenuClickListener(new TopStatusComponent.OnMenuClickListener() {
			// On selects the filter found at the position of its key; off sets position 0.
			@Override public void onBeautySwitch(boolean boolen) {
				KtImageFilterTools mKtFilterTools = SingtonFilterTool.INSTANCE().getValue();
				ContentValues values = new ContentValues();
				values.put("status", boolen ? "1" : "0");
				StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_shotpage_beauty_btn, values);
				if (boolen) {
					mKtFilterTools.setCurrent(SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey("IF_MEIYAN_LEVEL_4_FILTER"));
				} else {
					mKtFilterTools.setCurrent(0);
				}
			}

			@Override public void onCameraSwitch() {
				if (cameraManager != null) {
					ContentValues values = new ContentValues();
					values.put("status", cameraManager.getCurrentCameraId());
					StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_shotpage_switch_camera, values);
					// Uses the preview size given to initData.
					cameraManager.switchCamera(cameraManager.getMaxPictureSize(), width, height, true);
				}
			}

			@Override public void onBack(View view) {
				if (mContext instanceof Activity) {
					((Activity) mContext).finish();
				}
			}

			@Override public void onMusicSwitch(boolean boolen) {
				mMusicOn = boolen;
				if (boolen) {
					restartPlayMusic();
				} else {
					pausePlayMusic();
				}
			}
		});

		mBottomMenuView.setOnRecordListener(new BottomMenuComponent.OnRecordListener() {
			// Capture starts on a new thread. The bitmap is checked, the previous one recycled,
			// and the JPEG saved in the callback on whatever thread delivers it. Only the preview
			// or the error toast is posted to the UI thread.
			@Override public void takePicture() {
				new Thread(new Runnable() {
					@Override public void run() {
						cameraManager.getRender().requestRender();
						cameraManager.getRender().takePicture(new BaseRenderer.OnTakePicture() {
							@Override public void onPictureTaken(Bitmap bitmap) {
								if (BitmapUtil.checkBitmapValid(bitmap)) {
									//首先回收以前的图片
									BitmapUtil.recycleBitmap(mBitmapCaptured);
									mBitmapCaptured = bitmap;
									// The path is null when saving failed; handlePhotoDownLoad
									// then shows its failure toast.
									mPhotoCapturedPath = savePhotoCapture(mBitmapCaptured);
									mUiHandler.post(new Runnable() {
										@Override public void run() {
											showImageCaptured();
										}
									});
								} else {
									mUiHandler.post(new Runnable() {
										@Override public void run() {
											ToastUtil.showTextShort(getContext(), "照片生成失败，重拍试试~");
										}
									});
								}
							}
						});
						StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_shotpage_shot_btn);
					}
				}).start();
			}

			@Override public void startRecord() {
				startPetRecord();
			}

			@Override public void stopRecord() {
				stopPetRecord();
			}
		});
	}

	/**
	 * path is a folder, and the track is read from path/dog/music.mp3. reset() comes first so a
	 * later event can load a new source. The async prepare marks the player ready and starts it
	 * only while music is switched on.
	 */
	private void initBackGroundMp3(String path) {
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path + File.separator + "dog" + File.separator + "music.mp3");
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override public void onPrepared(MediaPlayer mediaPlayer) {
					mMediaPrepared = true;
					if (mMusicOn)
						mMediaPlayer.start();
				}
			});
		} catch (Exception e) {
			// Only IllegalStateException is written to the log recorder; other exceptions are just
			// printed.
			if (e instanceof IllegalStateException) {
				LogRecorder.instance().recordWidthTime("setDataSource: IllegalStateException in inpet");
			}
			e.printStackTrace();
		}

	}

	/**
	 * mMediaPrepared guards against calling start before prepare has finished, which MediaPlayer
	 * rejects with IllegalStateException.
	 */
	private void restartPlayMusic() {
		try {
			if (mMediaPlayer != null && mMediaPrepared)
				mMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pausing also requires the player to be playing, so a player that is prepared but stopped is
	 * left alone.
	 */
	private void pausePlayMusic() {
		try {
			if (mMediaPlayer != null && mMediaPrepared && mMediaPlayer.isPlaying())
				mMediaPlayer.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	private void stopPlayMusic() {
		try {
			if (mMediaPlayer != null && mMediaPrepared)
				mMediaPlayer.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/*保存图片*/
	private void handlePhotoDownLoad() {
		if (TextUtils.isEmpty(mPhotoCapturedPath)) {
			ToastUtil.showTextShort(getContext(), "图片保存失败");
		} else {
			if (!mPhotoSaved) {
				mPicturePreviewComponent.onDownloadStart();
				BitmapSetMark.setMarkAndSaveLocal(getContext(), mBitmapCaptured, mPhotoCapturedPath, new BitmapSetMark.SaveListener() {
					@Override public void onSave(String path) {
						if (!((Activity) getContext()).isFinishing()) {
							((Activity) getContext()).runOnUiThread(new Runnable() {
								@Override public void run() {
									ToastUtil.showTextShort(getContext(), "成功保存至相册");
									mPhotoSaved = true;
									mPicturePreviewComponent.onDownloadComplete();
								}
							});
						}
					}
				});
			} else {
				ToastUtil.showTextShort(getContext(), "照片已保存至相册");
			}
		}
	}

	/*录制*/
	private void startPetRecord() {
		// Video recording needs API level 18 or higher. Below that only a toast is shown, posted
		// to the main looper.
		if (Build.VERSION.SDK_INT < 18) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override public void run() {
					ToastUtil.showTextShort(mContext, "系统版本过低,不支持录视频");
				}
			});
		} else {
			// Start time, which stopPetRecord uses to measure the recording's length.
			mRecordTime = SystemClock.uptimeMillis();
			mRecordHelper.startRecord(new PetRecordHelper.OnRecordListener() {
				@Override public void onProgress(float progress) {
					if (mBottomMenuView != null)
						mBottomMenuView.updateCameraProgress(progress);
				}

				// Called when the helper finishes on its own. It stops recording, resets the
				// shutter UI and opens the video preview with the file path and request code 101.
				@Override public void onComplete(String path) {
					mRecordHelper.stopRecord();
					if (mBottomMenuView != null)
						mBottomMenuView.stopRecord();
					Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
					intent.putExtra("ar_file", path);
					intent.putExtra("form_ar", true);
					InLauncher.startActivityForResult(getContext(), intent, 101);
				}

				@Override public void onError(String errorInfo) {
					ToastUtil.showTextShort(getContext(), errorInfo);
					mRecordHelper.stopRecord();
					if (mBottomMenuView != null)
						mBottomMenuView.stopRecord();
				}
			});
		}
	}

	/**
	 * Music and sensor events stay off while the photo preview is shown. The back click,
	 * onBackPressed and onResume turn them back on.
	 */
	private void showImageCaptured() {
		pausePlayMusic();
		mPicturePreviewComponent.showPreview(mBitmapCaptured);
		cameraManager.setSensorListenerHandleEvent(false);

	}

	/**
	 * Recordings shorter than one second are discarded. Example: started at 5000 ms and stopped at
	 * 5800 ms gives 800 < 1000, so the file path is cleared and no preview opens. Below API 18
	 * this does nothing, matching startPetRecord.
	 */
	private void stopPetRecord() {
		if (Build.VERSION.SDK_INT >= 18) {
			long timeDuration = SystemClock.uptimeMillis() - mRecordTime;
			mRecordHelper.stopRecord();
			// 录制不足一秒则丢弃
			if (timeDuration < 1000) {
				mRecordHelper.setFilePath("");
			} else {
				Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
				intent.putExtra("ar_file", mRecordHelper.getFilePath());
				intent.putExtra("form_ar", true);
				InLauncher.startActivityForResult(getContext(), intent, 101);
			}
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 95 into a new file under the hidden .inCameraHide
	 * folder. Returns the file's absolute path, or null when no file could be made or the write
	 * failed.
	 */
	public static String savePhotoCapture(Bitmap bitmap) {
		File photo = StorageHelper.getOutputFile(0, InFolder.FOLDER_IN_ROOT, ".inCameraHide");
		String path = null;
		if (photo != null) {
			path = photo.getAbsolutePath();
			boolean result = saveBitmapSync(bitmap, path, Bitmap.CompressFormat.JPEG, 95);
			if (!result) {
				path = null;
			}
		}
		return path;
	}

	private static boolean saveBitmapSync(Bitmap bitmap, String path, Bitmap.CompressFormat format, int qualtity) {
		return FileStore.instance().store(path, bitmap, format, qualtity);
	}

	/**
	 * Music resumes only if it is switched on and the photo preview is not showing, so returning
	 * to an open preview stays silent. Sensor events are re-enabled either way.
	 */
	@Override public void onResume() {
		if (mMusicOn && mPicturePreviewComponent.getVisibility() != View.VISIBLE)
			restartPlayMusic();
		cameraManager.setSensorListenerHandleEvent(true);
	}

	@Override public void onPause() {
		super.onPause();
		pausePlayMusic();
		cameraManager.setSensorListenerHandleEvent(false);
	}

	/**
	 * mDestroyed is set first so in-flight poll replies are ignored. Clearing the handler drops
	 * any scheduled poll. The player is stopped, reset, released and nulled, so later music calls
	 * skip it.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		mDestroyed = true;
		mUiHandler.removeCallbacksAndMessages(null);
		accelerometer.stop();
		mTouchView.unregister();
		mTopStatusView.unregister();
		mBottomMenuView.unregister();
		mToastView.unregister();
		mCameraView.unregister();
		mErrorView.unregister();
		mDressStatusTipsView.unregister();
		mDressListView.unregister();
		mMsgCenter.unregister();
		postExit();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		try {
			if (mMediaPlayer != null) {
				stopPlayMusic();
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back goes to the first component that takes it: the dress list, then the food list, then the
	 * preview. Closing the preview also resumes music and sensor handling. Otherwise the base
	 * class decides.
	 */
	@Override public boolean onBackPressed() {
		if (mDressListView != null && mDressListView.onBackPressed()) {
			return true;
		} else if (mFoodListView != null && mFoodListView.onBackPressed()) {
			return true;
		} else if (mPicturePreviewComponent != null && mPicturePreviewComponent.onBackPressed()) {
			//关闭预览的同时，继续播放背景音并恢复传感器事件处理
			restartPlayMusic();
			cameraManager.setSensorListenerHandleEvent(true);
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Sends the exit request without waiting for the reply. It is skipped if pet info was never
	 * loaded.
	 */
	private void postExit() {
		if (mCenter.getPetInfo() != null) {
			HttpLauncher launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/inpet/exit");
			launcher.putParam("pet_id", mCenter.getPetInfo().pet_id);
			launcher.excute(BaseBean.class);
		}
	}

	/**
	 * EventBus calls this on the main thread because of the method's name. It loads the track from
	 * event.url and restarts polling. removeCallbacks runs first so repeated events do not stack
	 * two poll loops. The first poll runs 30 seconds later.
	 */
	public void onEventMainThread(InpetPlayMusicEvent event) {
		initBackGroundMp3(event.url);
		mUiHandler.removeCallbacks(pollRunnable);
		mUiHandler.postDelayed(pollRunnable, poll_interval);
	}
}
