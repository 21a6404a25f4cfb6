/*
 * Plays a recorded video in a loop as a preview and lets the user mute its sound, save a copy to
 * the device gallery, or go on to the publish screen. The source file is deleted when the screen
 * is destroyed. onCreate runs initViews, which reads the intent extras (the video path, sticker,
 * filter and beauty ids, AR flags) before it finds views, wires clicks and starts playback, so the
 * listeners and the player see the loaded values. Muting acts on the system music stream and is
 * undone in onPause and redone in onResume while sound is off. The flag set by a successful save
 * decides whether closing asks for confirmation.
 */
package com.bellaza.camera2.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.dialog.VideoCancelDialog;
import com.bellaza.camera2.util.VideoPathUtil;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.infashion.jyVideoView.JYVideoView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;

import java.io.File;
import java.io.IOException;

public class VideoPreviewActivity2 extends BaseActivity {
	/**
	 * Request code used when launching publish; onActivityResult finishes only when it comes back
	 * together with RESULT_CODE_PUBLISH.
	 */
	public static final int REQUEST_PUBLIHS = 101;
	public static final int RESULT_CODE_PUBLISH = 102;
	/**
	 * Intent extra keys read in readIntentExtras; the other extras ("ar_file", "form_ar",
	 * "ar_paster_id", ...) are read with inline literal keys.
	 */
	public static final String BEAUTYSKIN_ID = "beautyid";
	public static final String THINFACE_ID = "thinfaceid";
	public static final String PASTER_ID = "pasterid";
	public static final String PASTER_TAB_ID = "paster_tabid";
	public static final String LV_JING = "lv_jing";
	public static final String AR_SCENE_TYPE = "ar_scene";
	/**
	 * True while the video's sound is on; the publish launcher receives the inverted value as its
	 * mute flag.
	 */
	private boolean voiceOn = true;
	private View closeButton, nextButton;
	private ImageView voiceButton, saveButton;
	private ProgressBar mSaveProgress;
	private JYVideoView videoView;
	private AudioManager audioManager;
	private TextView tipText;
	/**
	 * Read from the "form_ar" extra; it picks which statistics events are posted and the "from"
	 * value passed to publish.
	 */
	private boolean fromAr = false;
	private String pasterId;

    private String pasterTabId;
    private String beautySkinId;
    private String thinfaceId;
	private String filterId;
    private String arScene;
	private String arPasterId;
	private String publishProtocol;
    private boolean cameraThemePublish;
    /**
     * Counts playback errors; it is reset only in initState, so the error listener retries at most
     * 10 times per activity instance.
     */
    private int errorCount;
    /**
     * Handler created on the main thread in initState and shared by the playback retries and the
     * tip text runnables.
     */
    private Handler handler;

