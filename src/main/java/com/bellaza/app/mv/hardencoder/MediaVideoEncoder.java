/*
 * Drives a hardware H.264 ("video/avc") encoder whose input is a Surface, with an EncoderRender
 * drawing frames onto that surface. The constructor builds the renderer. prepare then picks an
 * encoder that accepts surface input, configures and starts the codec, keeps its input surface and
 * notifies the listener. setEglContext hands that surface to the renderer, so it only gets a real
 * surface after a successful prepare. Textures arrive through transferRenderTexId and transcode,
 * signalEndOfInputStream closes input, and release frees the surface, then the renderer, then the
 * inherited encoder state.
 */
package com.bellaza.app.mv.hardencoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Surface;

import com.bellaza.lib.comm.pushcore.utils.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaVideoEncoder extends MediaEncoder {
    /**
     * Each guarded method first asks PatchProxy.isSupport with this field; when support is
     * reported, the call goes through accessDispatch with the same arguments and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "MediaVideoEncoder";

    private static final String MIME_TYPE = "video/avc";
    private final int width;
    private final int height;

    /**
     * Surface input is the only accepted color format, so selectColorFormat turns down any encoder
     * whose capability list lacks COLOR_FormatSurface.
     */
    protected static int[] recognizedFormats = {
        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
    };

    /**
     * Created in the constructor and set to null by release, after which transferRenderTexId and
     * transcode do nothing.
     */
    private EncoderRender renderer;
    /**
     * Obtained from the codec in prepare, given to the renderer in setEglContext and released in
     * release; null before prepare or when no encoder was found.
     */
    private Surface inputSurface;

    public MediaVideoEncoder(final MediaMuxerWrapper muxer, final MediaEncoderListener listener, final int width, final int height) {
        super(muxer, listener);
        this.width = width;
        this.height = height;

        // The renderer is built from the muxer's timestamp and gets a back reference to this
        // encoder.
        renderer = EncoderRender.createEncoderRender(muxer.getTimeStamp(), TAG);
        renderer.setVideoEncoder(this);
    }

    public void setRenderCallback(RenderCallback callback) {
       if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 903, new Class[]{RenderCallback.class}, Void.TYPE)) {
           PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 903, new Class[]{RenderCallback.class}, Void.TYPE);
           return;
       }
       renderer.setRenderCallback(callback);
    }

    public void transferRenderTexId(int textureId, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureId), new Long(timestamp)}, this, changeQuickRedirect, false, 904, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureId), new Long(timestamp)}, this, changeQuickRedirect, false, 904, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (renderer != null) {
            // The texture id and its timestamp go to the renderer as they are; this class does not
            // draw anything itself.
            renderer.setRenderTexture(textureId, timestamp);
        }
    }

    public void transcode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {
            renderer.transcode();
        }
    }

    @Override
    public boolean frameAvailableSoon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return super.frameAvailableSoon();
    }

    @Override
    public void prepare() throws java.io.IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], Void.TYPE);
            return;
        }
        // Resets the inherited track, end-of-stream and muxer-started state before a new codec is
        // created, so a fresh run does not reuse the old values.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        final MediaCodecInfo videoCodecInfo = selectVideoCodec(MIME_TYPE);
        // With no matching encoder, prepare only logs: no exception is thrown, mMediaCodec and
        // inputSurface stay as they were, and the listener is not called.
        if (videoCodecInfo == null) {
            Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
        } else {
            final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // Surface color format means frames enter through createInputSurface instead of input
            // buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);// API >= 18
            // For 1280×720 this is 8.4 × 921600 ≈ 7.74 million bits per second.
            int mBitrate = computeBitrate();
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrate);
            // At 24 fps with an I-frame interval of 1, a key frame is requested about once every
            // second.
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);// 24fps
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            // The encoder is created by MIME type alone, so the MediaCodecInfo found above serves
            // only as a check that a suitable encoder exists.
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // get Surface for encoder input
            // this method only can call between #configure and #start
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && DeviceUtil.HUAWEI.isHUAWEI() == 1) {
                final Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                mMediaCodec.setParameters(params);
            }

            // Called outside the configure–start window, MediaCodec throws IllegalStateException,
            // so this line must stay between configure and start.
            inputSurface = mMediaCodec.createInputSurface();    // API >= 18
            mMediaCodec.start();

            if (mListener != null) {
                // Listener errors are caught and logged so a failing callback cannot turn an
                // already started codec into a failed prepare.
                try {
                    mListener.onPrepared(this);
                } catch (final Exception e) {
                    Log.e(TAG, "prepare:", e);
                }
            }
        }
    }

    public void setEglContext(Context context, EGLContext eglContext) {
        if (PatchProxy.isSupport(new Object[]{context, eglContext}, this, changeQuickRedirect, false, 908, new Class[]{Context.class, EGLContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, eglContext}, this, changeQuickRedirect, false, 908, new Class[]{Context.class, EGLContext.class}, Void.TYPE);
            return;
        }
        // Passes the current inputSurface, which is null unless prepare has created it.
        renderer.setEglContext(context, eglContext, inputSurface);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 909, new Class[0], Void.TYPE);
            return;
        }
        // The surface is released first, then the renderer that draws into it, then the
        // superclass. Nulling each field makes a second release skip them.
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        super.release();
    }

    /**
     * calculate bit rate
     *
     * @return [bps]
     */
    private int computeBitrate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], Integer.TYPE)).intValue();
        }

        // Truncating cast of 8.4 bits per pixel. For 1280×720 the log shows about 7.38 Mbps,
        // because it divides by 1024 twice, not by a million.
        final int bitRate = (int)(8.4f * width * height);
        Log.i(TAG, String.format("bitrate=%5.2f[Mbps]", bitRate / 1024f / 1024f));
        return bitRate;
    }

    /**
     * select the first codec that match a specific MIME type
     *
     * @param mimeType
     * @return null if no codec matched
     */
    public static final MediaCodecInfo selectVideoCodec(final String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, null, changeQuickRedirect, true, 911, new Class[]{String.class}, MediaCodecInfo.class)) {
            return (MediaCodecInfo) PatchProxy.accessDispatch(new Object[]{mimeType}, null, changeQuickRedirect, true, 911, new Class[]{String.class}, MediaCodecInfo.class);
        }

        // Codecs are checked in list order. The first encoder that lists the MIME type (compared
        // ignoring case) and reports a recognized color format wins.
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {   // skipp decoder
                continue;
            }
            final String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    final int format = selectColorFormat(codecInfo, mimeType);

                    // selectColorFormat returns 0 when nothing matches. COLOR_FormatSurface is a
                    // positive constant, so a match passes this test.
                    if (format > 0) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * select color format available on specific codec and we can use.
     *
     * @return 0 if no colorFormat is matched
     */
    public static final int selectColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
        if (PatchProxy.isSupport(new Object[]{codecInfo, mimeType}, null, changeQuickRedirect, true, 912, new Class[]{MediaCodecInfo.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{codecInfo, mimeType}, null, changeQuickRedirect, true, 912, new Class[]{MediaCodecInfo.class, String.class}, Integer.TYPE)).intValue();
        }

        int result = 0;
        final MediaCodecInfo.CodecCapabilities caps;
        try {
            // Priority is raised only around the capabilities query, and the finally block sets
            // NORM_PRIORITY whatever the thread's priority was before.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            caps = codecInfo.getCapabilitiesForType(mimeType);
        } finally {
            Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        }
        int colorFormat;
        // Takes the first entry in the codec's own colorFormats order that appears in
        // recognizedFormats, and stops there.
        for (int i = 0; i < caps.colorFormats.length; i++) {
            colorFormat = caps.colorFormats[i];
            if (isRecognizedFormat(colorFormat)) {
                if (result == 0)
                    result = colorFormat;
                break;
            }
        }
        if (result == 0)
            Log.e(TAG, "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
        return result;
    }

    private static final boolean isRecognizedFormat(final int colorFormat) {
        // A null recognizedFormats counts as an empty list, so no format is recognized.
        final int n = recognizedFormats != null ? recognizedFormats.length : 0;
        for (int i = 0; i < n; i++) {
            if (recognizedFormats[i] == colorFormat) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void signalEndOfInputStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE);
            return;
        }

        // The codec itself ends input on its surface. mIsEOS records that no more frames will be
        // fed.
        mMediaCodec.signalEndOfInputStream();    // API >= 18
        mIsEOS = true;
    }

}
