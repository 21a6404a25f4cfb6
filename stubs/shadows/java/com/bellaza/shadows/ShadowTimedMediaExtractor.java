package com.bellaza.shadows;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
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
 * the buffer holding just the sample. A WAV file (RIFF/WAVE, PCM) no test gave tracks is read as a
 * device's extractor reads it: one audio/raw track of its header's sample rate, channels and
 * duration, whose samples are the file's PCM data.
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(MediaExtractor.class)
public class ShadowTimedMediaExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        if (getTrackCount() > 0) {
            return;
        }
        byte[] file = new byte[12];
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.readFully(file);
            ByteBuffer head = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
            if (head.getInt(0) != 0x46464952 || head.getInt(8) != 0x45564157) { // "RIFF", "WAVE"
                return;
            }
            file = new byte[(int) in.length()];
            in.seek(0);
            in.readFully(file);
        } catch (IOException e) {
            return; // no file, or too short: no tracks
        }
        ByteBuffer wav = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        MediaFormat format = null;
        int bytesPerSecond = 0;
        for (int at = 12; at + 8 <= file.length; at += 8 + Math.max(0, (wav.getInt(at + 4) + 1) & ~1)) { // chunks: id, size, body
            int id = wav.getInt(at);
            if (id == 0x20746d66 && wav.getShort(at + 8) == 1) { // "fmt ", PCM: format, channels, rate, byte rate, align, bits
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, wav.getInt(at + 12), wav.getShort(at + 10));
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, wav.getShort(at + 22) == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT);
                bytesPerSecond = wav.getInt(at + 16);
            } else if (id == 0x61746164 && format != null && bytesPerSecond > 0) { // "data": the PCM samples
                byte[] pcm = Arrays.copyOfRange(file, at + 8, Math.min(file.length, at + 8 + wav.getInt(at + 4)));
                format.setLong(MediaFormat.KEY_DURATION, pcm.length * 1_000_000L / bytesPerSecond);
                Object track = ReflectionHelpers.callConstructor(
                        ReflectionHelpers.loadClass(getClass().getClassLoader(), ShadowMediaExtractor.class.getName() + "$TrackInfo"));
                ReflectionHelpers.setField(track, "format", format);
                ReflectionHelpers.setField(track, "sampleData", pcm);
                ReflectionHelpers.setField(this, "tracks", new ArrayList<>(Arrays.asList(track)));
                ReflectionHelpers.setField(this, "trackSampleReadPositions", new int[1]);
                ReflectionHelpers.setField(this, "trackLastReadSize", new int[1]);
                return;
            }
        }
    }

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
