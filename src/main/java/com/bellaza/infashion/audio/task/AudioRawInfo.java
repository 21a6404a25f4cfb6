/*
 * Mutable record for one raw audio input. MultiAudioNormalizeTask reads rawFilePath and
 * isNeedNormalize, and copies rawFilePath into normalFilePath when no resampling is needed.
 */
package com.bellaza.infashion.audio.task;

import android.media.MediaFormat;

/**
 * 音频原始输入文件信息
 */
public class AudioRawInfo {
    //原始文件路径
    public String rawFilePath;
    //音量
    public float volumeRatio;
    public boolean isHostSource;
    //标准化文件路径
    public String normalFilePath;
    //临时pcm路径
    public String pcmTmpPath;
    //切除首部的偏移量
    public long startUs;
    //切除尾部的偏移量
    public long endUs;
    //时长
    public long durationUs;
    //播放时长
    public long playDuration;
    //当前播放点
    public long lastPlayPts;
    public int targetId;
    //是否重采样
    public boolean isNeedNormalize;
    //是否静音
    public boolean isMute;
    public MediaFormat mediaFormat;
}
