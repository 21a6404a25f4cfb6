package com.bellaza.shadows;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Robolectric's media reader (metadata and frames a test adds with addMetadata/addFrame) plus what a
 * phone's reader answers for a video on the device: a video file in the device's media library
 * (MediaStore's video table, MediaStoreProvider) has the duration, width, height and type of its
 * row, a video track, and an audio track, as a phone's camera records sound with each video.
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
}
