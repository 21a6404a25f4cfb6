// Stand-in for the Qiniu Pili streaming SDK (com.qiniu.pili.droid.streaming.MediaStreamingManager): a plain stand-in
// for camera push streaming. It walks the SDK's states (PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN) for the
// calls made, on the main thread; no camera is opened and nothing is sent.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Context context;
    private final AspectFrameLayout holder;
    private final GLSurfaceView preview;
    private final AVCodecType codecType;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamStatusCallback statusCallback;
    private StreamingSessionListener sessionListener;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;

    private boolean prepared;
    private volatile boolean ready;
    private volatile boolean streaming;
    private boolean destroyed;

    public MediaStreamingManager(Context context, AspectFrameLayout holder, GLSurfaceView preview, AVCodecType codecType) {
        this.context = context;
        this.holder = holder;
        this.preview = preview;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.profile = profile;
        if (cameraSetting != null) {
            filterType = cameraSetting.getVideoFilter();
            if (holder != null) {
                // portrait preview: width / height of the preview ratio turned upright
                holder.setAspectRatio(cameraSetting.getCameraPrvSizeRatio() == CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9
                        ? 9.0 / 16.0 : 3.0 / 4.0);
            }
        }
        prepared = true;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    private void notifyState(final StreamingState state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null && !destroyed) {
                    stateListener.onStateChanged(state, extra);
                }
            }
        });
    }

    /** Starts the (stand-in) camera preview: PREPARING, then READY. */
    public boolean resume() {
        // The SDK's resume opens the camera and reports READY once the preview runs. This stub
        // opens nothing and posts PREPARING and then READY to the main thread right away.
        if (!prepared || destroyed) {
            return false;
        }
        notifyState(StreamingState.PREPARING, null);
        ready = true;
        notifyState(StreamingState.READY, null);
        return true;
    }

    /** Stops preview and any streaming. */
    public void pause() {
        if (streaming) {
            streaming = false;
            notifyState(StreamingState.SHUTDOWN, null);
        }
        ready = false;
    }

    /** Returns false unless READY with a stream that has a publish url. May be called from any thread. */
    public boolean startStreaming() {
        // The SDK connects to the publish url and sends audio and video. Here CONNECTING and
        // STREAMING are posted at once and no connection is made, so an unreachable url never
        // leads to an error state.
        if (!ready || destroyed || streaming) {
            return streaming;
        }
        StreamingProfile.Stream stream = profile == null ? null : profile.getStream();
        if (stream == null || stream.getPublishUrl() == null) {
            notifyState(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        notifyState(StreamingState.CONNECTING, null);
        streaming = true;
        notifyState(StreamingState.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        notifyState(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (destroyed || facingId == null) {
            return false;
        }
        if (cameraSetting != null) {
            cameraSetting.setCameraFacingId(facingId);
        }
        notifyState(StreamingState.CAMERA_SWITCHED, facingId.ordinal());
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        this.filterType = type;
    }

    public CameraStreamingSetting.VIDEO_FILTER_TYPE getVideoFilterType() {
        return filterType;
    }

    public void destroy() {
        streaming = false;
        ready = false;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
