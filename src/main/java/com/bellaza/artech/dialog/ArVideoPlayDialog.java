/*
 * Bottom-anchored dialog that plays one video in place, shows its progress and offers a link
 * button. Callers configure it with setTitle, setVideoPath, setGotoPath and setSceneId, then show
 * it. Pressing play loads the current path, starts playback, logs a play event with the scene id,
 * and starts the handler loop that redraws progress and toggles the loading spinner. Closing or
 * dismissing stops the loop and releases the video view. onResume, onPause and onDestroy take the
 * host's lifecycle calls.
 */
package com.bellaza.artech.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.view.PlayProgressView;
import com.bellaza.infashion.jyVideoView.JYVideoView2;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

public class ArVideoPlayDialog extends Dialog {

    TextView titleView;
    ImageView backgroundView;
    View playButton;
    JYVideoView2 videoView;
    /**
     * Used when setVideoPath is never called. Play reads this field at tap time, so a later
     * setVideoPath still applies.
     */
    String videoPath = "http://video01.example/in/default-video.mp4";
    String gotoPath;
    String sceneId;

    private View closeView;
    private View prizeView;
    PlayProgressView progressView;

    ProgressBar loadingBar;
    /**
     * Position seen at the previous tick. An unchanged value after play means playback is not
     * advancing.
     */
    private int lastPosition;

    public ArVideoPlayDialog(Context context) {
        super(context, R.style.in_ar_bottom_dialog);//dialog底部弹出
        initViews();
    }

    public ArVideoPlayDialog(Context context,int style){
        super(context, style);
        initViews();
    }

    /**
     * Window placement is set before setContentView and the view lookups. Every listener below
     * uses the fields assigned here.
     */
    private void initViews() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        // With bottom gravity, y lifts the window by this many pixels from the bottom edge.
        lp.y = 216;
        this.getWindow().setAttributes(lp);
        setContentView(R.layout.ar_camera_video_play_dialog);

        titleView = (TextView) findViewById(R.id.ar_camera_dialog_video_title);
        playButton = findViewById(R.id.ar_camera_dialog_video_play);
        videoView = (JYVideoView2) findViewById(R.id.ar_camera_dialog_video_show);
        closeView = findViewById(R.id.ar_camera_dialog_video_close);
        prizeView = findViewById(R.id.ar_camera_dialog_video_prize);
        backgroundView = (ImageView) findViewById(R.id.ar_camera_dialog_video_background);
        progressView = (PlayProgressView) findViewById(R.id.ar_camera_dialog_video_progress);
        progressView.setPaintColor(0xFF4343);
        loadingBar = (ProgressBar) findViewById(R.id.ar_progress);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background covers the video until the prepared callback hides it. The
                // spinner stays visible until a progress tick sees the position move.
                backgroundView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(videoPath));
                videoView.requestFocus();

                // Stops the loop and pins the bar at full, since the last tick may have run before
                // the final position was reached.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        progressHandler.removeMessages(1);
                        loadingBar.setVisibility(View.GONE);
                        progressView.setProgress(1.0f);
                    }
                });
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        backgroundView.setVisibility(View.GONE);
                    }
                });
                videoView.start();

                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_scan_photo_succ_play20);
                ContentValues tv = new ContentValues();
                tv.put("type", sceneId);
                StatisticsUtil.post(getContext(), R.string.um_inhigh_scan_photo_succ_play20, tv);
                // Runs the first tick at once; each tick then reschedules itself one second later.
                progressHandler.sendEmptyMessage(1);
                // Hiding the button marks playback as started. The handler and onResume both test
                // this visibility.
                playButton.setVisibility(View.GONE);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a playing video is paused and released here. dismiss releases the video
                // view again in every case.
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    videoView.release();
                }
                ArVideoPlayDialog.this.dismiss();
            }
        });
        prizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_scan_photo_succ_select20);
                ContentValues tv = new ContentValues();
                tv.put("type", sceneId);
                StatisticsUtil.post(getContext(), R.string.um_inhigh_scan_photo_succ_select20, tv);
                // Opens gotoPath after logging the select event with the scene id. The dialog
                // stays open.
                H5AnalyzeUtils.gotoPage(getContext(), gotoPath, "");
            }
        });
    }

    /**
     * Polls about once a second while the dialog is showing. dismiss and completion remove
     * pending message 1, which ends the loop.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Current position over duration as a float. For example, 15000 ms of 60000 ms
                    // gives 0.25.
                    progress = videoView.getCurrentPosition() / (float) videoView.getDuration();
                    progressView.setProgress(progress);
                    int position = videoView.getCurrentPosition();
                    // The spinner shows only after play was pressed and the position hasn't moved
                    // since the last tick. For example, 4200 then 4200 shows it, and 4200 then
                    // 5200 hides it.
                    if (lastPosition == position && playButton.getVisibility() == View.GONE) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                    }
                    lastPosition = position;
                    // Rescheduling only while showing means a hidden dialog also ends the loop.
                    if (isShowing()) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };
    private float progress;

    /**
     * Resumes only after play was pressed, so a dialog that hasn't started stays on its play
     * button.
     */
    public void onResume() {
        if (videoView != null && isShowing() && playButton.getVisibility() == View.GONE) {
            videoView.resume();
        }
    }

    /**
     * Pauses a playing video without releasing it.
     */
    public void onPause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    /**
     * Dismisses only if the dialog is showing; dismiss then stops the loop and releases the video
     * view.
     */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * An empty path hides the link button. A later non-empty path does not show it again.
     */
    public void setGotoPath(String gotoPath) {
        this.gotoPath = gotoPath;
        if (TextUtils.isEmpty(this.gotoPath)) {
            prizeView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect at the next play tap. A video already playing is not switched.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    /**
     * Brings back the cover and the play button, so a new tap starts playback again.
     */
    public void initShow() {
        backgroundView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Pending ticks are removed before the video view is released, so no further tick reads a
        // released view.
        if (progressHandler != null) {
            progressHandler.removeMessages(1, null);
        }
        if (videoView != null) {
            videoView.release();
        }
        super.dismiss();
    }
    /**
     * A null id is ignored and the previous one is kept. Until an id is set, events post a null
     * type.
     */
    public void setSceneId(String sceneId){
        if(sceneId!=null){
            this.sceneId=sceneId;
        }
    }
}
