/*
 * Holds shared constants for the live module: a crop file prefix and suffix, activity request,
 * result and extra keys, media encoding settings, beauty filter strengths and feature switches.
 * Video bitrate is 200 * 4096 = 819200 and audio bitrate is 96 * 1024 = 98304.
 */
package com.bellaza.infashion.ilive.utils;

public class Config {

    public static final String IN_FILENAME_CROP = "IN_Crop_";//裁剪保存 名称前缀
    public static final String SUFFIX_PNG = ".png";//照片后缀
    public static final String PREFIX_FILE = "file://";


    // RequestCode
    public static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;//请求添加更多相册照片
    /**
     * The add-photo result code below reuses 1011, the same value as its request code.
     */
    public static final int CODE_REQUEST_START_CROP = 1015;//开始裁剪

    //ResultCode
    public static final int CODE_RESULT_ADD_MORE_PHOTO = 1011;

    //ExtraKey
    public static final String EXTRA_PHOTOS = "extra_photos";

    public static final boolean RECORDING_HINT = false;

    public static final int VIDEO_FPS = 24;
    public static final int VIDEO_BITRATE = 200 * 4096;

    public static final int AUDIO_SAMPLE_RATE = 44100;
    public static final int AUDIO_BITRATE = 96 * 1024;

    /**
     * Key-frame spacing in frames: 3 * 24 = 72 frames, which is 3 seconds at VIDEO_FPS.
     */
    public static final int MAX_KEY_FRAME_INTERVAL = 3 * VIDEO_FPS;

    public static final float FILTER_BEAUTY = 0.5F;
    public static final float FILTER_REDDEN = 0.3F;
    public static final float FILTER_WHITEN = 0.6F;

    //WMEditor 中是否使用内置的美颜功能开关
    public static final boolean BUILTIN_FACE_BEAUTY_ENABLED = true;

    //在使用WMCameraFilter对象时，对焦模式的使用
    public static final boolean CONTINUOUS_FOCUS_MODE_ENABLED = true;

}
