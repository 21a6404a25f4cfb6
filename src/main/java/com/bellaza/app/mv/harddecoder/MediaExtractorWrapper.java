/*
 * Decodes a media file's video tracks and its first audio track with MediaCodec on a thread of its
 * own. prepare opens the extractor, creates one MediaCodecWrapper per accepted track, builds an
 * AudioTrack for audio and sets STATE_READY. start then launches run, which feeds each extractor
 * sample to the matching wrapper and pops one decoded output per pass. The output listeners set on
 * each wrapper copy decoded bytes to the AudioTrack and the sample listeners. Pacing follows the
 * audio clock or, in non-real-time mode, a per-frame handshake through notifyVideoTrack. stateLock
 * guards the state shared with the caller's thread, and stop waits for the loop to exit before
 * release.
 */
package com.bellaza.app.mv.harddecoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @Description : 将视频解码成Audio PCM & 视频Texture
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaExtractorWrapper extends Handler implements Runnable {

    /**
     * Receives each non-empty decoded audio buffer as a fresh byte copy, its size and its time in
     * microseconds, on the decoder thread, before the same bytes are written to the AudioTrack.
     */
    public interface AudioSampleListener {
        void onAudioSample(byte[] data, int size, long ptsUs);
    }

    /**
     * Receives each non-empty decoded video buffer as a byte copy, with the unrotated track width
     * and height and the time in microseconds.
     */
    public interface VideoSampleListener {
        void onVideoSample(byte[] data, int width, int height, long ptsUs);
    }

    /**
     * Called on the decoder thread for each decoded video frame, with its presentation time
     * converted to nanoseconds. In non-real-time mode the loop then blocks until notifyVideoTrack.
     */
    public interface SurfaceRenderListener {
        void surfaceRender(long nanoSecs);
    }

    /**
     * Called on the decoder thread when the extractor's current sample carries the end-of-stream
     * flag, right after the state moves to STATE_ENDED.
     */
    public interface RenderFinishListener {
        void onRenderFinish();
    }

    /**
     * Robust patch hook consulted by the PatchProxy guard that opens each method. When the guard
     * reports a replacement, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Size of codecWrappers. addTracks throws for a track index of 4 or more, and that makes
     * prepare fail.
     */
    private final int maxTrackCount = 4;
    private MediaExtractor extractor;
    /**
     * Indexed by extractor track index, so run finds each sample's wrapper directly. Slots of
     * unaccepted tracks stay null.
     */
    private MediaCodecWrapper[] codecWrappers = new MediaCodecWrapper[maxTrackCount];
    /**
     * -1 means there is no such track. Only the first audio track is kept, while each later video
     * track replaces the stored video index.
     */
    private int audioTrackIndex = -1, videoTrackIndex = -1;
    private AudioTrack audioTrack;
    /**
     * prepare sets READY. start moves READY or PAUSED to RUNNING, pause moves RUNNING to PAUSED,
     * the loop sets ENDED at end of stream, and stop returns any state to NONE.
     */
    public static final int STATE_NONE = 0x00, STATE_READY = 0x01, STATE_RUNNING = 0x02, STATE_PAUSED = 0x03, STATE_ENDED = 0x04;
    private int state = STATE_NONE;
    /**
     * videoLock pairs with videoNotified for the per-frame handshake. stateLock guards state and
     * carries the handshake between stop and the loop.
     */
    private Object videoLock = new Object(), stateLock = new Object();
    private boolean videoNotified = false;
    /**
     * startTimeNanos holds microseconds (nanoTime / 1000) taken in start. audioPresentationTimeUs
     * is the playback clock, set by the audio output listener or, when there is no audio, by video
     * frame times.
     */
    private long startTimeNanos = 0, audioPresentationTimeUs = 0;
    /**
     * When true, run paces itself by the clock. When false, it blocks after each rendered frame
     * until notifyVideoTrack.
     */
    private boolean renderInRealTime = true;
    /**
     * Filled from the video track's format by collectVideoMediadata. The rotation is in degrees.
     */
    private int rawVideoWidth = 0, rawVideoHeight = 0, videoRotate = 0;

    private SurfaceRenderListener surfaceRenderListener = null;
    private AudioSampleListener audioSampleListener = null;
    private VideoSampleListener videoSampleListener = null;
    private RenderFinishListener renderFinishListener = null;

    public int getVideoRotate() {
        return videoRotate;
    }

    public int getVideoWidth() {
        // Gives the size as displayed: a 1920x1080 track with rotation 90 reports width 1080 and
        // height 1920.
        return videoRotate == 90 || videoRotate == 270 ? rawVideoHeight : rawVideoWidth;
    }

    public int getVideoHeight() {
        return videoRotate == 90 || videoRotate == 270 ? rawVideoWidth : rawVideoHeight;
    }

    public void setSurfaceRenderListener(SurfaceRenderListener surfaceRenderListener) {
        this.surfaceRenderListener = surfaceRenderListener;
    }

    public void setAudioSampleListener(AudioSampleListener audioSampleListener) {
        this.audioSampleListener = audioSampleListener;
    }

    public void setVideoSampleListener(VideoSampleListener videoSampleListener) {
        this.videoSampleListener = videoSampleListener;
    }

    public void setRenderFinishListener(RenderFinishListener renderFinishListener) {
        this.renderFinishListener = renderFinishListener;
    }

    /**
     * Releases a decoder thread blocked in waitVideoTrack. In non-real-time mode the consumer must
     * call this once per rendered frame. A call made before the wait begins is kept and
     * releases the next wait.
     */
    public void notifyVideoTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 782, new Class[0], Void.TYPE);
            return;
        }

        synchronized (videoLock) {
            videoNotified = true;
            videoLock.notifyAll();
        }
    }

    /**
     * Blocks until notifyVideoTrack has been called, then clears the flag so that the next wait
     * blocks again. The while loop covers spurious wakeups, and an interrupt ends the wait early
     * with the flag still cleared.
     */
    public void waitVideoTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], Void.TYPE);
            return;
        }

        synchronized (videoLock) {
            try {
                while (!videoNotified)
                    videoLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            videoNotified = false;
        }
    }

    /**
     * run reads this on every pass, so the mode can be switched while playing.
     */
    public void setRenderMode(boolean renderInRealTime) {
        this.renderInRealTime = renderInRealTime;
    }

    /**
     * Must run before start. Video is decoded onto the given surface. Any exception, including the
     * one addTracks throws for a high track index, is printed and leaves the state at STATE_NONE,
     * so start then does nothing.
     */
    public void prepare(Context context, Uri uri, Surface surface, boolean renderInRealTime) {
        if (PatchProxy.isSupport(new Object[]{context, uri, surface, new Byte(renderInRealTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 784, new Class[]{Context.class, Uri.class, Surface.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, surface, new Byte(renderInRealTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 784, new Class[]{Context.class, Uri.class, Surface.class, boolean.class}, Void.TYPE);
            return;
        }

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(context, uri, null);
            int trackCount = extractor.getTrackCount();

            //prepare every track's format and codec
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++)
                extractor.unselectTrack(trackIndex);
            // Every track is unselected first, so the extractor only returns samples from tracks
            // accepted below. Tracks that are neither video nor audio get no codec and stay
            // unselected.
            for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                String mimeType = mediaFormat.getString(MediaFormat.KEY_MIME);
                boolean isVideoCodec = false;
                MediaCodec mediaCodec = null;
                // The track kind is matched with contains on the MIME type. A video codec renders
                // into the surface, while an audio codec outputs to buffers.
                if (mimeType.contains("video/")) {
                    isVideoCodec = true;
                    mediaCodec = MediaCodec.createDecoderByType(mimeType);
                    mediaCodec.configure(mediaFormat, surface, null, 0);
                } else if (mimeType.contains("audio/")) {
                    mediaCodec = MediaCodec.createDecoderByType(mimeType);
                    mediaCodec.configure(mediaFormat, null, null, 0);
                }
                if (mediaCodec != null) {
                    MediaCodecWrapper mediaCodecWrapper = isVideoCodec ? new MediaCodecWrapper(mediaCodec, mediaFormat) : new MediaCodecWrapper(mediaCodec, mediaFormat);
                    // Video size and rotation are read from the format before the track is
                    // registered.
                    if (isVideoCodec)
                        collectVideoMediadata(mediaFormat);
                    // A rejected track, which is a second audio track, has its codec released here
                    // and is never selected.
                    if (addTracks(trackIndex, mediaCodecWrapper, isVideoCodec))
                        extractor.selectTrack(trackIndex);
                    else
                        mediaCodecWrapper.stopAndRelease();
                }
            }

            setRenderMode(renderInRealTime);

            // Reached only when no track threw, so STATE_READY means the extractor and every
            // accepted codec are set up.
            state = STATE_READY;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the earlier value for any key the format lacks, so the rotation stays 0 when absent.
     */
    public void collectVideoMediadata(MediaFormat mediaFormat) {
        if (PatchProxy.isSupport(new Object[]{mediaFormat}, this, changeQuickRedirect, false, 785, new Class[]{MediaFormat.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaFormat}, this, changeQuickRedirect, false, 785, new Class[]{MediaFormat.class}, Void.TYPE);
            return;
        }

        if (mediaFormat.containsKey(MediaFormat.KEY_ROTATION)) {
            videoRotate = mediaFormat.getInteger(MediaFormat.KEY_ROTATION);
        }
        if (mediaFormat.containsKey(MediaFormat.KEY_WIDTH)) {
            rawVideoWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        }
        if (mediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            rawVideoHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
    }

    /**
     * Stores the wrapper at its track index and wires the video or audio output listeners to it.
     * Returns false for a second audio track, which prepare then releases, and throws for an index
     * outside 0 to 3.
     */
    public boolean addTracks(int trackIndex, MediaCodecWrapper mediaCodecWrapper, boolean isVideoCodec) throws Exception {
        if (PatchProxy.isSupport(new Object[]{trackIndex, mediaCodecWrapper, new Byte(isVideoCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 786, new Class[]{int.class, MediaCodecWrapper.class, boolean.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{trackIndex, mediaCodecWrapper, new Byte(isVideoCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 786, new Class[]{int.class, MediaCodecWrapper.class, boolean.class}, boolean.class);
        }

        boolean isAudioCodec = false;
        if (trackIndex >= 0 && trackIndex < maxTrackCount) {
            if (isVideoCodec) {
                videoTrackIndex = trackIndex;
                mediaCodecWrapper.setOutputFormatChangedListener(videoFormatChangedListener);
                mediaCodecWrapper.setOutputSampleListener(videoSampleOutputListener);
            } else if (audioTrackIndex == -1) {
                isAudioCodec = true;
                audioTrackIndex = trackIndex;
                mediaCodecWrapper.setOutputFormatChangedListener(audioFormatChangedListener);
                mediaCodecWrapper.setOutputSampleListener(audioSampleOutputListener);
            } else {
                return false;
            }
            // Stored before configureAudioTrack, because that method reads the wrapper back from
            // codecWrappers.
            codecWrappers[trackIndex] = mediaCodecWrapper;
            if (isAudioCodec)
                configureAudioTrack();
        } else {
            throw new Exception();
        }

        return true;
    }

    /**
     * Builds a streaming 16-bit PCM AudioTrack from the audio track's sample rate and channel
     * count. One channel maps to mono and any other count to stereo. The buffer is four times the
     * platform minimum for that rate and layout.
     */
    private void configureAudioTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 787, new Class[0], Void.TYPE);
            return;
        }

        if (audioTrackIndex > -1) {
            MediaCodecWrapper mediaCodecWrapper = codecWrappers[audioTrackIndex];
            if (mediaCodecWrapper != null) {
                MediaFormat mediaFormat = mediaCodecWrapper.getTrackFormat();
                if (mediaFormat != null) {
                    int audioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int audioChannelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    int channelConfig = audioChannelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
                    int minBufferSize = AudioTrack.getMinBufferSize(audioSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT) * 4;
                    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
                }
            }
        }
    }

    /**
     * Returns the video track's format from its wrapper, or null when prepare found no video
     * track.
     */
    public MediaFormat getVideoFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 788, new Class[0], MediaFormat.class);
        }

        if (videoTrackIndex > -1) {
            MediaCodecWrapper mediaCodecWrapper = codecWrappers[videoTrackIndex];
            if (mediaCodecWrapper != null) {
                return mediaCodecWrapper.getTrackFormat();
            }
        }
        return null;
    }

    /**
     * Returns the audio track's format from its wrapper, or null when prepare kept no audio track.
     */
    public MediaFormat getAudioFormat() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 789, new Class[0], MediaFormat.class)) {
            return (MediaFormat) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 789, new Class[0], MediaFormat.class);
        }

        if (audioTrackIndex > -1) {
            MediaCodecWrapper mediaCodecWrapper = codecWrappers[audioTrackIndex];
            if (mediaCodecWrapper != null) {
                return mediaCodecWrapper.getTrackFormat();
            }
        }

        return null;
    }

    /**
     * Decoder loop, run on the thread that start launches. Each pass checks the state under
     * stateLock, detects end of stream, feeds the current sample to its track's wrapper, pops one
     * decoded output and then paces itself.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 790, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 790, new Class[0], Void.TYPE);
            return;
        }

        boolean keepRunning = true;
        boolean isEnded = false;
        MediaCodecWrapper mediaCodecWrapper;
        do {
            synchronized (stateLock) {
                try {
                    // STATE_NONE is set by stop. The notify releases stop from its wait, and break
                    // leaves the do-while.
                    if (!(state != STATE_NONE)) {
                        keepRunning = false;
                        stateLock.notifyAll();
                        break;
                    }
                    // While paused or ended, the loop sleeps on stateLock until start or stop
                    // wakes it, and continue then rechecks the state.
                    if (state == STATE_PAUSED || state == STATE_ENDED) {
                        stateLock.wait();
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // End of stream is read from the flags of the extractor's current sample.
            isEnded = (extractor.getSampleFlags() & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            if (isEnded) {
                synchronized (stateLock) {
                    // Does not overwrite a STATE_NONE already set by stop, so the loop still exits
                    // on the next pass.
                    if (state != STATE_NONE)
                        state = STATE_ENDED;
                }
                if (renderFinishListener != null) {
                    renderFinishListener.onRenderFinish();
                }
            }

            mediaCodecWrapper = null;
            int trackIndex = -1;
            if (!isEnded) {
                // The sample's track index picks its wrapper. advance runs only when writeSample
                // accepts the sample, otherwise the same sample is offered again on the next pass.
                trackIndex = extractor.getSampleTrackIndex();
                mediaCodecWrapper = codecWrappers[trackIndex];
                if (mediaCodecWrapper != null && mediaCodecWrapper.writeSample(extractor, false, extractor.getSampleTime(), extractor.getSampleFlags())) {
                    extractor.advance();
                }
            }

            if (mediaCodecWrapper != null) {
                // A fresh BufferInfo is filled by peekSample, and its time is captured before
                // popSample(true) hands the output on.
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                mediaCodecWrapper.peekSample(bufferInfo);
                if (bufferInfo.size <= 0 && isEnded) {
                    mediaCodecWrapper.stopAndRelease();
                } else {
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    mediaCodecWrapper.popSample(true);
                    // Only video output drives rendering: a frame at 33,333 us reaches the
                    // listener as 33,333,000 ns.
                    if (trackIndex == videoTrackIndex) {
                        // With no audio track the clock follows video, moving only forward to the
                        // latest frame time.
                        if (audioTrackIndex == -1 && presentationTimeUs > audioPresentationTimeUs)
                            audioPresentationTimeUs = presentationTimeUs;
                        if (surfaceRenderListener != null) {
                            surfaceRenderListener.surfaceRender(presentationTimeUs * 1000);
                            if (!renderInRealTime) {
                                // Blocks this thread until the consumer calls notifyVideoTrack for
                                // this frame.
                                waitVideoTrack();
                            }
                        }
                    }
                }
            }

            if (renderInRealTime) {
                // Paces decoding against the audio clock. If audio is at 1,500,000 us and
                // 1,450,000 us have elapsed, the wait is 50,000 us and it sleeps 50 ms. Leads of
                // 20 ms or less do not sleep. Without an audio track the clock follows the video
                // presentation time.
                long waitTimeUs = audioPresentationTimeUs - (System.nanoTime() / 1000 - startTimeNanos);
                if (waitTimeUs > 20000) {
                    try {
                        Thread.sleep(waitTimeUs / 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (keepRunning);
    }

    /**
     * Frees the extractor, the AudioTrack and every codec wrapper, then drops the locks and
     * listeners. Once stateLock is null, pause returns at once. stop calls this while holding
     * stateLock.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 791, new Class[0], Void.TYPE);
            return;
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }

        for (int i = 0; i < maxTrackCount; i++) {
            MediaCodecWrapper mediaCodecWrapper = codecWrappers[i];
            codecWrappers[i] = null;
            if (mediaCodecWrapper != null) {
                mediaCodecWrapper.stopAndRelease();
            }
        }

        videoLock = null;
        stateLock = null;
        surfaceRenderListener = null;
        audioSampleListener = null;
        renderFinishListener = null;
    }

    /**
     * From STATE_READY it starts audio playback, records the start time in microseconds and
     * launches run on a new thread. From STATE_PAUSED it wakes the waiting loop. In any other
     * state it does nothing.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE);
            return;
        }

        synchronized (stateLock) {
            if (state == STATE_READY) {
                state = STATE_RUNNING;
                if (audioTrack != null)
                    audioTrack.play();
                startTimeNanos = System.nanoTime() / 1000;
                new Thread((Runnable) this).start();
            } else if (state == STATE_PAUSED) {
                state = STATE_RUNNING;
                stateLock.notifyAll();
            }
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 793, new Class[0], Void.TYPE);
            return;
        }

        // Waits for the decoder thread to confirm it has left the loop before releasing resources.
        // Without a loop thread it releases at once. It must not be called on the loop thread.
        synchronized (stateLock) {
            if (state == STATE_READY) {
                state = STATE_NONE;
                release();
            } else if (state != STATE_NONE) {
                // A paused or ended loop is blocked in stateLock.wait and must be woken to see
                // STATE_NONE. It can only proceed once this thread waits and so gives up the lock.
                if (state == STATE_PAUSED || state == STATE_ENDED)
                    stateLock.notifyAll();
                state = STATE_NONE;
                try {
                    stateLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                release();
            }
        }
    }

    public void pause() {
        // Only a running loop is paused. It takes effect when the loop next checks the state, and
        // start() resumes it.
        Object lock = stateLock;
        if (lock == null)
            return;
        synchronized (lock) {
            if (state == STATE_RUNNING)
                state = STATE_PAUSED;
        }
    }

    public void fetchVideoFrame(long timeUs, byte[] data) {
    }

    /**
     * Follows a sample rate change from the decoder by setting the AudioTrack playback rate to the
     * new rate.
     */
    private MediaCodecWrapper.OutputFormatChangedListener audioFormatChangedListener = new MediaCodecWrapper.OutputFormatChangedListener() {
        @Override
        public void outputFormatChanged(MediaCodecWrapper sender, MediaFormat newFormat) {
            if (PatchProxy.isSupport(new Object[]{sender, newFormat}, this, changeQuickRedirect, false, 794, new Class[]{MediaCodecWrapper.class, MediaFormat.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender, newFormat}, this, changeQuickRedirect, false, 794, new Class[]{MediaCodecWrapper.class, MediaFormat.class}, Void.TYPE);
                return;
            }

            if (audioTrack != null) {
                audioTrack.setPlaybackRate(newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            }
        }
    };
    /**
     * Only logs the new color format.
     */
    private MediaCodecWrapper.OutputFormatChangedListener videoFormatChangedListener = new MediaCodecWrapper.OutputFormatChangedListener() {
        @Override
        public void outputFormatChanged(MediaCodecWrapper sender, MediaFormat newFormat) {
            if (PatchProxy.isSupport(new Object[]{sender, newFormat}, this, changeQuickRedirect, false, 795, new Class[]{MediaCodecWrapper.class, MediaFormat.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender, newFormat}, this, changeQuickRedirect, false, 795, new Class[]{MediaCodecWrapper.class, MediaFormat.class}, Void.TYPE);
                return;
            }

            if (newFormat != null) {
                int colorFormat = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                Log.e("mVideoFormatChanged", "" + colorFormat);
            }
        }
    };
    /**
     * Copies info.size bytes out of the codec buffer and clears it. A non-empty buffer moves the
     * audio clock to its time, goes to the sample listener and is then written to the AudioTrack.
     */
    private MediaCodecWrapper.OutputSampleListener audioSampleOutputListener = new MediaCodecWrapper.OutputSampleListener() {
        @Override
        public void outputSample(MediaCodecWrapper sender, MediaCodec.BufferInfo info, ByteBuffer s) {
            if (PatchProxy.isSupport(new Object[]{sender, info, s}, this, changeQuickRedirect, false, 796, new Class[]{MediaCodecWrapper.class, MediaCodec.BufferInfo.class, ByteBuffer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender, info, s}, this, changeQuickRedirect, false, 796, new Class[]{MediaCodecWrapper.class, MediaCodec.BufferInfo.class, ByteBuffer.class}, Void.TYPE);
                return;
            }

            byte[] data = new byte[info.size];
            s.get(data);
            s.clear();
            if (data.length > 0) {
                audioPresentationTimeUs = info.presentationTimeUs;
                if (audioSampleListener != null) {
                    audioSampleListener.onAudioSample(data, data.length, audioPresentationTimeUs);
                }
                if (audioTrack != null)
                    audioTrack.write(data, 0, data.length);
            }
        }
    };
    /**
     * Copies the decoded bytes and passes them on with the unrotated width and height. Empty
     * buffers are not forwarded.
     */
    private MediaCodecWrapper.OutputSampleListener videoSampleOutputListener = new MediaCodecWrapper.OutputSampleListener() {
        @Override
        public void outputSample(MediaCodecWrapper sender, MediaCodec.BufferInfo info, ByteBuffer s) {
            if (PatchProxy.isSupport(new Object[]{sender, info, s}, this, changeQuickRedirect, false, 797, new Class[]{MediaCodecWrapper.class, MediaCodec.BufferInfo.class, ByteBuffer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender, info, s}, this, changeQuickRedirect, false, 797, new Class[]{MediaCodecWrapper.class, MediaCodec.BufferInfo.class, ByteBuffer.class}, Void.TYPE);
                return;
            }

            byte[] data = new byte[info.size];
            s.get(data);
            s.clear();

            if (data.length > 0) {
                if (videoSampleListener != null) {
                    videoSampleListener.onVideoSample(data, rawVideoWidth, rawVideoHeight, info.presentationTimeUs);
                }
            }
        }
    };
}