	/**
	 * Video to preview, save and delete, taken from the "ar_file" extra.
	 */
	private String videoPath = "";
	/**
	 * Set only by a finished save task; true lets close skip the confirm dialog.
	 */
	private boolean saved = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_preview2);
		initViews();
		saved = false;
	}

	private void initViews() {
		// The order matters: the handler must exist before the error listener posts to it, and
		// videoPath must be read before startVideoPlayback uses it.
		initState();
		readIntentExtras();
		findViews();
		setClickListeners();
		startVideoPlayback();
	}

	@Override
	public boolean fitSystemWindows() {
		return false;
	}

	private void initState() {
		errorCount = 0;
		handler = new Handler();
	}

	private void readIntentExtras() {
		if (getIntent() != null) {
            beautySkinId = getIntent().getStringExtra(BEAUTYSKIN_ID);
            thinfaceId = getIntent().getStringExtra(THINFACE_ID);
			pasterId = getIntent().getStringExtra(PASTER_ID);
			pasterTabId = getIntent().getStringExtra(PASTER_TAB_ID);
			filterId = getIntent().getStringExtra(LV_JING);
			videoPath = getIntent().getStringExtra("ar_file");
			arScene = getIntent().getStringExtra(AR_SCENE_TYPE);
			fromAr = getIntent().getBooleanExtra("form_ar", false);
			arPasterId = getIntent().getStringExtra("ar_paster_id");
			publishProtocol = getIntent().getStringExtra("publishProtocal");
			cameraThemePublish = getIntent().getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);
			// finish() only schedules closing, so the publish helpers below and the rest of
			// initViews still run after it with the empty path.
			if (TextUtils.isEmpty(videoPath)) {
				this.finish();
			}
			// 视频发布初始化
			PublishHelper.getInstance().initPublishVideo();
			PublishVideoHelper.get().initPublishVideo(videoPath);
		}
	}

	private void findViews() {
		closeButton = findViewById(R.id.video_preview_close);
		nextButton = findViewById(R.id.video_preview_next);
		voiceButton = (ImageView) findViewById(R.id.video_preview_change_voice);
		mSaveProgress = (ProgressBar) findViewById(R.id.video_save_progress);
		voiceButton = (ImageView) findViewById(R.id.video_preview_change_voice);
		saveButton = (ImageView) findViewById(R.id.video_preview_save);

		videoView = (JYVideoView) findViewById(R.id.preview_video);
		tipText = (TextView) findViewById(R.id.video_preview_text);
	}

	private void setClickListeners() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fromAr) {
					StatisticsUtil.Umeng.onEvent(R.string.um_client_arvideo_quitpreview_30);
					StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
							R.string.um_client_arvideo_quitpreview_30);
				}
				// Once a save has succeeded the screen closes at once; otherwise the dialog's
				// right button closes it and its left button does nothing.
				if (saved) {
					VideoPreviewActivity2.this.finish();
				} else {
					final VideoCancelDialog dia = new VideoCancelDialog(VideoPreviewActivity2.this);
					dia.setDialogListener(new VideoCancelDialog.DialogListener() {
						@Override
						public void onLeftOnClick() {}
						@Override
						public void onRightOnClick() {
							VideoPreviewActivity2.this.finish();
						}
					});
					dia.show();
				}
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches post the next-click event with the paster and filter ids; only the
				// non-AR branch also posts the next-step event with type "2".
				if (fromAr) {
					StatisticsUtil.Umeng.onEvent(R.string.um_client_video_nextclick_30);
					ContentValues values = new ContentValues();
					values.put("paster_id", pasterId);
					values.put("filter_id", filterId);
					StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
							R.string.um_client_video_nextclick_30, values);
				}else  {
					// 下一步
					StatisticsUtil.Umeng.onEvent(R.string.um_client_video_nextclick_30);
					ContentValues values = new ContentValues();
					values.put("paster_id", pasterId);
					values.put("filter_id", filterId);
					StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
							R.string.um_client_video_nextclick_30, values);

					StatisticsUtil.Umeng.onEvent(R.string.um_nextstep_click);
					ContentValues values1 = new ContentValues();
					values1.put("paster_id", pasterId);
					values1.put("filter_id", filterId);
					values1.put("type","2");
					StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
							R.string.um_nextstep_click,values1);
				}
				// Hands the effect ids to the shared publish bean so the publish screen can read
				// them.
				PublishVideoHelper.get().getBeanPublishVideo().filterId = filterId;
				PublishVideoHelper.get().getBeanPublishVideo().beautySkinId = beautySkinId;
				PublishVideoHelper.get().getBeanPublishVideo().thinfaceId = thinfaceId;
				PublishVideoHelper.get().getBeanPublishVideo().pasterId = pasterId;
				PublishVideoHelper.get().getBeanPublishVideo().pasterTabId = pasterTabId;
				// from
				String from = fromAr ? "ar_camera" : "normal_camera";
				// Theme publishing overrides the camera source: for example, an AR recording with
				// this flag set gives from = "publish_open_theme", not "ar_camera".
				if (cameraThemePublish){
					PublishVideoHelper.get().getBeanPublishVideo().mPublishFrom = "camera_theme";
					from = "publish_open_theme";
				}
				LauncherFacade.Video.launchVideoPublishForResult(VideoPreviewActivity2.this, from,
						arScene, !voiceOn, true, arPasterId,publishProtocol,REQUEST_PUBLIHS);
			}
		});
		voiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voiceOn) {
					// Each tap flips voiceOn, swaps the icon, changes the stream mute, shows the
					// matching tip and posts an AR or non-AR statistics event.
					voiceOn = !voiceOn;
					voiceButton.setImageResource(R.drawable.video_preview_no_voice);
					setVoiceEnabled(false);
					handler.post(mCloseVoice);
					if (fromAr) {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_arvideo_closevoice_30);
						StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
								R.string.um_client_arvideo_closevoice_30);
					} else {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_video_clickclosevoice_30);
						StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
								R.string.um_client_video_clickclosevoice_30);
					}
				} else {
					voiceOn = !voiceOn;
					voiceButton.setImageResource(R.drawable.video_preview_voice);
					setVoiceEnabled(true);
					handler.post(mOpenVoice);
					if (fromAr) {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_arvideo_openvoice_30);
						StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
								R.string.um_client_arvideo_openvoice_30);
					} else {
						StatisticsUtil.Umeng.onEvent(R.string.um_client_video_clickopenvoice_30);
						StatisticsUtil.post(VideoPreviewActivity2.this.getApplicationContext(),
								R.string.um_client_video_clickopenvoice_30);
					}
				}
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveVideo();
			}
		});
	}

	private void setVoiceEnabled(boolean enabled) {
		// Fetches the AudioManager lazily on first use; if the service is unavailable the call
		// does nothing and the sound is left as it was.
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			if (audioManager == null) {
				return;
			}
		}
		// Mutes or unmutes the whole music stream, not only this player, which is why onPause and
		// onResume undo and redo it.
		if (enabled) {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		} else {
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	private void startVideoPlayback() {
		// The prepared listener starts the player and sets it looping, so the preview repeats
		// until the activity pauses.
		videoView.setVideoPath(videoPath);
		videoView.requestLayout();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Up to 10 errors each schedule a restart 100 ms later and return true to mark the
                // error handled; from the eleventh on it returns false and leaves the error to the
                // view's own handling.
                errorCount++;
                // retry playback a limited number of times
                if (errorCount <= 10) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry is skipped if the activity is finishing or playback has
                            // already resumed; suspend drops the current player before
                            // startVideoPlayback sets the path and listeners again, and any
                            // exception is swallowed.
                            if (!VideoPreviewActivity2.this.isFinishing() && videoView != null && !videoView.isPlaying()) {
                                try {
                                    videoView.suspend();
                                    startVideoPlayback();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, 100L);
                    return true;
                }
                return false;
            }
        });
		videoView.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts playback that onPause stopped, and mutes the stream again if the user had muted
		// it, mirroring onPause.
		if (videoView != null && !videoView.isPlaying()) {
			try {
				videoView.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!voiceOn) {
			setVoiceEnabled(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unmuting on pause keeps the music stream from staying muted for other apps while this
		// screen is in the background.
		videoView.stopPlayback();
		if (!voiceOn) {
			setVoiceEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		// Deletes the source file whether or not it was saved; a saved copy is a separate file in
		// the gallery folder, so it survives.
		deleteTempVideo();
	}

	private void deleteTempVideo() {
		final long timestamp = System.currentTimeMillis();
		if (!TextUtils.isEmpty(videoPath)) {
			FileUtil.deleteFile(new File(videoPath));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 关闭
		if (REQUEST_PUBLIHS == requestCode && resultCode == RESULT_CODE_PUBLISH) {
			finish();
		}
	}

	public Runnable mOpenVoice = new Runnable() {
		@Override
		public void run() {
			// Clears every pending post on the shared handler, including an earlier mClearText, so
			// the new tip stays visible for the full 3000 ms.
			handler.removeCallbacksAndMessages(null);
			tipText.setText("视频原声开");
			tipText.setVisibility(View.VISIBLE);
			handler.postDelayed(mClearText, 3000);
		}
	};
	public Runnable mCloseVoice = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacksAndMessages(null);
			tipText.setText("视频原声关");
			tipText.setVisibility(View.VISIBLE);
			handler.postDelayed(mClearText, 3000);
		}
	};
	public Runnable mClearText = new Runnable() {
		@Override
		public void run() {
			tipText.setVisibility(View.GONE);
		}
	};

	private void saveVideo() {
		// The progress bar's visibility serves as the busy flag: taps while a save is running are
		// ignored.
		if (saved) {
			showToast("已保存");
		} else if (mSaveProgress.getVisibility() != View.VISIBLE) {
            // 保存进度
			mSaveProgress.setVisibility(View.VISIBLE);
			new SaveTask().execute();
		}
	}

	private boolean copyVideoToAlbum() {
		try {
			// The copy goes to a new output file under the video root folder and is then
			// registered in the media database so the gallery lists it.
			final String dstFile = StorageHelper.getOutputFile(1, VideoPathUtil.getRootFolderForInsertVideo())
					.getAbsolutePath();
			FileUtil.copy(videoPath, dstFile, true);
			SystemDBUtil.insertVideoMediaDB(this, dstFile);
			return true;
		} catch (final IOException e) {
			e.printStackTrace();
			// Only an IOException is caught and reported as false; any other exception is not
			// caught here.
			return false;
		}
	}

	private class SaveTask extends AsyncTask<Boolean, Void, Boolean> {

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// If the activity is closing, the UI is left alone and saved keeps its value.
			if (isFinishing()) return;

			// The saved flag is set only on success. From then on, saveVideo only shows the
			// "already saved" toast, and close skips the confirm dialog.
			saved = result;
			mSaveProgress.setVisibility(View.GONE);
			if(result && !isFinishing()) {
				showToast("视频保存成功");
			} else {
				showToast("视频保存失败，请重试");
			}
		}

		@Override
		public Boolean doInBackground(Boolean... params) {
			// Runs off the main thread; execute is called with no arguments, so params is empty
			// and unused.
			return copyVideoToAlbum();
		}
	}

}
