/*
 * Reads properties of a media file with MediaMetadataRetriever. getVideoResolution returns width
 * and height, or {0, 0} when either one cannot be read as a positive number. getVideoBitrate
 * estimates bits per second from the file size and the duration metadata. It returns 0 when the
 * path is empty, the file is missing or the duration is unreadable or under one second.
 */
package com.bellaza.lib.comm.video.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class VideoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取video分辨率: [0]: width [1]: height
     * @param videoUri
     * @return width == 0 or height == 0 means failed to get video's resolution
     */
    public static int[] getVideoResolution(String videoUri){
        if(PatchProxy.isSupport(new Object[]{videoUri}, null, changeQuickRedirect, true, 23685, new Class[]{String.class}, int[].class)){
            return (int[]) PatchProxy.accessDispatch(new Object[]{videoUri}, null, changeQuickRedirect, true, 23685, new Class[]{String.class}, int[].class);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoUri);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // The retriever is released as soon as both strings are read, before any parsing, and
            // a failure to release is ignored.
            try { retriever.release(); } catch (Exception e) {}
            int width = 0;
            int height = 0;
            // A missing key yields null, and parseInt(null) throws NumberFormatException, which
            // leaves the value at 0. If width parses but height fails, the check below still
            // returns {0, 0}.
            try {
                width = Integer.parseInt(widthStr);
                height = Integer.parseInt(heightStr);
            } catch (Exception e) {}
            if (width <= 0 || height <= 0) {
                return new int[]{0, 0};
            } else {
                return new int[]{width, height};
            }
        }
    }

    /**
     * 获取video比特率
     *
     * @param videoUri
     * @return 为0不算是一个有效值
     */
    public static long getVideoBitrate(String videoUri) {
        if(PatchProxy.isSupport(new Object[]{videoUri}, null, changeQuickRedirect, true, 23686, new Class[]{String.class}, Long.TYPE)){
            return (long) PatchProxy.accessDispatch(new Object[]{videoUri}, null, changeQuickRedirect, true, 23686, new Class[]{String.class}, Long.TYPE);
        } else {
            if (TextUtils.isEmpty(videoUri)) {
                return 0;
            } else {
                File file = new File(videoUri);
                if (!file.exists()) {
                    return 0;
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoUri);
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    try { retriever.release(); } catch (Exception e) {}
                    if (TextUtils.isEmpty(durationStr)) {
                        return 0;
                    } else {
                        long duration = 0;
                        try {
                            // Integer division truncates: 10500 ms gives 10 s, and anything under
                            // 1000 ms gives 0, which makes the method return 0 below.
                            duration = Long.parseLong(durationStr) / 1000;//use second as time unit
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (duration == 0) {
                            return 0;
                        } else {
                            // Worked example: a 3,000,000-byte file lasting 10 s gives (3,000,000
                            // - 15000*10) * 8 / 10 = 2,280,000.
                            return (file.length() - 15000 * duration) * 8 / duration;
                        }
                    }
                }
            }
        }
    }
}
