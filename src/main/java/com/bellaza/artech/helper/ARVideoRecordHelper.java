/*
 * Wraps a hardware video encoder for the AR camera screen so a recording can be started and
 * stopped and its progress shown. startRecord logs an analytics event, creates the encoder, and
 * registers a listener. The listener moves progress updates and completion onto the UI thread and
 * sends the finished path back to the activity. The encoder is attached to the renderer and
 * started on the preview's GL thread, and getCaptureFile picks the output path there. stopRecord
 * ends the session. isRecording is cleared only when completion arrives with a non-empty filePath.
 */
package com.bellaza.artech.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.bellaza.app.camera.R;
import com.bellaza.artechsuper.ARSuperCameraActivity;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.imageprocessor.record.HardwareEncoder;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

import java.io.File;
import java.util.Date;

public class ARVideoRecordHelper {
    /**
     * Throws ClassCastException from the constructor if the given Activity is not an
     * ARSuperCameraActivity.
     */
    private ARSuperCameraActivity activity;
    private IRecorder recorder;
    private boolean isRecording;
    private String filePath;
    private String folderPath;
    private String tempFolderPath;
    private Handler mainHandler;
    /**
     * Default limit handed to the recorder's start call, 20 * 1000 = 20000.
     */
    public static final int MAX_RECORD_TIME = 20 * 1000;
    /**
     * Read inside the queued GL event rather than in startRecord, so a call to setMaxRecordTime
     * that lands before that event runs still applies.
     */
    private int maxRecordTime = MAX_RECORD_TIME;

    public ARVideoRecordHelper(Activity activity) {
        this.activity = (ARSuperCameraActivity) activity;
        initHandler();
    }

    private void initHandler() {
        // Bound to the main looper so that time-change callbacks, whatever thread the encoder
        // calls them on, update the UI there.
        mainHandler = new Handler(activity.getMainLooper());
        initFolderPath();
    }

    private void initFolderPath() {
        folderPath = InFolder.FOLDER_IN_MID_VIDEO;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startRecord(final int recordType) {
        StatisticsUtil.Umeng.onEvent(R.string.um_ar_page_newicon_video20);
        ContentValues values = new ContentValues();
        values.put("type", SceneChangeController.mSceneCurrType);
        StatisticsUtil.post(activity, R.string.um_ar_page_newicon_video20, values);
        // Set before the encoder exists. It stays true after stopRecord until onVideoComplete sees
        // a non-empty filePath.
        isRecording = true;
        recorder = new HardwareEncoder();
        recorder.setRecodingTimeChangeListener(new IRecorder.RecodingListener() {
            @Override
            public void onTimeChange(final long currentTime, final long totalTime) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Clamps the progress into [0, 1]. For example, 5000 of 20000 gives 0.25,
                        // and anything over 1 shows as 1. With totalTime 0, a positive currentTime
                        // gives Infinity and shows 1, while 0/0 gives NaN, fails both tests and
                        // shows 0.
                        final float ratio = (float) currentTime / totalTime;
                        if (ratio <= 1 && ratio > 0) {
                            activity.setSlideProgress(ratio);
                        } else if (ratio > 1) {
                            activity.setSlideProgress(1);
                        } else {
                            activity.setSlideProgress(0);
                        }
                    }
                });

            }

            @Override
            public void onVideoComplete(final String videoPath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setSlideProgress(0);
                        activity.setSlideRecordComplete();

                        // filePath is set by getCaptureFile on the GL thread, so an empty value
                        // means no output path was chosen for this helper. In that case the UI is
                        // reset, but the activity is not given a video and isRecording stays true.
                        if (!TextUtils.isEmpty(filePath)) {
                            isRecording = false;
                            activity.finishRecordVideo(recordType, videoPath);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, int recordStatus) {
                // Forwarded straight to the activity on the encoder's callback thread, with no
                // UI-thread post and no change to isRecording.
                activity.finishRecordVideoError(recordType, errorCode, recordStatus);
            }
        });

        // Attaching and starting the encoder is queued to the preview's GL thread, where the
        // renderer's record handler runs.
        activity.getPreview().queueEvent(new Runnable() {
            @Override
            public void run() {
                // Reads the field once into a local. If stopRecord has already set recorder to
                // null before this event runs, nothing is attached or started.
                final IRecorder currentRecorder = recorder;
                if (currentRecorder != null) {
                    activity.getRenderer().getRecordHandler().setRecoder(currentRecorder);
                    // Always asks for the full folder, so the output lands in folderPath with an
                    // .mp4 name.
                    currentRecorder.start(getCaptureFile(true, ".mp4"), maxRecordTime);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void stopRecord() {
        // Does nothing when no recorder is active, so repeated calls log the success event only
        // once per recording.
        if (recorder != null) {
            StatisticsUtil.Umeng.onEvent(R.string.um_play_vedio_succ20);
            ContentValues values = new ContentValues();
            values.put("type", SceneChangeController.mSceneCurrType);
            StatisticsUtil.post(activity, R.string.um_play_vedio_succ20, values);
            recorder.stop();
            // Dropped after stop so the GL event and later stops see no recorder. Completion still
            // reaches the listener that was registered on the stopped encoder.
            recorder = null;
        }
    }

    /**
     * The name comes from the current time in yyyy_MM_dd_kkmmss form plus the given extension. The
     * folder is created if needed, and the path is kept in filePath, which onVideoComplete checks.
     */
    public final String getCaptureFile(boolean isFull, String type) {
        final CharSequence dateTimeString = DateFormat.format("yyyy_MM_dd_kkmmss", new Date());
        File dir = new File(isFull ? folderPath : tempFolderPath);
        dir.mkdirs();
        // Names have one-second resolution, so two captures in the same second get the same path.
        File file = new File(dir.getAbsolutePath(), dateTimeString + type);
        filePath = file.toString();
        return file.toString();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getIsRecord() {
        return isRecording;
    }
}
