/*
 * Mutable per-slice record passed from decoding to mixing. MultiAudioDecoderTask fills byteSize,
 * sampleRate, channel and durationUs in place once a slice is decoded.
 */
package com.bellaza.infashion.audio.task;

public class AudioSliceInfo {

    /**
     * flag stage values; the decoder moves a slice to STAGE_FLAG_DECODED only when decodeToFile
     * returns info.
     */
    public static final int STAGE_FLAG_INIT = 0;
    public static final int STAGE_FLAG_DECODED = 1;
    public static final int STAGE_FLAG_MIXED = 2;

    public String oriPath;

    public String pcmPath;

    public float volumeRatio;

    public int volume;

    public boolean isRangeCut;

    public long rangeFromUs;
    public long rangeToUs;

    public boolean isMute;

    public int byteSize;

    public long sampleRate;

    public int channel;

    public int flag;

    public long durationUs;

    public long startUs;

    public long endUs;
}
