/*
 * Records a single voice clip from the microphone to an AMR file named after the chat partner and
 * the time. startRecording sets up a fresh MediaRecorder and a background thread that polls its
 * amplitude while isRecording is true and posts levels to the handler. stopRecoding or
 * discardRecording then end the clip: they clear isRecording so the polling thread exits, release
 * the recorder, and then either measure the clip or delete its file.
 */
package com.bellaza.im.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.Time;

import com.bellaza.infashion.lib.function.Log;
import com.bellaza.lib.in.chat.Chat;

import java.io.File;
import java.io.IOException;

/**
 * 录音：records one voice message to an AMR file. While recording, the handler gets a message
 * every 100 ms whose what is the volume level, 0 to 13.
 */
public class VoiceRecorder {
    private static final String TAG = "VoiceRecorder";
    private static final String EXTENSION = ".amr";
    /** Returned by stopRecoding when nothing could be recorded (no permission to record). */
    public static final int FILE_INVALID = -1011;
    private static final int LEVEL_COUNT = 14;

    private final Handler handler;
    private MediaRecorder recorder;
    /**
     * Volatile because the polling thread reads it while the caller's thread sets it.
     */
    private volatile boolean isRecording = false;
    private long startTime;
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts recording into the voice folder and returns the file's path, or null when the
     * recorder could not start.
     */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            // MediaRecorder must be configured in this order: source, output format, encoder
            // settings, output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            voiceFileName = getVoiceFileName(toChatUsername);
            File dir = getVoiceDir(context);
            // mkdirs creates the voice folder, and any missing parent, before the recorder writes
            // into it.
            dir.mkdirs();
            voiceFilePath = new File(dir, voiceFileName).getAbsolutePath();
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            file = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        // getMaxAmplitude gives the peak since the previous call, up to 32767
                        // (0x7FFF), scaled to 14 steps: a peak of 16384 gives 16384 * 14 / 32767 =
                        // 7, while the full 32767 gives 14 and is clamped to 13.
                        int level = recorder.getMaxAmplitude() * LEVEL_COUNT / 0x7FFF;
                        handler.sendEmptyMessage(Math.max(0, Math.min(LEVEL_COUNT - 1, level)));
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        }).start();
        // The clip's length is later measured from this moment, not from the file.
        startTime = System.currentTimeMillis();
        Log.d(TAG, "start voice recording to file:" + (file == null ? null : file.getAbsolutePath()));
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Stops and deletes the recording.
     */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
            } catch (RuntimeException e) {
            }
            recorder.release();
            recorder = null;
            if (file != null && file.exists() && !file.isDirectory()) {
                file.delete();
            }
            isRecording = false;
        }
    }

    /**
     * Stops recording and returns its length in seconds (0 when nothing was recorded,
     * FILE_INVALID when the file is missing or empty).
     */
    public int stopRecoding() {
        if (recorder != null) {
            // Cleared first so the polling thread stops asking the recorder for its amplitude
            // before the recorder is released.
            isRecording = false;
            try {
                // MediaRecorder.stop throws a RuntimeException when no audio was received, such as
                // right after start; the error is logged, and the file checks below decide the
                // result.
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, e.toString());
            }
            recorder.release();
            recorder = null;

            if (file == null || !file.exists() || !file.isFile()) {
                return FILE_INVALID;
            }
            // An empty file means the recorder produced nothing, the no-permission case
            // FILE_INVALID stands for; the file is deleted so no empty clip is left behind.
            if (file.length() == 0) {
                file.delete();
                return FILE_INVALID;
            }
            // Whole seconds since startRecording, rounded down: 3,500 ms gives 3.
            int seconds = (int) (System.currentTimeMillis() - startTime) / 1000;
            Log.d(TAG, "voice recording finished. seconds:" + seconds + " file length:" + file.length());
            return seconds;
        }
        return 0;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /**
     * The file name for a recording to uid: uid plus the current time.
     */
    public String getVoiceFileName(String uid) {
        Time now = new Time();
        now.setToNow();
        // The first 15 characters of Time.toString are the local date and time to the second
        // (yyyyMMddTHHmmss), so recording to u1 gives u1 plus that stamp plus .amr; two clips
        // started within one second get the same name.
        return uid + now.toString().substring(0, 15) + EXTENSION;
    }

    private File getVoiceDir(Context context) {
        // Falls back to the app's private files folder when the shared chat folder is not set.
        if (Chat.FOLDER_IN != null) {
            return new File(Chat.FOLDER_IN, "chat" + File.separator + "voice");
        }
        return new File(context.getFilesDir(), "voice");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the native recorder when the object is collected without having been stopped or
        // discarded.
        if (recorder != null) {
            recorder.release();
        }
    }
}
