package com.bellaza.imageprocessor.record.hardencoder;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.imageprocessor.record.eglrender.EncoderRender;

/**
 * H.264 track fed through the codec's input surface: an EncoderRender copies each preview texture
 * (with the watermark) into it on its own GL thread.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaVideoEncoder extends MediaEncoder {
    private static final String TAG = "MediaVideoEncoder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;

    private final int width;
    private final int height;
    private EncoderRender renderer;
    private Surface inputSurface;

    /**
     * @param params the output size (width, height) and the clip of the preview to record
     */
    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, IRecorder.VideoParamers params) {
        super(muxer, listener);
        this.width = params.width;
        this.height = params.height;
        renderer = EncoderRender.createEncoderRender(muxer.getTimeStamp(), TAG);
        renderer.setRenderClip(params);
    }

    @Override
    public void prepare() {
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (BPP * FRAME_RATE * width * height));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // only between configure and start
            inputSurface = mMediaCodec.createInputSurface();
            mMediaCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "prepare " + width + "x" + height, e);
            reportError(ERROR_PREPARE);
            return;
        }
        if (mListener != null) {
            try {
                mListener.onPrepared(this);
            } catch (Exception e) {
                Log.e(TAG, "onPrepared", e);
            }
        }
    }

    /**
     * Sets up the renderer's GL context, sharing textures with the preview's; blocks until done.
     */
    public void setEglContext(Context context, EGLContext sharedContext) {
        if (renderer != null && inputSurface != null) {
            renderer.setEglContext(context, sharedContext, inputSurface);
        }
    }

    public void setCameraDegree(int cameraDegree) {
        if (renderer != null) renderer.setCameraDegree(cameraDegree);
    }

    /**
     * Watermark parameters for the next frame (see EncoderRender.setRenderLogo).
     */
    public void transferRenderLogo(Object logoParams) {
        if (renderer != null) renderer.setRenderLogo(logoParams);
    }

    /**
     * Draws the texture into the encoder; blocks until drawn.
     *
     * @param presentTimeUs frame time on the System.nanoTime clock, in microseconds
     */
    public void transferRenderTexId(int textureId, long presentTimeUs) {
        if (renderer != null) {
            renderer.setRenderTexture(textureId, presentTimeUs * 1000L);
        }
    }

    @Override
    protected void signalEndOfInputStream() {
        if (mMediaCodec != null) {
            mMediaCodec.signalEndOfInputStream();
        }
        mIsEOS = true;
    }

    @Override
    protected void release() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        super.release();
    }
}
