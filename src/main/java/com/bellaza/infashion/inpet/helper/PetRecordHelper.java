/*
 * Records the camera's GL view to an MP4 file through a HardwareEncoder. startRecord creates the
 * encoder and attaches a listener whose callbacks are all posted to the main thread. It then
 * queues setup on the GL thread, which hands the encoder to the renderer and starts it on a file
 * named by getCaptureFile, limited to mMaxRecordTime. stopRecord stops and drops the encoder.
 * mIsRecord is set when recording starts and cleared when completion is reported.
 */
package com.bellaza.infashion.inpet.helper;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.bellaza.imageprocessor.record.HardwareEncoder;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.inpet.camera.PetCameraManager;
import com.bellaza.infashion.lib.config.InFolder;

import java.io.File;
import java.util.Date;

public class PetRecordHelper {

    /**
     * Current encoder; null before startRecord and after stopRecord, which the GL-thread task
     * checks before starting.
     */
    private IRecorder recorder;
    private GLSurfaceView surfaceView;
    private BaseRenderer mRenderer;

    /**
     * Passed to the encoder as the maximum duration; the encoder's time callbacks report progress
     * against a max value.
     */
    private int mMaxRecordTime = DEFAULT_MAX_RECORD_TIME;

    private static final int DEFAULT_MAX_RECORD_TIME = 30 * 1000; // max record time 30 seconds
    /**
     * Volatile so a value written on one thread is visible to getIsRecord on another.
     */
    private volatile boolean mIsRecord;

    /**
     * Bound to the main looper so the listener runs on the UI thread no matter which thread the
     * encoder calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String petVideoPath = InFolder.FOLDER_IN_PET_VIDEO;
    private String mFilePath;

    /**
     * Takes the renderer and GL view from the camera manager at construction, so both must already
     * exist.
     */
    public PetRecordHelper(PetCameraManager petCameraHelper) {
        this.mRenderer = petCameraHelper.getRender();
        this.surfaceView = petCameraHelper.getCameraViewContainer().getCameraView();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startRecord(final OnRecordListener listener) {

        mIsRecord = true;
        // A fresh encoder each time; a previous one that was not stopped is replaced without being
        // stopped here.
        recorder = new HardwareEncoder();
        // setting the listener
        recorder.setRecodingTimeChangeListener(new IRecorder.RecodingListener() {
            @Override
            public void onTimeChange(final long time, final long max) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Progress is the ratio of elapsed to maximum time, for example time
                            // 15000 with max 30000 gives 0.5.
                            float f = (float) time / (float) max;
                            listener.onProgress(f);
                        }
                    }
                });
            }

            @Override
            public void onVideoComplete(String filePath) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reports mFilePath, the path built by getCaptureFile, not the filePath
                        // argument; when it is empty, it returns early without clearing mIsRecord
                        // or calling the listener.
                        if (TextUtils.isEmpty(mFilePath)) {
                            return;
                        }
                        mIsRecord = false;
                        if (listener != null) {
                            listener.onComplete(mFilePath);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, int recordStatus) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An encoder error stops and releases the recorder, then reports a fixed
                        // message asking the user to enable voice recording permission.
                        stopRecord();
                        if (listener != null) {
                            listener.onError("请打开语音录制权限");
                        }
                    }
                });
            }
        });
        // start record async
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // A local copy guards against stopRecord nulling the field between the check and
                // the start; if stop already ran, nothing is started.
                final IRecorder current = recorder;
                if (current != null) {
                    mRenderer.enableWaterPrinterVideo(true);
                    mRenderer.setCameraDegreeRecord(Accelerometer.getDirection());
                    mRenderer.getRecordHandler().setRecoder(current);
                    // file with auto names, max duration is mMaxRecordTime
                    current.start(getCaptureFile(".mp4"), mMaxRecordTime);
                }
            }
        });

    }

    /**
     * Safe to call twice; the second call finds recorder null and does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void stopRecord() {
        // destroy the recoder
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    //****文件形式的录制****//

    public final String getCaptureFile(String suffix) {
        // The name comes from the current time down to the second, with kk as a 1 to 24 hour, so
        // two captures in the same second get the same file name.
        final CharSequence dc = DateFormat.format("yyyy_MM_dd_kkmmss", new Date());
        File outDir = new File(petVideoPath);
        // Creates the output folder if needed; the result is not checked, so a failure shows up
        // only when the encoder opens the file.
        outDir.mkdirs();
        File outFile = new File(outDir.getAbsolutePath(), dc.toString() + suffix);
        // Remembered so the completion callback can report it; this overwrites any value given
        // earlier through setFilePath.
        mFilePath = outFile.toString();
        return outFile.toString();
    }


    /**
     * True from startRecord until completion is reported; stopRecord alone does not clear it.
     */
    public boolean getIsRecord() {
        return mIsRecord;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Changes the path reported on completion only if it runs after the GL thread has called
     * getCaptureFile.
     */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }


    public interface OnRecordListener {
        void onProgress(float progress);

        void onComplete(String filePath);

        void onError(String errorMsg);
    }


}
