package com.bellaza.codec;

/**
 * What the data of a fragment is: PCM of a sample rate and channel count, or video frames of a
 * size and colour format.
 */
public class FragmentMetaInfo {
    public final boolean audio;
    public final int sampleRate;
    public final int channelCount;
    public final int width;
    public final int height;
    public final int colorFormat;

    public FragmentMetaInfo(int sampleRate, int channelCount) {
        this.audio = true;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.width = 0;
        this.height = 0;
        this.colorFormat = 0;
    }

    public FragmentMetaInfo(int width, int height, int colorFormat) {
        this.audio = false;
        this.sampleRate = 0;
        this.channelCount = 0;
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
    }
}
