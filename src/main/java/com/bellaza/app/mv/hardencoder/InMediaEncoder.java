package com.bellaza.app.mv.hardencoder;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the MV into an mp4: an H.264 track drawn by the video encoder's renderer and an AAC
 * track from the PCM samples the timeline hands to encodeAudio.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class InMediaEncoder {
    private static final String TAG = "InMediaEncoder";

    private MediaMuxerWrapper mMuxer;
    private AudioEncoder mAudioEncoder;
    private long mDurationUs;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public InMediaEncoder() {
    }

    /**
     * @param outputPath     mp4 file to write
     * @param durationUs     length of the MV; audio after it is dropped
     * @param renderCallback given to the video encoder's renderer when not null
     * @param listener       gets onPrepared/onStopped of each track, and onRelease on the main
     *                       thread once the file is closed
     * @param mute           true records no audio track
     */
    public void startRecoder(String outputPath, long durationUs, int width, int height, RenderCallback renderCallback,
                             final MediaEncoder.MediaEncoderListener listener, boolean mute) throws IOException {
        stopRecording();
        mDurationUs = durationUs;
        MediaMuxerWrapper muxer = new MediaMuxerWrapper(outputPath);
        muxer.setOnReleaseListener(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRelease();
                        }
                    });
                }
            }
        });
        MediaVideoEncoder videoEncoder = new MediaVideoEncoder(muxer, listener, width, height);
        if (renderCallback != null) {
            videoEncoder.setRenderCallback(renderCallback);
        }
        AudioEncoder audioEncoder = mute ? null : new AudioEncoder(muxer, listener);
        muxer.prepare();
        muxer.startRecording();
        mMuxer = muxer;
        mAudioEncoder = audioEncoder;
    }

    public void encodeAudio(ByteBuffer buffer, int length, long presentationTimeUs) {
        AudioEncoder audioEncoder = mAudioEncoder;
        if (audioEncoder == null || presentationTimeUs > mDurationUs) {
            return;
        }
        audioEncoder.encode(buffer, length, presentationTimeUs);
        audioEncoder.frameAvailableSoon();
    }

    public void stopRecording() {
        if (mMuxer != null) {
            mMuxer.stopRecording();
            mMuxer = null;
        }
        mAudioEncoder = null;
    }

    /**
     * AAC encoder fed with 16-bit PCM, 44.1 kHz stereo.
     */
    private static class AudioEncoder extends MediaEncoder {
        private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
        private static final int SAMPLE_RATE = 44100;
        private static final int CHANNEL_COUNT = 2;
        private static final int BIT_RATE = 128000;

        AudioEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
            super(muxer, listener);
        }

        @Override
        public void prepare() throws IOException {
            mTrackIndex = -1;
            mMuxerStarted = mIsEOS = false;
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64 * 1024);
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
            if (mListener != null) {
                try {
                    mListener.onPrepared(this);
                } catch (Exception e) {
                    Log.e(TAG, "prepare:", e);
                }
            }
        }
    }
}
