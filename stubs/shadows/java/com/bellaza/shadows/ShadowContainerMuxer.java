package com.bellaza.shadows;

import android.media.MediaMuxer;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's MediaMuxer (the samples written as they come) plus what a device's muxer puts in
 * the file it writes: the description of its tracks (a video's width and height, whether it has
 * sound, and its length), here one text line at the file's end, "moov width=W height=H
 * durationUs=D audio=true|false". ShadowMediaLibraryRetriever reads it, as a phone's media
 * reader reads a video's description from the file itself.
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(MediaMuxer.class)
public class ShadowContainerMuxer extends ShadowMediaMuxer {

    private static final Map<Long, String> paths = new ConcurrentHashMap<>();
    private static final Map<Long, long[]> tracks = new ConcurrentHashMap<>(); // width, height, audio, last sample's time

    @Implementation
    @Override
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        long nativeObject = ReflectionHelpers.getField(ReflectionHelpers.getField(this, "realMuxer"), "mNativeObject");
        paths.put(nativeObject, path);
        tracks.put(nativeObject, new long[4]);
    }

    @Implementation
    protected static int nativeAddTrack(long nativeObject, String[] keys, Object[] values) {
        long[] t = tracks.get(nativeObject);
        if (t != null) {
            Map<String, Object> format = new java.util.HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                format.put(keys[i], values[i]);
            }
            String mime = String.valueOf(format.get("mime"));
            if (mime.startsWith("video/")) {
                t[0] = ((Number) format.get("width")).longValue();
                t[1] = ((Number) format.get("height")).longValue();
            } else if (mime.startsWith("audio/")) {
                t[2] = 1;
            }
        }
        return ShadowMediaMuxer.nativeAddTrack(nativeObject, keys, values);
    }

    @Implementation
    protected static void nativeWriteSampleData(long nativeObject, int trackIndex, ByteBuffer byteBuf, int offset,
            int size, long presentationTimeUs, int flags) {
        long[] t = tracks.get(nativeObject);
        if (t != null) {
            synchronized (t) {
                t[3] = Math.max(t[3], presentationTimeUs);
            }
        }
        ShadowMediaMuxer.nativeWriteSampleData(nativeObject, trackIndex, byteBuf, offset, size, presentationTimeUs, flags);
    }

    @Implementation
    protected static void nativeStop(long nativeObject) {
        ShadowMediaMuxer.nativeStop(nativeObject);
        String path = paths.remove(nativeObject);
        long[] t = tracks.remove(nativeObject);
        if (path != null && t[0] > 0) {
            try (FileOutputStream out = new FileOutputStream(path, true)) {
                out.write(String.format("\nmoov width=%d height=%d durationUs=%d audio=%b\n", t[0], t[1], t[3], t[2] == 1)
                        .getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
