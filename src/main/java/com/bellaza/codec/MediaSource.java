package com.bellaza.codec;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the samples of one media file and pushes them, one track per thread, to the sinks added
 * for the video (index 0) and audio (index 1) tracks. Each sink first gets setFormat with the
 * track's MediaExtractor and format, then every sample as a NioFragment (the extractor advances
 * after the push), and release at the end of the stream.
 */
public class MediaSource {
    private static final String TAG = "MediaSource";

    public static final int TRACK_VIDEO = 0;
    public static final int TRACK_AUDIO = 1;

    public static class MediaException extends Exception {
        public MediaException(String message) {
            super(message);
        }

        public MediaException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Loop mode: starts paused and plays the range again from its start when it ends, until stop.
     * Otherwise it runs the range once, at once, and releases the sinks at the end.
     */
    private final boolean loop;
    /**
     * Pushes are paced to the clock (playback); otherwise as fast as the sinks take them.
     */
    private final boolean realtime;

    private final Object lock = new Object();
    private final IMediaSink<NioFragment>[] sinks = new IMediaSink[2];
    private final List<Track> tracks = new ArrayList<>();
    private String uri;
    private int seekMode = MediaExtractor.SEEK_TO_PREVIOUS_SYNC;
    private long rangeStartUs = 0;
    private long rangeEndUs = -1;
    private IMediaStateListener stateListener;

    private boolean started;
    private boolean paused;
    private boolean stopped;
    private int seekGeneration;
    private long seekTargetUs;
    private long clockBaseUs;
    private long clockStartNs;
    private volatile long positionUs;
    private int runningTracks;

    /**
     * @param loop     1 for loop mode (preview), 0 to run once (conversion)
     * @param syncMode 1 to pace the pushes to the clock, any other value to push as fast as the
     *                 sinks take them
     */
    public MediaSource(int loop, int syncMode) {
        this.loop = loop == 1;
        this.realtime = syncMode == 1;
        this.paused = this.loop;
    }

    /**
     * @param sink  the sink of the track
     * @param track TRACK_VIDEO or TRACK_AUDIO
     */
    public void addSink(IMediaSink sink, int track) {
        if (track == TRACK_VIDEO || track == TRACK_AUDIO) {
            sinks[track] = sink;
        }
    }

    /**
     * The file to read (a path or a uri string).
     */
    public void push(String uri) {
        this.uri = uri;
    }

    /**
     * A MediaExtractor seek mode, used for every seek.
     */
    public void setSeekMode(int mode) {
        this.seekMode = mode;
    }

    /**
     * Limits playback to [startUs, endUs], in microseconds; an end of 0 or less means the end of
     * the file.
     */
    public void setPlayRange(long startUs, long endUs) {
        this.rangeStartUs = Math.max(0, startUs);
        this.rangeEndUs = endUs;
    }

    public void setStateChangeListener(IMediaStateListener listener) {
        this.stateListener = listener;
    }

    public void start() {
        synchronized (lock) {
            if (started) return;
            started = true;
        }
        for (int type = 0; type < sinks.length; type++) {
            if (sinks[type] == null) continue;
            try {
                Track track = openTrack(type, sinks[type]);
                if (track != null) tracks.add(track);
            } catch (Exception e) {
                Log.e(TAG, "open track " + type + " of " + uri, e);
            }
        }
        synchronized (lock) {
            positionUs = rangeStartUs;
            clockBaseUs = rangeStartUs;
            clockStartNs = System.nanoTime();
            runningTracks = tracks.size();
        }
        IMediaStateListener listener = stateListener;
        if (listener != null) listener.onStart();
        for (Track track : tracks) {
            track.thread = new Thread(track, TAG + "-" + (track.type == TRACK_VIDEO ? "video" : "audio"));
            track.thread.start();
        }
        if (tracks.isEmpty()) {
            notifyStop();
        }
    }

