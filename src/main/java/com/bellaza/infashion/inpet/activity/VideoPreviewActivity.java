/*
 * Plays a recorded video in a loop so the user can mute its original sound, save a copy to the
 * device gallery, or go on to the publish screen. Start-up reads the video path and tags from the
 * intent, seeds the shared publish state, binds views and clicks, then starts playback, retrying
 * after errors up to ten times. Muting works on the system music stream, which is unmuted on pause
 * and muted again on resume. Saving copies the file on a background task. The source file at
 * mVideoPath is deleted in onDestroy, so the saved copy is the only one kept, and leaving without
 * a save asks for confirmation.
 */
package com.bellaza.infashion.inpet.activity;

import android.content.ContentValues;
import android.content.Context;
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
import android.widget.VideoView;

import com.bellaza.app.inpet.R;
import com.bellaza.imagecapture.utils.StorageHelper;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.infashion.inpet.dialog.VideoCancelDialog;
import com.bellaza.infashion.inpet.util.VideoPathUtil;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;

import java.io.File;
import java.io.IOException;

public class VideoPreviewActivity extends BaseActivity {

    /**
     * Intent extra key for the filter id, written to the publish bean as filterId when Next is
     * tapped.
     */
    public static final String LV_JING = "lv_jing";

    /**
     * Intent extra key for the sticker id, written to the publish bean as pasterId when Next is
     * tapped.
     */
    public static final String PASTER_ID = "pasterid";

    /**
     * Intent extra key for the path of the video to preview; an empty value makes the activity
     * finish at start.
     */
    public static final String AR_VIDEO_PATH_PARAM = "ar_file";

    /**
     * Intent extra key for the scene type, forwarded unchanged to the publish screen.
     */
    public static final String AR_SCENE_TYPE = "ar_scene";

    /**
     * Value of the "publishProtocal" extra, passed through unchanged to the publish screen.
     */
    private String publishProtocal;

    private VideoView mVideoView;

    private View mClose;

    private View mNext;

    private ImageView mChangeVoice;

    /**
     * Path of the file being played; it is copied by a save and deleted in onDestroy.
     */
    private String mVideoPath = "";

    /**
     * When false, the music stream is muted while this screen is in front, and Next asks the
     * publish screen to drop the sound.
     */
    private boolean mIsHaveVoice = true;

    private AudioManager mAudioManager;

    private boolean mIsFromAR = false;

    private String mARSceneType;

    private String mLV_jing;

    private String mPasterId;

    private String ar_paster_id;

    private ImageView mIvVideoSave;

    /**
     * Set only from the save task's result; once true, close and back finish without the
     * confirmation dialog.
     */
    private boolean mHasSaved = false;

    /**
     * Shown while a save runs; its visibility also keeps a second save from starting.
     */
    private ProgressBar mProgressBar;

    // 当前视频加载错误次数
    private int mTimes;

    private TextView mVoiceText;

