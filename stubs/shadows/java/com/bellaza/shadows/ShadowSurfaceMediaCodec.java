package com.bellaza.shadows;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.view.Surface;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

/**
 * Robolectric's MediaCodec shadow (codecs a test adds with ShadowMediaCodec.addEncoder) plus an
 * encoder's input surface, which the host's MediaCodec doesn't give: createInputSurface hands back
 * a Surface, and each frame drawn into it (ShadowEGLExt: the frame's presentation time is set just
 * before it is swapped) enters the codec as one input buffer holding what the frame shows.
 * signalEndOfInputStream ends that stream as the codec's own end-of-stream buffer.
 * A decoder configured with an output surface made from a SurfaceTexture renders each buffer
 * released with render=true into it: the texture tells its OnFrameAvailableListener, as the native
 * side does (SurfaceTexture.postEventFromNative). There are no pixels.
 */
@Implements(MediaCodec.class)
public class ShadowSurfaceMediaCodec extends ShadowMediaCodec {

    private static final List<MediaCodec> surfaceCodecs = new ArrayList<>();

    @RealObject
    private MediaCodec codec;
    private long lastPtsUs;
    private Surface outputSurface;

    @Resetter
    public static void resetSurfaces() {
        synchronized (surfaceCodecs) {
            surfaceCodecs.clear();
        }
        ShadowMediaCodec.clearCodecs();
    }

    @Implementation
    protected Surface createInputSurface() {
        synchronized (surfaceCodecs) {
            surfaceCodecs.add(codec);
        }
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void signalEndOfInputStream() {
        synchronized (surfaceCodecs) {
            surfaceCodecs.remove(codec);
        }
        queue(new byte[0], lastPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    @Implementation(minSdk = 27)
    @Override
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            @ClassName("android.os.IHwBinder") Object descramblerBinder, int flags) {
        outputSurface = surface;
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        Surface surface = outputSurface;
        SurfaceTexture texture = surface == null ? null : ((ShadowSurface) Shadow.extract(surface)).getSurfaceTexture();
        if (render && texture != null && !texture.isReleased()) {
            try {
                Method post = SurfaceTexture.class.getDeclaredMethod("postEventFromNative", WeakReference.class);
                post.setAccessible(true);
                post.invoke(null, new WeakReference<>(texture));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A frame drawn into the input surface of the codec last given one. */
    static void frame(byte[] data, long ptsUs) {
        MediaCodec c;
        synchronized (surfaceCodecs) {
            c = surfaceCodecs.isEmpty() ? null : surfaceCodecs.get(surfaceCodecs.size() - 1);
        }
        if (c != null) {
            ShadowSurfaceMediaCodec s = org.robolectric.shadow.api.Shadow.extract(c);
            s.queue(data, ptsUs, 0);
        }
    }

    private void queue(byte[] data, long ptsUs, int flags) {
        try {
            int index = codec.dequeueInputBuffer(200_000);
            if (index < 0) {
                return;
            }
            ByteBuffer in = codec.getInputBuffer(index);
            in.clear();
            in.put(data, 0, Math.min(data.length, in.remaining()));
            lastPtsUs = Math.max(lastPtsUs, ptsUs);
            codec.queueInputBuffer(index, 0, in.position(), ptsUs, flags);
        } catch (RuntimeException e) {
            // the codec was stopped or released meanwhile: the frame is dropped
        }
    }
}
