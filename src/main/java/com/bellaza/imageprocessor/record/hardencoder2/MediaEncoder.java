/*
 * Implements IHdRecorder by building a new Muxer with an AudioEncoder, a VideoEncoder or both on
 * each start. The expected order is prepare for the path, track choice and duration, then the
 * optional setters and setContext, then start, and finally stop. setContext creates the frame
 * notifier, which forwards frames to the current Muxer only while recording. stop asks the
 * encoders to finish and drops the Muxer at once, and the file is completed later on the encoder
 * threads.
 */
package com.bellaza.imageprocessor.record.hardencoder2;

import android.opengl.EGLContext;

import com.bellaza.imageprocessor.record.IHdRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * 音视频同步
 * <p>记录视频文件</p>
 */
public class MediaEncoder implements IHdRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Muxer muxer = null;
    protected EGLContext shareEglContext = null;
    /**
     * Decides which encoders start creates: Audio, Video, or any other value for both.
     */
    EncodeTrack track;
    private IHdRecorder.DataFrameNotifier frameNotifier;
    private RecordListener listener = null;
    private int videoFrameRate = 30;// 30帧率
    private int audioSampleRate = 44100;
    private int audioChannelCount = 2;
    /**
     * start multiplies this by 1000, and the default times 1000 stays below Long.MAX_VALUE, so the
     * limit does not overflow.
     */
    private long maxDurationSec = 9223372036854775L;
    private String outputPath = null;
    private VideoDrawParameters drawParameters = new VideoDrawParameters();

    /**
     * start sets this true at its end and stop sets it false, and onFrame forwards nothing while
     * it is false.
     */
    private boolean recording = false;

    /**
     * @param outputPath     视频文件路径
     * @param track          音视频编码
     * @param maxDurationSec 最大录制多长时间（毫秒）
     */
    @Override
    public void prepare(String outputPath, EncodeTrack track, long maxDurationSec) {
        if (PatchProxy.isSupport(new Object[]{outputPath, track, new Long(maxDurationSec)}, this, changeQuickRedirect, false, 6224, new Class[]{String.class, EncodeTrack.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outputPath, track, new Long(maxDurationSec)}, this, changeQuickRedirect, false, 6224, new Class[]{String.class, EncodeTrack.class, Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            this.track = track;
            this.maxDurationSec = maxDurationSec;
            // For a path with no parent directory, getParentFile returns null, so the mkdirs call
            // throws and the catch reports FileCreateFailed.
            new File(outputPath).getParentFile().mkdirs();
            this.outputPath = outputPath;
        } catch (Exception e) {
            if (listener != null) {
                listener.onStop(ErrorCode.FileCreateFailed, outputPath);
            }
            // Only unchecked exceptions can arise in the try, so this rethrow needs no throws
            // clause and still reaches the caller.
            throw e;
        }
    }

    @Override
    public void setVideoParameters(int frameRate) {
        // A zero or negative rate is ignored and the previous value, 30 by default, is kept.
        if (frameRate > 0) {
            videoFrameRate = frameRate;
        }
    }

    @Override
    public void setAudioParameters(int sampleRate, int channelCount) {
        // These values are not checked and apply to the AudioEncoder built by the next start.
        audioSampleRate = sampleRate;
        audioChannelCount = channelCount;
    }

    @Override
    public DataFrameNotifier getFrameNotifier() {
        // Returns null before start and after stop (stop clears muxer), and also when setContext
        // was never called.
        return muxer != null ?  frameNotifier : null;
    }

    @Override
    public void setContext(EGLContext glContext) {
        if (PatchProxy.isSupport(new Object[]{glContext}, this, changeQuickRedirect, false, 6225, new Class[]{EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{glContext}, this, changeQuickRedirect, false, 6225, new Class[]{EGLContext.class}, Void.TYPE);
            return;
        }
        this.shareEglContext = glContext;
        frameNotifier = new DataFrameNotifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFrame(long pts, int type, Object data) {
                if (PatchProxy.isSupport(new Object[]{pts, type, data}, this, changeQuickRedirect, false, 6228, new Class[]{long.class, int.class, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{pts, type, data}, this, changeQuickRedirect, false, 6228, new Class[]{long.class, int.class, Object.class}, Void.TYPE);
                    return;
                }
                // Reading the field once keeps the null check and the call on the same Muxer, even
                // if stop clears the field in between.
                Muxer current = muxer;
                if (recording && current != null) {
                    current.dispatchFrame(pts, type, data);
                }
            }
        };
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6226, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6226, new Class[0], Void.TYPE);
            return;
        }
        if (muxer != null) {
            // releaseEncoders only signals. The encoders later stop the MediaMuxer and call the
            // listener on their own threads.
            muxer.releaseEncoders();
        }
        // Clearing muxer makes getFrameNotifier return null and onFrame drop frames, and a second
        // stop does nothing.
        muxer = null;
        recording = false;
    }

    @Override
    public void start() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6227, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6227, new Class[0], Void.TYPE);
            return;
        }
        // The Muxer constructor opens the output file and may throw IOException. The duration is
        // multiplied by 1000 into the Muxer's microsecond limit.
        muxer = new Muxer(outputPath, listener, maxDurationSec * 1000);
        if (track == EncodeTrack.Audio) {
            Encoder audioEncoder = new AudioEncoder(muxer, audioSampleRate, audioChannelCount);
            muxer.add(audioEncoder);
        } else if (track == EncodeTrack.Video) {
            VideoEncoder videoEncoder = new VideoEncoder(muxer, videoFrameRate, drawParameters);
            // The VideoEncoder gets the context passed to setContext, or null if none was set.
            videoEncoder.eglContext = shareEglContext;
            muxer.add(videoEncoder);
        } else {
            Encoder audioEncoder = new AudioEncoder(muxer, audioSampleRate, audioChannelCount);
            VideoEncoder videoEncoder = new VideoEncoder(muxer, videoFrameRate, drawParameters);
            videoEncoder.eglContext = shareEglContext;

            // The add order does not matter, because Muxer.start always starts the audio encoder
            // before the video encoder.
            muxer.add(videoEncoder);
            muxer.add(audioEncoder);
        }
        muxer.start();

        recording = true;
    }

    @Override
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoDrawParameters(VideoDrawParameters params) {
        drawParameters = params;
    }
}
