/*
 * Plays a bundled guide video full screen and then sends the user onward. The playback position is
 * saved in onPause and restored in onResume. isComplete lets a re-prepared player jump to the last
 * frame instead of replaying. A skip icon appears after three seconds and a start button after
 * playback ends. Back and skip both open a confirm dialog. Leaving through the dialog, or going
 * ahead through gotoSticker, posts a LoginEvent on the default EventBus and closes the activity.
 */
package com.bellaza.infashion.login.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.widget.VideoGuideSkipDialog;

import de.greenrobot.event.EventBus;

public class VideoGuideActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = VideoGuideActivity.class.getSimpleName();
	private VideoView mVvGuide;
	private int mVideoPosition = 0;// 记录播放的位置
	/**
	 * Set once the video finishes; checked by onPrepared so that a re-prepare shows the end state,
	 * not a restart.
	 */
	private boolean isComplete = false;
	private TextView mTvStart;
	private ImageView mTvSkip;
    private ShowSthUtil mShowLoadingUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before the layout is set, so it runs on every creation of this screen, even if
		// the user leaves at once.
		InLoginPrif.setShowVideoGuideFinish();
		setContentView(R.layout.login_activity_guide_video);
		initView();
		setUpVideoView();
	}

	private void initView() {
		mTvSkip = (ImageView) findViewById(R.id.iv_guide_skip);
		mTvSkip.setVisibility(View.GONE);
		mTvSkip.setOnClickListener(this);

		mTvStart = (TextView) findViewById(R.id.tv_guide_start);
		mTvStart.setVisibility(View.GONE);
		mTvStart.setOnClickListener(this);

		mVvGuide = (VideoView) findViewById(R.id.vv_guide);
        mShowLoadingUtil = new ShowSthUtil(this);
	}

	private void setUpVideoView() {
		// An android.resource URI made of the package name and the raw resource id of the bundled
		// video.
		String nameUrl = "android.resource://" + getPackageName() + "/" + R.raw.guide;
		mVvGuide.setVideoURI(Uri.parse(nameUrl));
		mVvGuide.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// The VideoView can prepare again, for example after returning from the
				// background, so this branch picks between freezing on the final frame and
				// resuming from the saved position.
				if (isComplete) {
					mVvGuide.seekTo(mVvGuide.getDuration());
					mVvGuide.pause();
				} else {
					mVvGuide.seekTo(mVideoPosition);
					mVvGuide.start();
				}

			}
		});
		mVvGuide.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The start button only appears once playback has reached the end.
				mTvStart.setVisibility(View.VISIBLE);
				isComplete = true;
			}
		});
		// 3秒后出现“跳过”
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTvSkip.setVisibility(View.VISIBLE);
			}
		}, 3000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes from the position saved in onPause; on first launch it is 0, so playback starts
		// at the beginning.
		mVvGuide.seekTo(mVideoPosition);
		mVvGuide.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		mVvGuide.pause();
		// Read after pausing, so the saved position matches the frame the user last saw.
		mVideoPosition = mVvGuide.getCurrentPosition();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVvGuide.stopPlayback();
        // Closes a loading dialog that gotoSticker may have opened before finish.
        mShowLoadingUtil.hideLoadingDialog();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int i = v.getId();
		if (R.id.iv_guide_skip == i) {
			skip();

		} else if (R.id.tv_guide_start == i) {
			gotoSticker();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it opens the same confirm dialog as the skip
		// icon.
		skip();
	}

	private void skip() {
		StatisticsUtil.post(VideoGuideActivity.this, R.string.um_ideoend_skip_click);
		StatisticsUtil.Umeng.onEvent(R.string.um_ideoend_skip_click);
		final VideoGuideSkipDialog dialog = new VideoGuideSkipDialog(this);
		// The left button leaves the guide without going to the camera, and the right button goes
		// through gotoSticker; either way the dialog is dismissed.
		dialog.setInformation("我想给你10000点惊喜，\n你竟要默默走开？").setLeftText("我就要走").setLiftClick(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				StatisticsUtil.post(VideoGuideActivity.this, R.string.um_afterskip_leave_click);
				StatisticsUtil.Umeng.onEvent(R.string.um_afterskip_leave_click);
				LoginEvent loginEvent = new LoginEvent();
				loginEvent.mType = -1;
				// The skipAnimator flag rides in the event params for whoever handles the event.
				loginEvent.mParams.put("skipAnimator", "true");
				EventBus.getDefault().post(loginEvent);
				dialog.dismiss();
				finish();
			}
		}).setRightText("我要去玩").setRightClick(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				StatisticsUtil.post(VideoGuideActivity.this, R.string.um_afterskip_keep_click);
				StatisticsUtil.Umeng.onEvent(R.string.um_afterskip_keep_click);
				gotoSticker();
				dialog.dismiss();
			}
		}).show();

	}

    private void gotoSticker() {
        StatisticsUtil.post(VideoGuideActivity.this, R.string.um_videoend_goplay_click);
        StatisticsUtil.Umeng.onEvent(R.string.um_videoend_goplay_click);
        InLoginPrif.setShowOldFriendRecommendFinish();
        mShowLoadingUtil.showLoadingDialog();
        // Set before the event is posted, so handlers of the event can read the target screen
        // name.
        BigObject.sInLaunchActityName = "CameraActivity";
        LoginEvent loginEvent = new LoginEvent(-1);
        loginEvent.mParams.put("skipAnimator", "true");
        EventBus.getDefault().post(loginEvent);
        finish();
    }

}
