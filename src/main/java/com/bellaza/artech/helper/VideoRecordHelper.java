/*
 * Runs the hardware video recording for a camera activity that also acts as the ICameraProvider,
 * which receives progress, success and error callbacks. startRecord creates the encoder and wires
 * its listener, then attaches and starts it on the surface view's GL thread, with getVideoFile
 * choosing the path. Pause and resume go to the encoder only when its state matches.
 * stopRecord(isFinish) stores a flag that the completion and error callbacks check later. When it
 * is true, they skip analytics, UI updates and toasts, so a stop made while leaving the screen
 * stays silent.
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
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.imageprocessor.record.HardwareEncoder;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;

import java.io.File;
import java.util.Date;

public class VideoRecordHelper {
    private Activity activity;
    private ICameraProvider cameraProvider;
    private IRecorder recorder;
    private boolean isRecording;
    private String filePath;
    private String videoFolderPath;
    private Handler mainHandler;
    private int maxRecordTime = 20 * 1000;
    /**
     * Set only through stopRecord. It is read on the UI thread when completion or error arrives
     * after the stop.
     */
    private boolean isFinish;

    public VideoRecordHelper(Activity activity) {
        // The activity must implement ICameraProvider, or this cast throws ClassCastException.
        this.cameraProvider = (ICameraProvider) activity;
        this.activity = activity;
        initHelper();
    }

    private void initHelper() {
        mainHandler = new Handler(activity.getMainLooper());
        videoFolderPath = InFolder.FOLDER_IN_MID_VIDEO;
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void pauseRecord() {
        // Both pause and resume check the encoder's current state, so calling either one twice, or
        // in the wrong state, does nothing.
        if (isRecording && recorder != null && recorder.getState() == IRecorder.State.Recording) {
            recorder.pause();
        }
    }

    public void resumeRecord() {
        if (isRecording && recorder != null && recorder.getState() == IRecorder.State.Pause) {
            recorder.resume();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startRecord() {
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
                        // Same clamping as elsewhere: 5000 of 20000 shows 0.25, values over 1 show
                        // 1, and zero or NaN, as from 0/0, shows 0.
                        final float ratio = (float) currentTime / totalTime;
                        LogUtil.i("InRecord", "onVideoComplete onTimeChange progress= " + ratio);
                        if (ratio <= 1 && ratio > 0) {
                            cameraProvider.setSlideProgress(ratio);
                        } else if (ratio > 1) {
                            cameraProvider.setSlideProgress(1);
                        } else {
                            cameraProvider.setSlideProgress(0);
                        }
                    }
                });

            }

            @Override
            public void onVideoComplete(final String videoPath) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("InRecord", "onVideoComplete mIsFinish= " + isFinish);
                        // A stop made with isFinish true suppresses the analytics event, the
                        // progress reset and the success callback entirely.
                        if (!isFinish) {
                            StatisticsUtil.Umeng.onEvent(R.string.um_client_video_autojump_30);
                            ContentValues values = new ContentValues();
                            // The event records the current paster id and filter key from the
                            // provider.
                            values.put("paster_id", cameraProvider.getCurrentPasterId());
                            values.put("lvjing_id", cameraProvider.getFilterView().getCurrentFilterKey());
                            StatisticsUtil.post(activity, R.string.um_client_video_autojump_30, values);
                            cameraProvider.setSlideProgress(0);
                            cameraProvider.setSlideRecordComplete();

                            // isRecording is cleared only here, and only when getVideoFile has set
                            // a path.
                            if (!TextUtils.isEmpty(filePath)) {
                                isRecording = false;
                                cameraProvider.onSlideVideoRecordSuccess();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final int errorCode, int recordStatus) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("InRecord", "onError mIsFinish= " + isFinish);
                        // Passing the current flag back keeps isFinish unchanged while stopping
                        // and dropping the encoder. A later completion callback is then filtered
                        // the same way.
                        stopRecord(isFinish);
                        if (!isFinish) {
                            cameraProvider.onSlideVideoRecordError();
                            // Error code 1 gets its own toast, and every other code gets a generic
                            // retry message.
                            if (errorCode == 1) {
                                ToastUtil.showTextShort(activity, "请打开语音录制权限");
                            } else {
                                ToastUtil.showTextShort(activity, "出错了哦~请重试");
                            }
                        }
                    }
                });
            }
        });
        cameraProvider.getSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                // The local copy guards against stopRecord having set recorder to null before this
                // GL event runs. In that case no recording starts.
                final IRecorder currentRecorder = recorder;
                if (currentRecorder != null) {
                    cameraProvider.getCommonRender().getRecordHandler().setRecoder(currentRecorder);
                    currentRecorder.start(getVideoFile(".mp4"), maxRecordTime);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void stopRecord(boolean isFinish) {
        // Stored even when no recorder is active, so it still controls any callbacks that arrive
        // afterwards.
        this.isFinish = isFinish;
        // isRecording is left unchanged here and is cleared only by a completion that has a path.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    /**
     * Creates the video folder if needed and names the file from the current time in
     * yyyy_MM_dd_kkmmss form plus the extension. The result is also kept in filePath.
     */
    public final String getVideoFile(String type) {
        final CharSequence dateTimeString = DateFormat.format("yyyy_MM_dd_kkmmss", new Date());
        File dir = new File(videoFolderPath);
        dir.mkdirs();
        // The timestamp has one-second resolution, so two recordings started in the same second
        // map to the same file.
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