    private Track openTrack(int type, IMediaSink<NioFragment> sink) throws IOException {
        if (uri == null) return null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(uri);
            String prefix = type == TRACK_VIDEO ? "video/" : "audio/";
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(prefix)) {
                    extractor.selectTrack(i);
                    if (rangeStartUs > 0) {
                        extractor.seekTo(rangeStartUs, seekMode);
                    }
                    Track track = new Track(type, sink, extractor, format);
                    sink.setFormat(extractor, format);
                    sink.prepare();
                    return track;
                }
            }
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        extractor.release();
        return null;
    }

    public void pause() {
        synchronized (lock) {
            if (stopped || paused) return;
            paused = true;
            lock.notifyAll();
        }
        IMediaStateListener listener = stateListener;
        if (listener != null) listener.onPause(positionUs / 1000);
    }

    public void resume() {
        synchronized (lock) {
            if (stopped || !paused) return;
            paused = false;
            clockBaseUs = positionUs;
            clockStartNs = System.nanoTime();
            lock.notifyAll();
        }
        IMediaStateListener listener = stateListener;
        if (listener != null) listener.onResume(positionUs / 1000);
    }

    /**
     * Moves every track to the given position, in milliseconds from the start of the play range.
     */
    public void seek(long ms) {
        requestSeek(rangeStartUs + ms * 1000);
        IMediaStateListener listener = stateListener;
        if (listener != null) listener.onSeek(ms);
    }

    private void requestSeek(long targetUs) {
        synchronized (lock) {
            seekGeneration++;
            seekTargetUs = targetUs;
            positionUs = targetUs;
            clockBaseUs = targetUs;
            clockStartNs = System.nanoTime();
            lock.notifyAll();
        }
    }

    /**
     * Ends every track; the sinks are released on the track threads.
     */
    public void stop() {
        synchronized (lock) {
            if (stopped) return;
            stopped = true;
            lock.notifyAll();
        }
    }

    private void notifyStop() {
        IMediaStateListener listener = stateListener;
        if (listener != null) listener.onStop();
    }

    private class Track implements Runnable {
        final int type;
        final IMediaSink<NioFragment> sink;
        final MediaExtractor extractor;
        final ByteBuffer buffer;
        final NioFragment fragment;
        Thread thread;
        int handledSeek;
        boolean ended;

        Track(int type, IMediaSink<NioFragment> sink, MediaExtractor extractor, MediaFormat format) {
            this.type = type;
            this.sink = sink;
            this.extractor = extractor;
            int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 0;
            if (size <= 0) {
                size = type == TRACK_VIDEO ? 1024 * 1024 : 64 * 1024;
            }
            this.buffer = ByteBuffer.allocateDirect(size);
            this.fragment = new NioFragment(metaOf(format));
            this.fragment.id = type;
        }

        @Override
        public void run() {
            try {
                while (true) {
                    long seekTo = -1;
                    synchronized (lock) {
                        while (!stopped && handledSeek == seekGeneration && (paused || ended)) {
                            if (ended && !paused && allEnded()) {
                                break;
                            }
                            lock.wait();
                        }
                        if (stopped) break;
                        if (handledSeek != seekGeneration) {
                            handledSeek = seekGeneration;
                            seekTo = seekTargetUs;
                        } else if (ended) {
                            // every track is at the end of the range
                            if (!loop) break;
                            seekGeneration++;
                            seekTargetUs = rangeStartUs;
                            positionUs = rangeStartUs;
                            clockBaseUs = rangeStartUs;
                            clockStartNs = System.nanoTime();
                            handledSeek = seekGeneration;
                            seekTo = rangeStartUs;
                            lock.notifyAll();
                        }
                        if (seekTo >= 0) ended = false;
                    }
                    if (seekTo >= 0) {
                        extractor.seekTo(seekTo, seekMode);
                        sink.seek(seekTo, seekMode);
                        continue;
                    }
                    int len = extractor.readSampleData(buffer, 0);
                    long pts = extractor.getSampleTime();
                    if (len < 0 || (rangeEndUs > 0 && pts > rangeEndUs)) {
                        synchronized (lock) {
                            ended = true;
                            lock.notifyAll();
                        }
                        continue;
                    }
                    if (realtime && !waitForClock(pts)) {
                        continue;
                    }
                    buffer.position(0);
                    buffer.limit(len);
                    fragment.set(pts, buffer);
                    fragment.pos(0, len);
                    sink.push(fragment);
                    extractor.advance();
                    if (type == TRACK_VIDEO || sinks[TRACK_VIDEO] == null) {
                        positionUs = pts;
                    }
                }
            } catch (InterruptedException e) {
                Log.w(TAG, "track interrupted");
            } catch (Exception e) {
                Log.e(TAG, "track " + type + " failed", e);
            } finally {
                try {
                    sink.release();
                } catch (Exception e) {
                    Log.e(TAG, "release sink", e);
                }
                extractor.release();
                boolean last;
                synchronized (lock) {
                    ended = true;
                    last = --runningTracks == 0;
                    lock.notifyAll();
                }
                if (last) notifyStop();
            }
        }

        /**
         * Sleeps until the sample is due; false when a pause, seek or stop came first.
         */
        private boolean waitForClock(long pts) throws InterruptedException {
            synchronized (lock) {
                int generation = seekGeneration;
                while (!stopped && !paused && generation == seekGeneration) {
                    long dueNs = clockStartNs + (pts - clockBaseUs) * 1000L;
                    long waitMs = (dueNs - System.nanoTime()) / 1000000L;
                    if (waitMs <= 0) return true;
                    lock.wait(waitMs);
                }
                return false;
            }
        }
    }

    private boolean allEnded() {
        for (Track track : tracks) {
            if (!track.ended) return false;
        }
        return true;
    }

    static FragmentMetaInfo metaOf(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime != null && mime.startsWith("audio/")) {
            return new FragmentMetaInfo(intOf(format, MediaFormat.KEY_SAMPLE_RATE),
                    intOf(format, MediaFormat.KEY_CHANNEL_COUNT));
        }
        return new FragmentMetaInfo(intOf(format, MediaFormat.KEY_WIDTH), intOf(format, MediaFormat.KEY_HEIGHT),
                intOf(format, MediaFormat.KEY_COLOR_FORMAT));
    }

    private static int intOf(MediaFormat format, String key) {
        return format.containsKey(key) ? format.getInteger(key) : 0;
    }
}
