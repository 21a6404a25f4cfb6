// Stand-in for the gif encoder helper (com.glgjing.gifencoder.BitmapExtractor): takes frames out of a video file at a
// given rate and time range, scaled to a given size.
package com.glgjing.gifencoder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

public class BitmapExtractor {
    private int fps = 5;
    private int beginSec = 0;
    private int endSec = 0;
    private int width;
    private int height;

    public void setFPS(int fps) {
        this.fps = Math.max(1, fps);
    }

    /** Seconds from the start of the video; an end of 0 or past the video means the video's end. */
    public void setScope(int begin, int end) {
        this.beginSec = Math.max(0, begin);
        this.endSec = end;
    }

    /** Frame size; 0 keeps the video's size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Bitmap> createBitmaps(String path) {
        List<Bitmap> bitmaps = new ArrayList<>();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = d == null ? 0 : Long.parseLong(d) * 1000L;
            long beginUs = beginSec * 1000000L;
            long endUs = endSec > 0 ? endSec * 1000000L : durationUs;
            if (durationUs > 0) {
                endUs = Math.min(endUs, durationUs);
            }
            long stepUs = 1000000L / fps;
            for (long t = beginUs; t < endUs; t += stepUs) {
                Bitmap frame = retriever.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) {
                    continue;
                }
                if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
                    Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                    if (scaled != frame) {
                        frame.recycle();
                    }
                    frame = scaled;
                }
                bitmaps.add(frame);
            }
        } catch (RuntimeException e) {
            // unreadable file: whatever was taken so far
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return bitmaps;
    }
}
