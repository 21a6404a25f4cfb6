package com.bellaza.codec.recoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * An mp4 muxer shared by the writers of a known number of tracks. It starts once every track is
 * added (samples written before that are kept and written on start) and closes the file once
 * every track has ended.
 */
public class MediaMuxer {
    private static final String TAG = "MediaMuxer";

    private final android.media.MediaMuxer muxer;
    private final int trackCount;
    private int addedTracks;
    private int endedTracks;
    private boolean started;
    private boolean released;
    private final List<Sample> pending = new ArrayList<>();

    private static class Sample {
        final int track;
        final ByteBuffer data;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        Sample(int track, ByteBuffer src, MediaCodec.BufferInfo srcInfo) {
            this.track = track;
            ByteBuffer copy = ByteBuffer.allocate(srcInfo.size);
            ByteBuffer view = src.duplicate();
            view.limit(srcInfo.offset + srcInfo.size);
            view.position(srcInfo.offset);
            copy.put(view);
            copy.flip();
            this.data = copy;
            info.set(0, srcInfo.size, srcInfo.presentationTimeUs, srcInfo.flags);
        }
    }

    /**
     * @param path       output file
     * @param trackCount how many tracks will be added
     */
    public MediaMuxer(String path, int trackCount) throws IOException {
        this.muxer = new android.media.MediaMuxer(path, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        this.trackCount = trackCount;
    }

    /**
     * Rotation in degrees that players apply; call before the tracks are added.
     */
    public synchronized void setOrientationHint(int degrees) {
        if (!started && (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270)) {
            muxer.setOrientationHint(degrees);
        }
    }

    public synchronized int onAddTrack(MediaFormat format) {
        int index = muxer.addTrack(format);
        addedTracks++;
        if (addedTracks == trackCount) {
            muxer.start();
            started = true;
            for (Sample sample : pending) {
                muxer.writeSampleData(sample.track, sample.data, sample.info);
            }
            pending.clear();
        }
        return index;
    }

    public synchronized void writeSample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (released) return;
        if (started) {
            muxer.writeSampleData(track, data, info);
        } else {
            pending.add(new Sample(track, data, info));
        }
    }

    public synchronized void onEndTrack(int track) {
        endedTracks++;
        if (endedTracks >= trackCount && !released) {
            released = true;
            try {
                if (started) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop muxer", e);
            }
            muxer.release();
        }
    }
}
