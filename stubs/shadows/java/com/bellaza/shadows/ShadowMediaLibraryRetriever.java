package com.bellaza.shadows;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Robolectric's media reader (metadata and frames a test adds with addMetadata/addFrame) plus what a
 * phone's reader answers for a video on the device: a video file in the device's media library
 * (MediaStore's video table, MediaStoreProvider) has the duration, width, height and type of its
 * row, a video track, and an audio track, as a phone's camera records sound with each video; a
 * video the device's muxer wrote (ShadowContainerMuxer) has the duration, width, height and tracks
 * its file describes, and a frame at any time: a plain solid picture of the video's size. A file
 * without that description (not a video a muxer wrote) has no frame, as on a phone.
 * Registered with `shadows=` in robolectric.properties.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaLibraryRetriever extends ShadowMediaMetadataRetriever {

    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String value = super.extractMetadata(keyCode);
        if (value != null || path == null) {
            return value;
        }
        String[] written = written();
        if (written != null) {
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(Long.parseLong(written[3]) / 1000);
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return written[1];
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return written[2];
                case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                    return "video/mp4";
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return "yes";
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return Boolean.parseBoolean(written[4]) ? "yes" : null;
                default:
                    return null;
            }
        }
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            if (row == null || !row.moveToFirst()) {
                return null;
            }
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return row.getString(row.getColumnIndexOrThrow("duration"));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return row.getString(row.getColumnIndexOrThrow("width"));
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return row.getString(row.getColumnIndexOrThrow("height"));
                case MediaMetadataRetriever.METADATA_KEY_MIMETYPE:
                    return row.getString(row.getColumnIndexOrThrow("mime_type"));
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return "yes";
                default:
                    return null;
            }
        }
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Bitmap frame = super.getFrameAtTime(timeUs, option);
        return frame != null ? frame : plainFrame();
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime() {
        Bitmap frame = super.getFrameAtTime();
        return frame != null ? frame : plainFrame();
    }

    private Bitmap plainFrame() {
        String[] written = path == null ? null : written();
        if (written == null) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(Integer.parseInt(written[1]), Integer.parseInt(written[2]), Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF3A6EA5);
        return frame;
    }

    /** The track description ShadowContainerMuxer ends the file with: moov, width, height, durationUs, audio. */
    private String[] written() {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] tail = new byte[(int) Math.min(128, file.length())];
            file.seek(file.length() - tail.length);
            file.readFully(tail);
            String text = new String(tail, StandardCharsets.US_ASCII);
            int at = text.lastIndexOf("\nmoov width=");
            if (at < 0) {
                return null;
            }
            String[] parts = text.substring(at + 1).trim().split(" ");
            for (int i = 1; i < parts.length; i++) {
                parts[i] = parts[i].substring(parts[i].indexOf('=') + 1);
            }
            return parts;
        } catch (IOException e) {
            return null;
        }
    }
}
