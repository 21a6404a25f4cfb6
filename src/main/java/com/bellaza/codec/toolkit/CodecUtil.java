/*
 * Reads metadata through MediaMetadataRetriever and track formats through MediaExtractor, turning
 * every failure into a neutral value: 0 for numbers, zero-filled arrays, false flags or a null
 * format. open returns null for an empty path or an unreadable source, release swallows its
 * exceptions, and parseLong maps empty or non-numeric text to 0, so a caller can't tell an unknown
 * value from a real zero. The single-value getters each open and release their own retriever;
 * getVideoParams and getMediaMetaData open the file once for all their keys.
 */
package com.bellaza.codec.toolkit;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

/**
 * Reads facts about media files: size, rotation and duration from their metadata, track formats
 * from the extractor.
 */
public class CodecUtil {
    private static final String TAG = "CodecUtil";
    /**
     * The audio every mixed track is brought to: 44.1 kHz stereo.
     */
    public static final int STAND_SAMPLE_RATE = 44100;
    public static final int STAND_CHANNEL_COUNT = 2;

    /**
     * Rotation in degrees (0, 90, 180 or 270); 0 when unknown.
     */
    public static int getMediaRotation(String path) {
        // A stored value such as "90" gives 90; a missing or unreadable value gives 0.
        return (int) parseLong(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    /**
     * Duration in milliseconds; 0 when unknown.
     */
    public static long getMediaDuration(String path) {
        return parseLong(extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * {width, height} of the video as stored (before rotation); zeros when unknown.
     */
    public static int[] getVideoParams(String path) {
        MediaMetadataRetriever retriever = open(path);
        int[] params = new int[2];
        // When the file can't be opened the array stays {0, 0}.
        if (retriever != null) {
            try {
                params[0] = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                params[1] = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } finally {
                // Runs even if extractMetadata throws, so the retriever is never left open.
                release(retriever);
            }
        }
        return params;
    }

    public static MediaMetaData getMediaMetaData(String path) {
        MediaMetadataRetriever retriever = open(path);
        if (retriever == null) {
            // An unreadable file gives zeros for every number and false for both track flags.
            return new MediaMetaData(0, 0, 0, 0, 0, 0, false, false);
        }
        try {
            int w = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int r = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            long len = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long bitrate = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            long fps = 0;
            // The capture frame rate key exists only from API 23, so below that fps stays 0; a
            // fractional value such as "29.97" comes back from parseLong as 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fps = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE));
            }
            // Any answer other than "yes", null included, counts as no track.
            boolean video = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            boolean audio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            return new MediaMetaData(w, h, r, len, bitrate, fps, video, audio);
        } finally {
            release(retriever);
        }
    }

    /**
     * Format of the first audio track, or null when the file has none or can't be read.
     */
    public static MediaFormat getAudioFormat(String path) {
        // An empty or null path returns before an extractor is created.
        if (TextUtils.isEmpty(path)) return null;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    return format;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getAudioFormat " + path, e);
        } finally {
            extractor.release();
        }
        return null;
    }

    /**
     * True when the audio already is at the standard rate and channel count, so it needs no
     * resampling before mixing.
     */
    public static boolean isStandAudioFormat(MediaFormat format) {
        // A format without both keys counts as non-standard, so it is treated as needing
        // resampling.
        if (format == null
                || !format.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                || !format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            return false;
        }
        // For example 48000 Hz stereo gives false, and so does 44100 Hz mono; only 44100 Hz with 2
        // channels gives true.
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE) == STAND_SAMPLE_RATE
                && format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == STAND_CHANNEL_COUNT;
    }

    private static String extract(String path, int key) {
        MediaMetadataRetriever retriever = open(path);
        if (retriever == null) return null;
        try {
            return retriever.extractMetadata(key);
        } finally {
            release(retriever);
        }
    }

    private static MediaMetadataRetriever open(String path) {
        // TextUtils.isEmpty is true for null as well as "", so neither reaches setDataSource.
        if (TextUtils.isEmpty(path)) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever;
        } catch (Exception e) {
            Log.e(TAG, "can't read " + path, e);
            // The retriever is released before returning null so a failed open holds no native
            // resources.
            release(retriever);
            return null;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Exceptions are swallowed so a release inside a finally block can't replace the value or
        // exception of its caller.
        try {
            retriever.release();
        } catch (Exception e) {
            Log.w(TAG, "release retriever", e);
        }
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        try {
            // Trimming lets a value such as " 90 " parse.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                // Fractional text is truncated toward zero, so "29.97" becomes 29; text that is no
                // number at all, such as "abc", gives 0.
                return (long) Float.parseFloat(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
