/*
 * Records camera frames to a file through a muxer fed by one video encoder and one audio encoder,
 * and rewrites finished files through a MediaExtractorWrapper created on first use. prepare stores
 * the video parameters, and start builds the muxer and both encoders and starts recording. The
 * video encoder becomes usable only when encoderListener.onPrepared hands it back; until then
 * onFrameAvailable drops frames. start, stop, pause and resume change the state field and the
 * muxer under the object's monitor. Encoder failures reach the RecodingListener with track type 1
 * for video and 2 for audio.
 */
package com.bellaza.imageprocessor.record;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLES20;

import com.bellaza.imageprocessor.record.hardencoder.MediaAudioEncoder;
import com.bellaza.imageprocessor.record.hardencoder.MediaEncoder;
import com.bellaza.imageprocessor.record.hardencoder.MediaExtractorWrapper;
import com.bellaza.imageprocessor.record.hardencoder.MediaMuxerWrapper;
import com.bellaza.imageprocessor.record.hardencoder.MediaVideoEncoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HardwareEncoder implements IRecorder {
    /**
     * Each guarded method below first checks PatchProxy.isSupport. When that reports true, the
     * method forwards the call through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaMuxerWrapper muxer = null;
    private IRecorder.RecodingListener recodingListener;
    /**
     * Written only by prepare and stop (to Idel), start (to Recording), pause and resume. start
     * leaves it unchanged when setup throws.
     */
    private State state = State.Idel;
    /**
     * Set only in encoderListener.onPrepared, never in start; onFrameAvailable checks it for null
     * before feeding frames.
     */
    private MediaVideoEncoder videoEncoder;
    private VideoParamers videoParams;
    /**
     * Copied from VideoParamers.cameradegree in prepare and read by start to set the muxer
     * orientation.
     */
    private int cameraDegree = 0;
    /**
     * Receives callbacks from the encoders created in start and routes them back into this
     * recorder.
     */
    private MediaEncoder.MediaEncoderListener encoderListener = new MediaEncoder.MediaEncoderListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onPrepared(MediaEncoder mediaEncoder) {
            if (PatchProxy.isSupport(new Object[]{mediaEncoder}, this, changeQuickRedirect, false, 6114, new Class[]{MediaEncoder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaEncoder}, this, changeQuickRedirect, false, 6114, new Class[]{MediaEncoder.class}, Void.TYPE);
            } else if (mediaEncoder instanceof MediaVideoEncoder) {
                // Keeps the prepared video encoder so onFrameAvailable can feed it, and gives it
                // the Context and EGLContext carried in videoParams. context0 and context1 must
                // hold those types or the casts throw.
                HardwareEncoder.this.videoEncoder = (MediaVideoEncoder) mediaEncoder;
                HardwareEncoder.this.videoEncoder.setEglContext((Context) HardwareEncoder.this.videoParams.context0, (EGLContext) HardwareEncoder.this.videoParams.context1);
            }
        }

        public void onStopped(MediaEncoder mediaEncoder) {
        }

        public void onError(MediaEncoder mediaEncoder, int errorCode) {
            if (PatchProxy.isSupport(new Object[]{mediaEncoder, new Integer(errorCode)}, this, changeQuickRedirect, false, 6115, new Class[]{MediaEncoder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mediaEncoder, new Integer(errorCode)}, this, changeQuickRedirect, false, 6115, new Class[]{MediaEncoder.class, Integer.TYPE}, Void.TYPE);
            } else if (mediaEncoder instanceof MediaVideoEncoder) {
                // Track type 1 marks video errors and 2 marks audio errors; start's own failure
                // report also uses 1.
                HardwareEncoder.this.recodingListener.onError(1, errorCode);
            } else if (mediaEncoder instanceof MediaAudioEncoder) {
                HardwareEncoder.this.recodingListener.onError(2, errorCode);
            }
        }
    };
    /**
     * Created by whichever of changeToNoVoice or changeToMute runs first, then shared by both.
     */
    private MediaExtractorWrapper extractor;

    public void setRecodingTimeChangeListener(IRecorder.RecodingListener listener) {
        this.recodingListener = listener;
    }

    public Object getAuxData() {
        return null;
    }

    public State getState() {
        return this.state;
    }

    /**
     * Forwards a frame only when the video encoder exists and frameAvailableSoon returns true;
     * otherwise the frame is dropped without any callback.
     */
    public void onFrameAvailable(VideoFrame videoFrame) {
        if (PatchProxy.isSupport(new Object[]{videoFrame}, this, changeQuickRedirect, false, 6107, new Class[]{VideoFrame.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoFrame}, this, changeQuickRedirect, false, 6107, new Class[]{VideoFrame.class}, Void.TYPE);
        } else if (this.videoEncoder != null && this.videoEncoder.frameAvailableSoon()) {
            // Blocks until every GL command issued so far on this thread's context has completed,
            // so the texture is fully drawn before the encoder reads it.
            GLES20.glFinish();
            this.videoEncoder.setCameraDegree(this.videoParams.cameradegree);
            this.videoEncoder.transferRenderLogo(this.videoParams.watermarkParam);
            // videoFrame.data must be an Integer texture id, or the cast throws; presentTime
            // travels with it.
            this.videoEncoder.transferRenderTexId(((Integer) videoFrame.data).intValue(), videoFrame.presentTime);
        }
    }

    /**
     * Must come before start, which reads the videoParams and cameraDegree stored here. It does
     * not touch an existing muxer.
     */
    public void prepare(VideoParamers videoParamers) {
        this.videoParams = videoParamers;
        this.state = State.Idel;
        this.cameraDegree = videoParamers.cameradegree;
    }

    public void start(String path, long maxDuration) {
        if (PatchProxy.isSupport(new Object[]{path, new Long(maxDuration)}, this, changeQuickRedirect, false, 6108, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, new Long(maxDuration)}, this, changeQuickRedirect, false, 6108, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Shares the object's monitor with stop, pause and resume, so state and muxer change
        // together.
        synchronized (this) {
            try {
                // maxDuration is scaled by 1000 before it reaches the muxer; for example 15 becomes 15000.
                this.muxer = new MediaMuxerWrapper(path, 1000 * maxDuration);
                // Maps the quarter-turn index to degrees, shifted back one step. cameraDegree 1
                // gives ((1+3)%4)*90 = 0, 0 gives 270, 2 gives 90 and 3 gives 180.
                this.muxer.setVideoOrientation(((this.cameraDegree + 3) % 4) * 90);
                this.muxer.setRecordingCallBack(this.recodingListener);
                // The encoders are not kept in fields here. Each receives the muxer and
                // encoderListener, and the video one comes back through onPrepared.
                new MediaVideoEncoder(this.muxer, this.encoderListener, this.videoParams);
                new MediaAudioEncoder(this.muxer, this.encoderListener);
                // prepare runs before startRecording. state becomes Recording only after both
                // return without throwing.
                this.muxer.prepare();
                this.muxer.startRecording();
                this.state = State.Recording;
            } catch (Exception e) {
                e.printStackTrace();
                // The file or an encoder could not be set up: the caller hears of it as a prepare
                // error of the video track, and the state stays Idel.
                if (this.recodingListener != null) {
                    this.recodingListener.onError(1, MediaEncoder.ERROR_PREPARE);
                }
            }
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6109, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            // The state drops to Idel even when no recording was ever started.
            this.state = State.Idel;
            if (this.muxer != null) {
                this.muxer.stopRecording();
            }
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6110, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            // The state changes even when muxer is null; the muxer pauses only if start has
            // created one.
            this.state = State.Pause;
            if (this.muxer != null) {
                this.muxer.pauseRecording();
            }
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6111, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            this.state = State.Recording;
            if (this.muxer != null) {
                this.muxer.resumeRecording();
            }
        }
    }

    public void changeToNoVoice(String path, IRecorder.ChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[]{path, changeListener}, this, changeQuickRedirect, false, 6112, new Class[]{String.class, IRecorder.ChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, changeListener}, this, changeQuickRedirect, false, 6112, new Class[]{String.class, IRecorder.ChangeListener.class}, Void.TYPE);
            return;
        }
        if (this.extractor == null) {
            this.extractor = new MediaExtractorWrapper();
        }
        // This method has no catch, unlike changeToMute, so anything changeToNoVoice throws
        // reaches the caller.
        this.extractor.changeToNoVoice(path, changeListener);
    }

    public void changeToMute(Context context, String path, IRecorder.ChangeListener changeListener) {
        if (PatchProxy.isSupport(new Object[]{context, path, changeListener}, this, changeQuickRedirect, false, 6113, new Class[]{Context.class, String.class, IRecorder.ChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, path, changeListener}, this, changeQuickRedirect, false, 6113, new Class[]{Context.class, String.class, IRecorder.ChangeListener.class}, Void.TYPE);
            return;
        }
        if (this.extractor == null) {
            this.extractor = new MediaExtractorWrapper();
        }
        // Failures become a single changeListener.fail() call when a listener was given; with a
        // null listener they are only printed.
        try {
            this.extractor.changeToMute(context, path, changeListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (changeListener != null) {
                changeListener.fail();
            }
        }
    }
}
