/*
 * Reads video metadata with MediaMetadataRetriever and checks recorded videos against a duration
 * limit, a file-size limit and the presence of an audio track. getMediaInfo builds a VideoBean,
 * and checkVideo classifies it into a two-slot result holding an error code and the offending
 * value. checkVideo then calls hasAudioTrack, which opens the file a second time. Each method
 * releases its retriever in a finally block and returns null or false on failure instead of
 * throwing.
 */
package com.bellaza.lib.in.delegate.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.lib.function.photoquery.VideoBean;

import java.io.File;

import lombok.SneakyThrows;

public class VideoHelper {
    /**
     * Five minutes, or 300000 ms, compared against the metadata duration.
     */
    public static final int MAX_DURATION = 1000 * 60 * 5;//拍摄视频最大时长 毫秒
    /**
     * 500 MiB is 524288000 bytes; the int product stays below the int limit before it is widened
     * to long.
     */
    public static final long MAX_LENGTH = 500 * 1024 * 1024;//拍摄视频最大尺寸 字节

    public static VideoBean getMediaInfo(String mediaPath) {
        // A null or empty path returns null without opening anything.
        if (!TextUtils.isEmpty(mediaPath)) {
            MediaMetadataRetriever mmdr = new MediaMetadataRetriever();
            try {
                mmdr.setDataSource(mediaPath);
                VideoBean video = new VideoBean();
                String duration = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String mime = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                String bRate = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                // An absent width, height or duration becomes 0, which checkVideo treats as
                // unreadable. A value that is present but not numeric throws, and the whole call
                // then returns null.
                video.setWidth(TextUtils.isEmpty(width) ? 0 : Integer.parseInt(width));
                video.setHeight(TextUtils.isEmpty(height) ? 0 : Integer.parseInt(height));
                video.setDuration(TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration));
                video.setMime(mime);
                video.setPath(mediaPath);
                video.setBitRate(bRate);
                // File.length gives 0 when the file does not exist, which checkVideo also treats
                // as unreadable.
                video.setSize(new File(mediaPath).length());
                return video;
            } catch (Exception e) {
                Log.e("VideoHelper", e.toString());
            } finally {
                // Release runs on success and failure alike, and errors from release itself are
                // ignored.
                try { mmdr.release(); } catch (Exception ignore) { }
            }
        }
        return null;
    }

    /**
     * 获取视频宽高旋转度 w h r
     *
     * @param mediaPath
     * @return
     */
    public static int[] getWHR(String mediaPath) {
        if (!TextUtils.isEmpty(mediaPath)) {
            MediaMetadataRetriever mmdr = new MediaMetadataRetriever();
            try {
                mmdr.setDataSource(mediaPath);
                String width = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotation = mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // The order is width, height, rotation. A missing value makes parseInt throw, and
                // the empty catch turns that into null, so callers get either all three values or
                // nothing.
                return new int[]{
                        Integer.parseInt(width), Integer.parseInt(height), Integer.parseInt(rotation)
                };
            } catch (Exception e) {
            } finally {
                try { mmdr.release(); } catch (Exception ignore) { }
            }
        }
        return null;
    }

    /**
     * 校验视频 错误类型
     *
     * @param mediaPath
     * @return
     */
    public static long[] checkVideo(String mediaPath) {
        // params[0] holds the result code: 0 passes, 3 means unreadable or zero-valued metadata, 2
        // means too long (duration in params[1]), 1 means too large (size in params[1]), 4 means
        // no audio track. params[1] stays 0 for codes 0, 3 and 4.
        VideoBean mediaInfo = getMediaInfo(mediaPath);
        long[] params = new long[2];
        if (mediaInfo == null) {
            params[0] = 3;
        } else {
            long duration = mediaInfo.getDuration();
            int witdth = mediaInfo.getWidth();
            int height = mediaInfo.getHeight();
            long size = mediaInfo.getSize();
            if (duration == 0 || witdth == 0 || height == 0 || size == 0) {
                params[0] = 3;
            } else {
                // Checks run in this order and only the first failure is reported. A 6-minute, 600
                // MB file returns {2, 360000}, not the size error, and audio is checked only for
                // files within both limits.
                if (duration > MAX_DURATION) {
                    params[0] = 2;
                    params[1] = duration;
                } else if (size > MAX_LENGTH) {
                    params[0] = 1;
                    params[1] = size;
                } else if(!hasAudioTrack(mediaInfo.path)){
                    params[0] = 4;
                }
            }
        }
        return params;
    }

    @SneakyThrows
    public static boolean hasAudioTrack(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // A missing file returns false before any retriever is created.
        if (!new File(filePath).exists()) {
            return false;
        }
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(filePath);
            String hasAudioTrack = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

            // Only the exact string yes counts; a null or any other value means no audio track.
            return "yes".equals(hasAudioTrack);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retr.release(); } catch (Exception ignore) { }
        }
        // This line is reached only when setDataSource or the extraction throws; the stack trace
        // is printed and false is returned.
        return false;
    }

}
