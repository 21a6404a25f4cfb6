/*
 * A widget that previews an image-based MV template through an InGLView and saves it as an MP4.
 * play() checks the template folder and picture path, then runs the native template setup on the
 * GL side after the current frame. On success it sets templateReady, and save() needs that flag
 * before it starts InMediaEncoder. Render callbacks drive the seek bar, time labels, play button
 * and save dialog through post(), since they touch views. Encoder listener callbacks hand the
 * video encoder to glView and report the finished file to OnMvSaveListener. onPause, onResume and
 * onDestroy must be forwarded from the host, and a save cut off by a pause is restarted from the
 * start on resume.
 */
package com.bellaza.app.mv.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.mv.InMVConstants;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.bean.BeanTemplate;
import com.bellaza.app.mv.dialog.InMvLoadingDialog;
import com.bellaza.app.mv.dialog.InMvSaveDialog;
import com.bellaza.app.mv.hardencoder.InMediaEncoder;
import com.bellaza.app.mv.hardencoder.MediaEncoder;
import com.bellaza.app.mv.hardencoder.MediaVideoEncoder;
import com.bellaza.app.mv.hardencoder.RenderCallback;
import com.bellaza.app.mv.jni.InNativeMethod;
import com.bellaza.app.mv.jni.JniCallback;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.delegate.view.AspectRatioViewGroup;
import com.bellaza.lib.in.delegate.view.InButton;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * MV预览 + 保存视频
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class InMvView extends AspectRatioViewGroup implements View.OnClickListener {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    /**
     * Encoder output size passed to startRecoder; static, so setVideoMode on any instance changes
     * it for every InMvView.
     */
    public static int TL_H = 540;
    public static int TL_W = 720;
    private InMvLoadingDialog loadingDialog;
    private InMvSaveDialog saveDialog;
    /**
     * Path of the MP4 being written, set by save() and reported in onRelease once the encoder has
     * finished.
     */
    private String captureFile;
    /**
     * True from save() until onEncodeEnd, an IOException, or resumeSaving's restart; it blocks a
     * second concurrent save.
     */
    private boolean saving;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private InGLView glView;
    private ImageView playButton;
    private TextView toastView;
    private View maskContainer;
    private InButton maskButton;
    private TextView maskTitle;
    private TextView maskDesc;
    private TextView maskPrice;

    public String mPathString;
    public String mTempDir;

    private OnMvSaveListener saveListener;
    /**
     * Cleared at the start of each play() and set only after initTemp succeeds, so save() cannot
     * record a template that is not loaded.
     */
    private boolean templateReady;

    private InMediaEncoder mediaEncoder = null;
    private Handler handler = new Handler();

    public interface OnMvSaveListener {
        void onSuccess(String file);

        void onFail();
    }

    public void payToast(String message) {
        toastView.setVisibility(VISIBLE);
        toastView.setText(message);
        // Each call replaces any pending hide with its own, so every message gets its full
        // 1500 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toastView.setVisibility(GONE);
            }
        }, 1500);
    }

    /**
     * Only the type strings "0", "1" and "2" are handled; any other type with can_use false leaves
     * the mask as it was.
     */
    public void initMask(BeanTemplate.TemplateItem currentItem) {
        if (currentItem == null)
            return;
        // A usable item hides the mask whatever its type, so can_use takes priority over the
        // priced and shared branches.
        if ("0".equals(currentItem.type) || currentItem.can_use) {
            maskContainer.setVisibility(INVISIBLE);
        } else if ("1".equals(currentItem.type)) {
            maskContainer.setVisibility(VISIBLE);
            maskTitle.setText(currentItem.layer_title);
            maskDesc.setText(currentItem.layer_desc);
            maskPrice.setText("");
            maskButton.setText("去分享");
        } else if ("2".equals(currentItem.type)) {
            maskContainer.setVisibility(VISIBLE);
            maskTitle.setText("模板需购买才可使用");
            maskDesc.setText("原价");
            maskPrice.setText("￥" + currentItem.origin_price);
            maskButton.setText("支付￥" + currentItem.price);
        }
    }

    public void setMaskBtnClickListener(OnClickListener listener) {
        maskButton.setOnClickListener(listener);
    }

    public void setPaths(String path) {
        mPathString = path;
    }

    public boolean isSaving() {
        return saving;
    }

    public void setTempDir(String dir) {
        mTempDir = dir;
    }

    /**
     * isPayed only decides whether the loading dialog appears; the first onPlayProgress hides it,
     * and a failed initTemp hides it too.
     */
    public void play(boolean isPayed) {
        templateReady = false;
        if (TextUtils.isEmpty(mTempDir) || !new File(mTempDir).exists()) {
            // 错误码：1000
            ToastUtil.showTextShort(getContext(), "模板异常，错误码：1000");
            return;
        }
        if (TextUtils.isEmpty(mPathString)) {
            // 错误码：1001
            ToastUtil.showTextShort(getContext(), "读取图片异常，错误码：1001");
            return;
        }
        if (isPayed) {
            showLoading();
        }
        AnimationHelper.doFadeOut(playButton);
        playButton.setImageResource(R.drawable.global_icon_video_pause_large);
        // Native GL release and template setup must run on the GL side, so they are queued to run
        // after the current frame and requestRender below forces that frame.
        glView.stop();
        glView.runOnDrawEnd(new Runnable() {
            @Override
            public void run() {
                InNativeMethod.releaseGL();
                if (initTemp(mTempDir, mPathString)) {
                    glView.setProgress(0);
                    glView.play();
                    templateReady = true;
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextShort(getContext(), "模板异常，错误码：1002");
                            hideLoading();
                        }
                    });
                }
            }
        });
        glView.requestRender();
    }

    /**
     * Returns false only when setTemplate fails; the total-time label is posted to the UI thread
     * because this runs from the GL runnable in play().
     */
    public boolean initTemp(String tempDir, String picPath) {
        if (InNativeMethod.setTemplate(tempDir, "template.json")) {
            InNativeMethod.setEditMode(0);
            long duration = InNativeMethod.insertPic(0, picPath);
            // mDuration is kept at 1000 times the value insertPic returns; dividing it back by
            // 1000 gives the millisecond value that formatTime expects.
            InMVConstants.mDuration = duration * 1000L;
            InNativeMethod.addMusic(null, false);
            InNativeMethod.setEditMode(0);
            // Audio decoded natively is wrapped without copying and fed to the encoder, which only
            // produces output while a recording has been started by save().
            JniCallback.getInstance(getContext()).setOnAudioSample(new JniCallback.OnAudioSample() {
                @Override
                public void onAudioSample(byte[] buffer, int length, long presentTimeUs) {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
                    if (mediaEncoder != null)
                        mediaEncoder.encodeAudio(byteBuffer, length, presentTimeUs);
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    totalTimeView.setText(formatDuration(InMVConstants.mDuration / 1000L));
                }
            });
            return true;
        } else
            return false;
    }

    /**
     * Rounds up to whole seconds so the total never shows less than the clip: 12300 ms becomes
     * ceil(12.3) = 13, then 13000, then 00'13".
     */
    private String formatDuration(long duration) {
        return formatTime((long) (Math.ceil((double) duration / 1000.0D) * 1000.0D));
    }

    /**
     * Only minutes and seconds are printed, so durations of an hour or more wrap. The millis go
     * through Calendar in UTC, so no zone offset shifts the fields.
     */
    private String formatTime(long millis) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(new Date(millis));
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10)
            builder.append("0");
        builder.append(minute);
        builder.append("'");
        int second = calendar.get(Calendar.SECOND);
        if (second < 10)
            builder.append("0");
        builder.append(second);
        builder.append("\"");
        return builder.toString();
    }

    /**
     * Only the attribute constructor inflates the layout and looks up the child views; this one
     * leaves every view field null.
     */
    public InMvView(Context context) {
        super(context);
    }

    public InMvView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_mv_view, this);
        initViews();
    }

    private void initViews() {
        currentTimeView = (TextView) findViewById(R.id.tv_mv_time_current);
        totalTimeView = (TextView) findViewById(R.id.tv_mv_time_total);
        seekBar = (SeekBar) findViewById(R.id.sb_mv_seek_bar);
        glView = (InGLView) findViewById(R.id.glview);
        playButton = (ImageView) findViewById(R.id.iv_play);
        toastView = (TextView) findViewById(R.id.tv_toast);

        maskContainer = findViewById(R.id.mask_container);
        maskButton = (InButton) findViewById(R.id.mask_btn);
        maskTitle = (TextView) findViewById(R.id.mask_title);
        maskDesc = (TextView) findViewById(R.id.mask_desc);
        maskPrice = (TextView) findViewById(R.id.mask_price);
        // The original price is drawn struck through, next to the payable price shown on the
        // button.
        maskPrice.setPaintFlags(maskPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        glView.setRenderCallback(renderCallback);

        // One encoder is created per view and reused by every save() call.
        mediaEncoder = new InMediaEncoder();

        // Progress runs from 0 to 100 as a percentage; glView.setProgress receives the same scale.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates from onPlayProgress are ignored here, so they do not feed
                // back into a seek.
                if (fromUser)
                    glView.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                glView.pause();
            }

            // Releasing the thumb always resumes playback, and fades out the play button if it was
            // showing.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                InMvView.this.glView.play();
                if (playButton.getVisibility() == View.VISIBLE) {
                    AnimationHelper.doFadeOut(playButton);
                    playButton.setImageResource(R.drawable.global_icon_video_pause_large);
                }
            }
        });
        glView.setOnClickListener(this);
        playButton.setOnClickListener(this);

        InNativeMethod.setCallback(JniCallback.getInstance(getContext()));
    }

    private RenderCallback renderCallback = new RenderCallback() {
        @Override
        public void OnFps(int fps) {

        }

        @Override
        public void onSurface() {

        }

        // Stopping the recorder leads to the encoder listener's onStopped and onRelease, which
        // finish the save and notify saveListener.
        @Override
        public void onEncodeEnd() {
            saving = false;
            if (mediaEncoder != null) {
                mediaEncoder.stopRecording();
                glView.transcodeEnd();
            }
        }

        @Override
        public void onPlayProgress(final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(progress);
                    // Elapsed time is a percentage of the total, e.g. 13000 ms at progress 50
                    // gives 6500 ms, shown as 00'06".
                    currentTimeView.setText(formatTime(InMVConstants.mDuration / 1000L * progress / 100L));
                    // The first progress report means frames are being drawn, so the loading
                    // dialog shown by play(true) is closed here.
                    hideLoading();
                }
            });
        }

        @Override
        public void onPlayEnd() {
            post(new Runnable() {
                @Override
                public void run() {
                    playButton.setVisibility(VISIBLE);
                    playButton.setImageResource(R.drawable.global_icon_video_play_large);
                }
            });
        }

        @Override
        public void onSaveProgress(final int progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (saveDialog != null)
                        saveDialog.setProgress(progress);
                }
            });
        }
    };

    private final MediaEncoder.MediaEncoderListener encoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            // Only the video encoder is handed to glView, which renders frames into it; audio
            // arrives through the JNI audio-sample callback.
            if (encoder instanceof MediaVideoEncoder) {
                glView.setVideoEncoder((MediaVideoEncoder) encoder, getContext());
            }
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                glView.setVideoEncoder(null, null);
        }

        // Success is reported only here, after the encoder has been released, so the file at
        // captureFile is complete when onSuccess runs.
        @Override
        public void onRelease() {
            hideLoading();
            if (saveDialog != null && saveDialog.isShowing())
                saveDialog.dismiss();
            if (saveListener != null)
                saveListener.onSuccess(captureFile);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play) {
            // playOrPause returns true when playback is now running, which decides the icon shown.
            if (glView.playOrPause()) {
                playButton.setImageResource(R.drawable.global_icon_video_pause_large);
                AnimationHelper.doFadeOut(v);
            } else {
                playButton.setImageResource(R.drawable.global_icon_video_play_large);
            }
        } else if (id == R.id.glview) {
            // Tapping the video toggles the play button with a fade instead of changing playback.
            if (playButton.getVisibility() == GONE)
                AnimationHelper.doFadeIn(playButton);
            else
                AnimationHelper.doFadeOut(playButton);
        }
    }

    public void setOnMvSaveListener(OnMvSaveListener listener) {
        this.saveListener = listener;
    }

    /**
     * Saving restarts from progress 0 and records mDuration at the current TL_W by TL_H size into
     * a fresh file from getCaptureFile.
     */
    public void save() {
        if (saving || !templateReady)
            return;
        try {
            saving = true;
            glView.setProgress(0);
            AnimationHelper.doFadeIn(playButton);
            playButton.setImageResource(R.drawable.global_icon_video_play_large);
            if (saveDialog == null)
                saveDialog = new InMvSaveDialog(getContext());
            saveDialog.setProgress(0);
            saveDialog.show();
            captureFile = getCaptureFile();
            mediaEncoder.startRecoder(captureFile, InMVConstants.mDuration, TL_W, TL_H, null, encoderListener, false);
        } catch (IOException e) {
            // Rolls back the saving flag and dialog so a later save() is not blocked.
            saving = false;
            if (saveDialog != null && saveDialog.isShowing())
                saveDialog.dismiss();
            // 错误码：1003
            ToastUtil.showTextShort(getContext(), "保存视频失败，错误码：1003");
        }
    }

    /**
     * The capture folder is emptied before each save, so it holds only the most recent recording;
     * the name comes from the current local time.
     */
    public final String getCaptureFile() {
        File Dir = new File(InFolder.FOLDER_IN_MID_VIDEO);
        if (Dir.exists())
            FileUtil.deleteFolder(Dir.getPath(), false);
        CharSequence timeStamp = DateFormat.format("yyyy_MM_dd_hhmmss", new Date());
        Dir.mkdirs();
        return new File(Dir.getAbsolutePath(), timeStamp + ".mp4").toString();
    }

    /**
     * GL resources are released after one more frame, queued before glView.onPause so the runnable
     * still gets a render pass.
     */
    public void onPause() {
        glView.pause();
        glView.runOnDrawEnd(new Runnable() {
            @Override
            public void run() {
                InNativeMethod.releaseGL();
            }
        });
        glView.requestRender();
        glView.onPause();
        AnimationHelper.doFadeIn(playButton);
        playButton.setImageResource(R.drawable.global_icon_video_play_large);
    }

    public void onResume() {
        glView.onResume();
        resumeSaving();
    }

    /**
     * A save interrupted by a pause cannot continue, so after 200 ms the old transcode is torn
     * down, saving is cleared so the guard in save() passes, and the save starts over.
     */
    private void resumeSaving() {
        if (saving) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    glView.stop();
                    glView.transcodeEnd();
                    InNativeMethod.releaseGL();
                    InMvView.this.saving = false;
                    try {
                        // save() needs templateReady, which still holds from the last successful
                        // play().
                        save();
                    } catch (Exception e) {
                        ToastUtil.showTextLong(getContext(), "合成失败，在合成中不要退出页面，请退出后重进。");
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
    }

    /**
     * Releases the native engine and the shared JniCallback; the host calls this once, when the
     * view is finished.
     */
    public void onDestroy() {
        InNativeMethod.release();
        JniCallback.getInstance(getContext()).onDestroy();
    }

    /**
     * The dialog is created lazily once and reused; the isShowing check keeps repeated play(true)
     * calls from showing it twice.
     */
    private void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new InMvLoadingDialog(getContext());
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Video mode narrows glView to a 9:16 width from its measured height, e.g. 1280 gives 720, so
     * it needs a measured view, and switches the encoder to 544 by 968.
     */
    public void setVideoMode(boolean videoMode) {
        if (videoMode) {
            ViewGroup.LayoutParams vlp = glView.getLayoutParams();
            vlp.width = (int) (glView.getMeasuredHeight() * (9f / 16f));
            glView.setLayoutParams(vlp);
            TL_H = 968;
            TL_W = 544;
        } else {
            // Any other mode restores full width and the 720 by 540 encoder size.
            ViewGroup.LayoutParams vlp = glView.getLayoutParams();
            vlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            glView.setLayoutParams(vlp);
            TL_H = 540;
            TL_W = 720;
        }
    }
}
