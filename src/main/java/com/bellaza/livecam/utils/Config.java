/*
 * Compile-time constants for camera preview, stream encoding, beauty filtering, file names and
 * request codes. The factors give an audio bitrate of 98304 and a video bitrate of 819200. The
 * key-frame interval works out to 72 frames, which is three seconds at 24 fps.
 */
package com.bellaza.livecam.utils;

import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;

/**
 * 配置信息。
 */
public class Config {
    // GENERAL
    public static final String PREFIX_FILE = "file://";
    public static final String SUFFIX_PNG = ".png";
    public static final boolean RECORDING_HINT = false;

    // RESULT CODE
    public static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;
    /**
     * Shares 1011 with the request code, so one number serves as both the request code and the
     * result code.
     */
    public static final int CODE_RESULT_ADD_MORE_PHOTO = 1011;

    // BUNDLE
    public static final String EXTRA_PHOTOS = "extra_photos";

    // CAMERA
    public static final CameraStreamingSetting.PREVIEW_SIZE_RATIO CAMERA_PRV_SIZE_RATIO = CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9;
    /**
     * Preview uses a 16:9 ratio at the streaming SDK's medium size level.
     */
    public static final CameraStreamingSetting.PREVIEW_SIZE_LEVEL CAMERA_PRV_SIZE_LEVEL = CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM;

    // IMAGE
    public static final String IN_FILENAME_CROP = "IN_Crop_";
    /**
     * Crop request code 1015 differs from the photo request code 1011, so a result handler can
     * tell the two apart.
     */
    public static final int CODE_REQUEST_START_CROP = 1015;

    // encoding setting. 编码配置使用的分辨率。
    public static final int ENCODING_SIZE_LEVEL = 1;
    // 音频采样率
    public static final int AUDIO_SAMPLE_RATE = 44100;
    // 音频码率
    public static final int AUDIO_BITRATE = 48 * 1024 * 2;
    // 视频码率
    public static final int VIDEO_BITRATE = 400 * 1024 * 2;
    // 视频帧率
    public static final int VIDEO_FPS = 24;
    // GOP
    public static final int MAX_KEY_FRAME_INTERVAL = 3 * VIDEO_FPS;
    /**
     * Encoder rate control is set to the bitrate-priority mode.
     */
    public static final StreamingProfile.EncoderRCModes ENCODER_RC_MODE = StreamingProfile.EncoderRCModes.BITRATE_PRIORITY;
    // 美颜滤镜参数
    public static final float FILTER_BEAUTY = (float) 0.5;
    public static final float FILTER_WHITEN = (float) 0.6;
    public static final float FILTER_REDDEN = (float) 0.3;

    public static final boolean BUILTIN_FACE_BEAUTY_ENABLED = true;
    public static final boolean CONTINUOUS_FOCUS_MODE_ENABLED = true;
}
