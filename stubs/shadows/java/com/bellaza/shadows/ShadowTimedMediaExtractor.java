package com.bellaza.shadows;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's MediaExtractor (tracks a test adds with ShadowMediaExtractor.addTrack, each sample
 * as much of the track's data as the reader's buffer takes) plus the time of the current sample,
 * which it leaves at 0: the sample's place in the track's data scaled to the track's duration
 * (MediaFormat.KEY_DURATION), -1 past the end or with no track selected. As a device's extractor,
 * it writes a sample at the given offset whatever the buffer's position and limit were, and leaves
 * the buffer holding just the sample.
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(MediaExtractor.class)
public class ShadowTimedMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected int readSampleData(ByteBuffer buffer, int offset) {
        ((Buffer) buffer).clear().position(offset);
        int size = super.readSampleData(buffer, offset);
        if (size >= 0) {
            ((Buffer) buffer).limit(offset + size).position(offset);
        }
        return size;
    }

    @Implementation
    protected long getSampleTime() {
        int track = ReflectionHelpers.getField(this, "selectedTrackIndex");
        if (track < 0) {
            return -1;
        }
        Object info = ((List<?>) ReflectionHelpers.getField(this, "tracks")).get(track);
        byte[] data = ReflectionHelpers.getField(info, "sampleData");
        MediaFormat format = ReflectionHelpers.getField(info, "format");
        int position = ((int[]) ReflectionHelpers.getField(this, "trackSampleReadPositions"))[track];
        if (position >= data.length) {
            return -1;
        }
        long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
        return durationUs * position / data.length;
    }
}
