/*
 * Key names for video publishing data: the video's JSON info, cover colour, URL, hash and size,
 * plus the video's duration, bit rate, frame rate, URL, size, format, hash, compression flag and
 * source. All of them are grouped in the nested Video class.
 */
package com.bellaza.infashion.lib.publish.util;

public interface PublishConstants {


    /**
     * A class declared in an interface is implicitly public and static, so callers use
     * PublishConstants.Video.X without an instance.
     */
    static class Video {

        public static final String VIDEO_INFO = "video_info";//视频 JSON信息
        public static final String COVER_COLOR = "cover_color";  //视频封面颜色
        public static final String COVER_URL = "cover_url";  //视频封面url
        public static final String VIDEO_DURATION = "video_duration"; //视频时长
        public static final String VIDEO_BIT_RATE = "video_bit_rate";  //视频码率
        /**
         * The key is "frame_rate", without the video_ prefix the other video keys carry, so data
         * stored under it must use this exact string.
         */
        public static final String VIDEO_FRAME_RATE = "frame_rate";  //视频帧率
        public static final String VIDEO_URL = "video_url";  //视频url

        public static final String VIDEO_SIZE = "video_size";  //视频大小
        public static final String FORMAT_NAME = "format_name"; //视频格式名
        public static final String VIDEO_HASH = "video_hash";  //视频hash
        public static final String COVER_HASH = "cover_hash";  //视频封面hash
        public static final String COVER_WIDTH = "cover_width";  //视频封面width
        public static final String COVER_HEIGHT = "cover_height";  //视频封面height
        public static final String VIDEO_COMPRESS = "video_compress"; //视频是否压缩
        public static final String TAKE_VIDEO_VIA_IN = "take_video_via_in";  //短视频：视频来源 应用内
        public static final String UPLOAD_VIDEO_VIA_PC = "upload_video_via_pc";  //视频来源：PC导入

    }
}