    /**
     * Shared by the voice hint runnables and the playback retries.
     */
    private Handler mHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        init();
        mHasSaved = false;

    }

    /**
     * Request code for the publish screen; only a RESULT_CODE_PUBLISH reply under it makes this
     * screen finish with the same result.
     */
    public static final int REQUEST_PUBLIHS = 101;
    public static final int RESULT_CODE_PUBLISH = 102;

    private void init() {
        initValue();
        initIntent();
        initView();
        initClick();
        // initIntent calls finish on an empty path, but finish does not stop init, so views and
        // clicks are still bound; this check keeps the empty path out of the player.
        if (!TextUtils.isEmpty(mVideoPath)) {
            initShow();
        }
    }

    private void initValue() {
        mTimes = 0;
        mHandler = new Handler();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mPasterId = getIntent().getStringExtra(PASTER_ID);
            mLV_jing = getIntent().getStringExtra(LV_JING);
            mVideoPath = getIntent().getStringExtra(AR_VIDEO_PATH_PARAM);
            mARSceneType = getIntent().getStringExtra(AR_SCENE_TYPE);
            mIsFromAR = getIntent().getBooleanExtra("form_ar", false);
            ar_paster_id = getIntent().getStringExtra("ar_paster_id");
            publishProtocal = getIntent().getStringExtra("publishProtocal");
            if (TextUtils.isEmpty(mVideoPath)) {
                finish();
                return;
            }
            // Resets the shared publish state, marks it as coming from the pet flow, and registers
            // this path with the video helper whose bean the Next handler fills later.
            PublishHelper.getInstance().initPublishVideo();
            PublishHelper.getInstance().getPublish().isFromPet = true;
            PublishVideoHelper.get().initPublishVideo(mVideoPath);
        }
    }

    private void initView() {
        mClose = findViewById(R.id.video_preview_close);
        mNext = findViewById(R.id.video_preview_next);
        mChangeVoice = (ImageView) findViewById(R.id.video_preview_change_voice);
        mProgressBar = (ProgressBar) findViewById(R.id.video_save_progress);
        mChangeVoice = (ImageView) findViewById(R.id.video_preview_change_voice);
        mIvVideoSave = (ImageView) findViewById(R.id.video_preview_save);
        mVideoView = (VideoView) findViewById(R.id.preview_video);
        mVoiceText = (TextView) findViewById(R.id.video_preview_text);
    }

    private void initClick() {
        // After a successful save, close finishes at once; otherwise a dialog asks first, and only
        // its right button finishes, while the left one does nothing here.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示提示dialog
                if (mHasSaved) {
                    finish();
                } else {
                    VideoCancelDialog dialog = new VideoCancelDialog(VideoPreviewActivity.this);
                    dialog.setDialogListener(new VideoCancelDialog.DialogListener() {
                        @Override
                        public void onLeftOnClick() {

                        }

                        @Override
                        public void onRightOnClick() {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishVideoHelper.get().getBeanPublishVideo().filterId = mLV_jing;
                PublishVideoHelper.get().getBeanPublishVideo().pasterId = mPasterId;
                // The source is "ar_camera" or "normal_camera" by mIsFromAR, and !mIsHaveVoice
                // tells the publish screen whether to drop the sound. The reply arrives in
                // onActivityResult under REQUEST_PUBLIHS.
                LauncherFacade.Video.launchVideoPublishForResult(VideoPreviewActivity.this, mIsFromAR ? "ar_camera" : "normal_camera", mARSceneType, !mIsHaveVoice, true, ar_paster_id, publishProtocal,REQUEST_PUBLIHS);
                // Logs the Next tap as a statistics event with type 1.
                ContentValues values = new ContentValues(1);
                values.put("type", 1);
                StatisticsUtil.ALL.onEvent(R.string.um_client_inpet_release_save_btn, values);
            }
        });
        mChangeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips mIsHaveVoice, swaps the icon, mutes or unmutes the stream and
                // posts a hint. For example, with sound on, a tap sets it false, shows the
                // no-voice icon, mutes the stream and shows "视频原声关" for 3 seconds.
                if (mIsHaveVoice) {
                    mIsHaveVoice = (mIsHaveVoice) ? false : true;
                    mChangeVoice.setImageResource(R.drawable.video_preview_no_voice);
                    changeVoice(false);
                    mHandler.post(mCloseVoice);
                } else {
                    mIsHaveVoice = (!mIsHaveVoice) ? true : false;
                    mChangeVoice.setImageResource(R.drawable.video_preview_voice);
                    changeVoice(true);
                    mHandler.post(mOpenVoice);
                }
            }
        });
        mIvVideoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoToDB();
            }
        });
    }

    /***
     * 视频原声开
     */
    public Runnable mOpenVoice = new Runnable() {
        @Override
        public void run() {
            // Removing everything queued on mHandler first keeps an earlier hint's timeout from
            // hiding this text early, so it stays the full 3000 ms; any pending playback retry is
            // dropped as well.
            mHandler.removeCallbacksAndMessages(null);
            mVoiceText.setText("视频原声开");
            mVoiceText.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mClearText, 3000);
        }
    };

    /***
     * 视频原声关
     */
    public Runnable mCloseVoice = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacksAndMessages(null);
            mVoiceText.setText("视频原声关");
            mVoiceText.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mClearText, 3000);
        }
    };

    /***
     * 清除文字
     */
    public Runnable mClearText = new Runnable() {
        @Override
        public void run() {
            mVoiceText.setVisibility(View.GONE);
        }
    };

    /**
     * 操作视频声音
     *
     * @param isHaveVoice
     */
    private void changeVoice(boolean isHaveVoice) {
        // The AudioManager is fetched once and cached; if the service is unavailable, the change
        // is skipped without notice.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager == null) {
                return;
            }
        }
        // STREAM_MUSIC is a system-wide stream, so the mute holds until it is undone here, which
        // onPause does when sound is off.
        if (isHaveVoice) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    /**
     * Also called again by the error retry after suspend, setting the same path and listeners
     * anew.
     */
    private void initShow() {
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.requestLayout();
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // setLooping keeps the preview playing from the start each time it ends.
                mp.start();
                mp.setLooping(true);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // mTimes is set to zero only in initValue and is not reset when playback recovers,
                // so at most ten retries happen over the screen's life. Returning true marks the
                // error handled, and returning false on the eleventh lets VideoView use its own
                // error handling.
                mTimes++;
                if (mTimes <= 10) {// 最多重试10次
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A retry runs only if the screen is still open and the video is not
                            // playing; suspend releases the player before initShow sets the path
                            // again, and any exception is ignored.
                            if (!isFinishing() && mVideoView != null
                                    && !mVideoView.isPlaying()) {
                                try {
                                    mVideoView.suspend();
                                    initShow();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }, 100L);

                    return true;
                } else {
                    return false;
                }
            }
        });
        mVideoView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mVideoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onPause unmuted the stream, so a silenced video is muted again on return.
        if (!mIsHaveVoice) {
            changeVoice(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mVideoView.stopPlayback();
        // Unmutes the shared stream on leaving so the system is not left silent while this screen
        // is in the background.
        if (!mIsHaveVoice) {
            changeVoice(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (mHasSaved) {
            finish();
        } else {
            VideoCancelDialog dialog = new VideoCancelDialog(this);
            dialog.setDialogListener(new VideoCancelDialog.DialogListener() {
                @Override
                public void onLeftOnClick() {

                }

                @Override
                public void onRightOnClick() {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
        // The file at mVideoPath is deleted here, so a recording that was not saved or published
        // is lost.
        clearFile();
    }

    private void clearFile() {
        final long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(mVideoPath)) {
            FileUtil.deleteFile(new File(mVideoPath));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the publish screen's success code on to the caller and closes; any other reply
        // keeps this screen open.
        if (REQUEST_PUBLIHS == requestCode && resultCode == RESULT_CODE_PUBLISH) {
            setResult(RESULT_CODE_PUBLISH);
            finish();
        }
    }

    private void saveVideoToDB() {
        // A repeat tap after success only shows "已保存"; a tap while the progress bar is visible
        // does nothing.
        if (mHasSaved) {
            showToast("已保存");
        } else if (mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            new SaveTask().execute();
        }
    }


    private boolean saveVideo() {
        boolean result = true;
        try {
            // Copies the file to a new output path under the video insert folder and registers
            // that path in the media database; only an IOException counts as failure.
            String path = StorageHelper.getOutputFile(1, VideoPathUtil.getRootFolderForInsertVideo()).getAbsolutePath();
            FileUtil.copy(mVideoPath, path, true);
            SystemDBUtil.insertVideoMediaDB(this, path);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private class SaveTask extends AsyncTask<Boolean, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Boolean... params) {
            return saveVideo();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Skips the UI update if the screen is closing; otherwise the result decides mHasSaved
            // and which toast is shown.
            if (!isFinishing()) {
                mHasSaved = aBoolean;
                mProgressBar.setVisibility(View.GONE);
                if (aBoolean && !isFinishing()) {
                    showToast("视频保存成功");
                } else {
                    showToast("视频保存失败，请重试");
                }
            }
        }
    }

}
