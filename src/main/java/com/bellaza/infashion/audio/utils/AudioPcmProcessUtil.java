/*
 * Converts 16-bit PCM between byte arrays (little- or big-endian) and floats near [-1, 1], and
 * does its audio work on the floats: mixing two or more tracks, scaling volume by a ratio or by a
 * logarithmic level, soft-compressing peaks beyond ±1, and resampling between rates from a fixed
 * table by linear or cubic B-spline interpolation. Each public byte[] method decodes its input,
 * calls a private float routine and encodes the result back. In the mixing and volume paths, a
 * null from any step is passed on and comes back to the caller as null. Most methods first call
 * PatchProxy.isSupport with changeQuickRedirect and a per-method number, and if it is true they
 * return PatchProxy.accessDispatch's result instead of running their body. There is no instance
 * state; only static constants and the changeQuickRedirect field are shared.
 */
package com.bellaza.infashion.audio.utils;

import android.media.MediaFormat;

import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 音频PCM数据处理工具类
 */
public class AudioPcmProcessUtil {

    /**
     * Tag passed to LogUtil.e for every error and trace message logged in this class.
     */
    private static final String TAG = "AudioPcmProcessUtil";
    /**
     * Passed to each PatchProxy.isSupport and accessDispatch call made at method entry.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将数据限制在16 bit short取值范围内并转换为short
     */
    private static short pcmDataShifter(float data) {
        // 音频16 bit short取值范围
        final float MAX_VAL = 32767f;
        // The lower bound is -32767 rather than the short minimum -32768, so the clamp is
        // symmetric and a float of -1.0 scaled by 32767 lands exactly on it.
        final float MIN_VAL = -32767f;
        // 处理过后的数据
        short newData = 0;

        // 超出上下限则截断
        if (data <= MIN_VAL) {
            data = MIN_VAL;
        } else if (data >= MAX_VAL) {
            data = MAX_VAL;
        }
        // The cast truncates toward zero, so 100.9 becomes 100 and -100.9 becomes -100; values
        // already clamped cannot overflow the short.
        newData = (short) data;
        return newData;
    }

    /**
     * 小端模式 pcm byte 转 float数组
     */
    private static float[] convertPCMBytesToFloatArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // An odd byte count drops the last byte, because length / 2 rounds down; 5 bytes yield 2
        // samples.
        int length = bytes.length;
        short shortArray[] = new short[length / 2];
        float[] floatArray = new float[length / 2];
        // Masking each byte with 0xff stops sign extension before the shift and OR, so bytes 0x34,
        // 0x12 give 0x1234.
        for (int i = 0; i < length / 2; i++) {
            // 小端模式，因此低位在低地址上
            shortArray[i] = (short) ((bytes[i * 2] & 0xff) | ((bytes[i * 2 + 1] & 0xff) << 8));
            // Dividing by 32768 maps -32768 to -1.0 and 32767 to about 0.99997, so decoded floats
            // lie in [-1, 1).
            floatArray[i] = ((float) shortArray[i] / (float) 32768.0);
        }
        return floatArray;
    }

    /**
     * float array 数组转小端模式 pcm byte数组
     */
    private static byte[] convertPCMFloatArrayToBytes(float[] floatArray) {
        // If PatchProxy.isSupport returns true for this method's number and signature, the result
        // of PatchProxy.accessDispatch is returned and the body below is skipped; the later
        // methods open with the same check under their own numbers.
        if (PatchProxy.isSupport(new Object[]{floatArray}, null, changeQuickRedirect, true, 7345, new Class[]{float[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{floatArray}, null, changeQuickRedirect, true, 7345, new Class[]{float[].class}, byte[].class);
        }
        if (floatArray == null) {
            return null;
        }
        int length = floatArray.length;
        short shortArray[] = new short[length];
        for (int i = 0; i < length; i++) {
            // Encoding scales by 32767 while decoding divides by 32768, so a round trip shrinks
            // values slightly: sample 32767 decodes to 32767/32768 and re-encodes as 32766 after
            // truncation.
            shortArray[i] = pcmDataShifter(floatArray[i] * 32767f);
        }

        // Two bytes per sample, so the encoded length is always even and equals twice the float
        // count.
        byte[] bytes = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            // 小端模式，因此低位在低地址上
            bytes[i * 2] = (byte) (shortArray[i] & 0x00ff);
            // Masking with 0xff00 and shifting right by 8 keeps the high byte; for -1 (0xFFFF)
            // both bytes become 0xFF.
            bytes[i * 2 + 1] = (byte) ((shortArray[i] & 0xff00) >> 8);
        }
        return bytes;
    }


    /**
     * 大端模式 pcm byte 转 float数组
     */
    private static float[] convertPCMBytesToFloatArrayBig(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        short shortArray[] = new short[length / 2];
        float[] floatArray = new float[length / 2];
        for (int i = 0; i < length / 2; i++) {
            // 大端模式，因此低位在高地址上
            shortArray[i] = (short) ((bytes[i * 2 + 1] & 0xff) | ((bytes[i * 2] & 0xff) << 8));
            floatArray[i] = ((float) shortArray[i] / (float) 32768.0);
        }
        return floatArray;
    }

    /**
     * float array 数组转大端模式 pcm byte数组
     */
    private static byte[] convertPCMFloatArrayToBytesBig(float[] floatArray) {
        if (PatchProxy.isSupport(new Object[]{floatArray}, null, changeQuickRedirect, true, 7346, new Class[]{float[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{floatArray}, null, changeQuickRedirect, true, 7346, new Class[]{float[].class}, byte[].class);
        }
        if (floatArray == null) {
            return null;
        }
        int length = floatArray.length;
        short shortArray[] = new short[length];
        for (int i = 0; i < length; i++) {
            // Same scaling and clamping as the little-endian encoder; only the byte placement
            // below differs.
            shortArray[i] = pcmDataShifter(floatArray[i] * 32767f);
        }

        byte[] bytes = new byte[length * 2];
        for (int i = 0; i < length; i++) {
            // 低位在高地址上
            bytes[i * 2 + 1] = (byte) (shortArray[i] & 0x00ff);
            // The even index receives the high byte, mirroring convertPCMBytesToFloatArrayBig so
            // that the two functions reverse each other up to the scaling loss.
            bytes[i * 2] = (byte) ((shortArray[i] & 0xff00) >> 8);
        }
        return bytes;
    }

    /**
     * 逐个样本混合两段等长的声音数据
     */
    private static float[] mixTwoPcmToOne(float[] soundHigh, float[] soundLower) {
        if (PatchProxy.isSupport(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7347, new Class[]{float[].class, float[].class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7347, new Class[]{float[].class, float[].class}, float[].class);
        }
        float mixed;
        float[] result;
        // Null input or a length mismatch is logged and returns null, which the byte wrappers pass
        // on as null.
        if (soundHigh == null || soundLower == null) {
            LogUtil.e(TAG, "input data null!");
            return null;
        } else if (soundHigh.length != soundLower.length) {
            LogUtil.e(TAG, "input data invalid!");
            return null;
        }

        result = new float[soundHigh.length];
        for (int i = 0; i < soundHigh.length; i++) {
            // For same-sign samples, subtracting or adding a*b keeps the mix inside [-1, 1] when
            // the inputs are: 0.5 and 0.5 give 0.75, and -0.5 and -0.5 give -0.75. Opposite signs
            // or a zero are simply summed, so 0.8 and -0.3 give 0.5.
            mixed = soundHigh[i] + soundLower[i];
            if (soundHigh[i] > 0 && soundLower[i] > 0) {
                mixed -= (soundHigh[i] * soundLower[i]);
            } else if (soundHigh[i] < 0 && soundLower[i] < 0) {
                mixed += (soundHigh[i] * soundLower[i]);
            }
            result[i] = mixed;
        }
        return result;
    }

    /**
     * 混合两段声音数据的指定长度，从头部或尾部开始混合
     *
     * @param soundHigh          第一段音频
     * @param soundLower         第二段音频
     * @param lengthToMix        要混合的样本数
     * @param isStartFromTheTail 是否从尾部开始混合
     */
    private static float[] mixTwoPcmToOne(float[] soundHigh, float[] soundLower, int lengthToMix, boolean isStartFromTheTail) {
        if (PatchProxy.isSupport(new Object[]{soundHigh, soundLower, new Integer(lengthToMix), new Byte(isStartFromTheTail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7348, new Class[]{float[].class, float[].class, Integer.TYPE, Boolean.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{soundHigh, soundLower, new Integer(lengthToMix), new Byte(isStartFromTheTail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7348, new Class[]{float[].class, float[].class, Integer.TYPE, Boolean.TYPE}, float[].class);
        }
        float mixed;
        float[] result;
        // soundHigh 的混合位置
        int higher = 0;
        // soundLower 的混合位置
        int lower = 0;
        if (soundHigh == null || soundLower == null) {
            LogUtil.e(TAG, "input data null!");
            return null;
        } else if (soundHigh.length < lengthToMix || soundLower.length < lengthToMix) {
            LogUtil.e(TAG, "size of input data is invalid!");
            return null;
        }

        // The result holds only the mixed window of lengthToMix samples, not the unmixed rest of
        // either input.
        result = new float[lengthToMix];
        for (int i = 0; i < lengthToMix; i++) {
            if (isStartFromTheTail) {
                // From the tail, both windows end at their arrays' ends: with lengths 10 and 6 and
                // lengthToMix 4, soundHigh indices 6 to 9 pair with soundLower indices 2 to 5.
                // From the head, both windows start at index 0.
                higher = soundHigh.length + i - lengthToMix;
                lower = soundLower.length + i - lengthToMix;
            } else {
                higher = i;
                lower = i;
            }
            // Same sign-dependent reduction as in the equal-length mix.
            mixed = soundHigh[higher] + soundLower[lower];
            if (soundHigh[higher] > 0 && soundLower[lower] > 0) {
                mixed -= (soundHigh[higher] * soundLower[lower]);
            } else if (soundHigh[higher] < 0 && soundLower[lower] < 0) {
                mixed += (soundHigh[higher] * soundLower[lower]);
            }
            result[i] = mixed;
        }
        return result;
    }


    /**
     * 混合2个等长的小端PCM音频
     */
    public static byte[] mixTwoPcmToOne(byte[] soundHigh, byte[] soundLower) {
        if (PatchProxy.isSupport(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7349, new Class[]{byte[].class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7349, new Class[]{byte[].class, byte[].class}, byte[].class);
        }
        // Each input is decoded on its own; a null input, or inputs with different sample counts,
        // makes the float mix return null, and the encoder then returns null too.
        return convertPCMFloatArrayToBytes(mixTwoPcmToOne(convertPCMBytesToFloatArray(soundHigh), convertPCMBytesToFloatArray(soundLower)));
    }


    /**
     * 混合2个等长的大端PCM音频
     */
    public static byte[] mixTwoPcmToOneBig(byte[] soundHigh, byte[] soundLower) {
        if (PatchProxy.isSupport(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7350, new Class[]{byte[].class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundHigh, soundLower}, null, changeQuickRedirect, true, 7350, new Class[]{byte[].class, byte[].class}, byte[].class);
        }
        // Same path as the little-endian version, with big-endian decoding and encoding at both
        // ends.
        return convertPCMFloatArrayToBytesBig(mixTwoPcmToOne(convertPCMBytesToFloatArrayBig(soundHigh), convertPCMBytesToFloatArrayBig(soundLower)));
    }

    /**
     * 按指定字节长度，从头部或尾部混合2个PCM音频
     */
    public static byte[] mixTwoPcmToOne(byte[] soundHigh, byte[] soundLower, int lengthToMix, boolean isTail) {
        if (PatchProxy.isSupport(new Object[]{soundHigh, soundLower, new Integer(lengthToMix), new Byte(isTail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7351, new Class[]{byte[].class, byte[].class, Integer.TYPE, Boolean.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundHigh, soundLower, new Integer(lengthToMix), new Byte(isTail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7351, new Class[]{byte[].class, byte[].class, Integer.TYPE, Boolean.TYPE}, byte[].class);
        }
        // Here lengthToMix counts bytes and is halved to samples, so 9 bytes mixes 4 samples and
        // returns 8 bytes.
        return convertPCMFloatArrayToBytes(mixTwoPcmToOne(convertPCMBytesToFloatArray(soundHigh), convertPCMBytesToFloatArray(soundLower), lengthToMix / 2, isTail));
    }

    /**
     * 递归混音
     */
    public static byte[] mixRecursive(byte[][] soundArray) {
        if (PatchProxy.isSupport(new Object[]{soundArray}, null, changeQuickRedirect, true, 7352, new Class[]{byte[][].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundArray}, null, changeQuickRedirect, true, 7352, new Class[]{byte[][].class}, byte[].class);
        }
        byte[] result;
        if (soundArray == null || soundArray.length == 0) {
            return null;
        }
        int soundCount = soundArray.length;
        if (soundCount == 1) {
            // A single track is returned as the same array reference, not a copy, unlike the
            // volume variants, which pass it through adjustAudioVolume.
            result = soundArray[0];
        } else {
            // Copies the references of tracks 1 to n-1 into a new array and recurses once per
            // track, so tracks A, B, C become mix(mix(C, B), A).
            byte[][] soundLower_1 = new byte[soundCount - 1][];
            for (int i = 0; i < soundCount - 1; i++) {
                soundLower_1[i] = soundArray[i + 1];
            }
            // Every track must have the same byte length as the mixed remainder; otherwise the
            // pairwise mix returns null, and that null rises through every level of the recursion
            // to the caller.
            result = mixTwoPcmToOne(mixRecursive(soundLower_1), soundArray[0]);
        }
        return result;
    }


    /**
     * 递归混音 - 带音量调节
     */
    public static byte[] mixRecursive(byte[][] soundArray, float[] volumeRatio) {
        if (PatchProxy.isSupport(new Object[]{soundArray, volumeRatio}, null, changeQuickRedirect, true, 7353, new Class[]{byte[][].class, float[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundArray, volumeRatio}, null, changeQuickRedirect, true, 7353, new Class[]{byte[][].class, float[].class}, byte[].class);
        }
        byte[] result = null;
        // There must be exactly one ratio per track; any mismatch or empty array returns null
        // before any work is done.
        if (soundArray == null || soundArray.length == 0 || volumeRatio == null || volumeRatio.length == 0 || volumeRatio.length != soundArray.length) {
            return null;
        }
        int soundCount = soundArray.length;
        if (soundCount == 1) {
            LogUtil.e(TAG, "volumeRatio[0] = " + volumeRatio[0]);
            // Through adjustAudioVolume(byte[], float), a ratio outside [0, 1) leaves this track
            // unchanged.
            result = adjustAudioVolume(soundArray[0], volumeRatio[0]);
        } else {
            byte[][] soundLower_1 = new byte[soundCount - 1][];
            // Ratios are shifted in step with the tracks, so index k of the sub-arrays still
            // refers to the same track.
            float[] ratioLower = new float[soundCount - 1];
            for (int i = 0; i < soundCount - 1; i++) {
                soundLower_1[i] = soundArray[i + 1];
                ratioLower[i] = volumeRatio[i + 1];
            }

            LogUtil.e(TAG, "ratioLower.length = " + ratioLower.length);
            // Each track is scaled by its own ratio before mixing, so track 0's ratio affects only
            // track 0.
            result = mixTwoPcmToOne(mixRecursive(soundLower_1, ratioLower), adjustAudioVolume(soundArray[0], volumeRatio[0]));
        }

        return result;
    }

    /**
     * 递归混音 - 带音量调节
     */
    public static byte[] mixRecursive(byte[][] soundArray, int[] volumeLevel) {
        if (PatchProxy.isSupport(new Object[]{soundArray, volumeLevel}, null, changeQuickRedirect, true, 7354, new Class[]{byte[][].class, int[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundArray, volumeLevel}, null, changeQuickRedirect, true, 7354, new Class[]{byte[][].class, int[].class}, byte[].class);
        }
        byte[] result = null;
        // Same preconditions as the ratio variant: one level per track, or null.
        if (soundArray == null || soundArray.length == 0 || volumeLevel == null || volumeLevel.length == 0 || volumeLevel.length != soundArray.length) {
            return null;
        }
        int soundCount = soundArray.length;
        if (soundCount == 1) {
            // Uses the level-based overload, so level 0 returns a copy and any other level scales
            // by a power of ten.
            result = adjustAudioVolume(soundArray[0], volumeLevel[0]);
        } else {
            byte[][] soundLower_1 = new byte[soundCount - 1][];
            int[] levelLower = new int[soundCount - 1];
            for (int i = 0; i < soundCount - 1; i++) {
                soundLower_1[i] = soundArray[i + 1];
                levelLower[i] = volumeLevel[i + 1];
            }

            // Same recursion and null propagation as the ratio variant, with levels shifted
            // alongside the tracks.
            result = mixTwoPcmToOne(mixRecursive(soundLower_1, levelLower), adjustAudioVolume(soundArray[0], volumeLevel[0]));
        }

        return result;
    }

    /**
     * 当值为0时，不做任何调节，当值为正数时，音量递增，当值为负数时，音量递减
     */
    private static float[] adjustAudioVolume(float[] soundFloat, int volumeLevel) {
        if (PatchProxy.isSupport(new Object[]{soundFloat, new Integer(volumeLevel)}, null, changeQuickRedirect, true, 7355, new Class[]{float[].class, Integer.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{soundFloat, new Integer(volumeLevel)}, null, changeQuickRedirect, true, 7355, new Class[]{float[].class, Integer.TYPE}, float[].class);
        }
        float[] result;
        float dbIncrement;

        // Null or empty input returns null, which the byte overload then encodes as null.
        if (soundFloat == null || soundFloat.length == 0) {
            LogUtil.e(TAG, "input data null!");
            return null;
        }
        // 不做任何调节
        if (volumeLevel == 0) return soundFloat.clone();

        // The gain is 10 raised to level/60 for positive levels and to level/120 for negative
        // ones: level 30 gives about 3.16, and level -60 gives about 0.316.
        if (volumeLevel > 0) {
            // 增音
            dbIncrement = volumeLevel * (0.5f / 30);
        } else {
            // 减音
            dbIncrement = volumeLevel * (0.5f / 60);
        }
        // The scaled samples go into a fresh array, so the caller's array is left unchanged.
        result = new float[soundFloat.length];
        float volumeLevelAdjust = (float) Math.pow(10.0, dbIncrement);
        for (int i = 0; i < soundFloat.length; i++) {
            result[i] = soundFloat[i] * volumeLevelAdjust;
        }

        // Gains above 1 can push samples beyond ±1, and trimming compresses them back before
        // encoding. Decoded input already lies in [-1, 1), so a negative level leaves nothing for
        // the trim to change.
        trimVolumeOverValue(result);
        return result;
    }

    /**
     * 将超出 [-1, 1] 的数据压缩回范围内
     */
    public static void trimVolumeOverValue(float[] soundFloat) {
        if (PatchProxy.isSupport(new Object[]{soundFloat}, null, changeQuickRedirect, true, 7356, new Class[]{float[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{soundFloat}, null, changeQuickRedirect, true, 7356, new Class[]{float[].class}, void.class);
            return;
        }
        // Empty or null data is logged and left as is; the array is otherwise modified in place
        // and nothing is returned.
        if (soundFloat == null || soundFloat.length == 0) {
            LogUtil.e(TAG, "input data null!");
            return;
        }

        int dataCount = soundFloat.length;
        // Both extremes start at 0, so maxAmplitude is never negative and minAmplitude is never
        // positive.
        float maxAmplitude = 0;
        float minAmplitude = 0;
        for (int i = 0; i < dataCount; i++) {
            if (maxAmplitude < soundFloat[i]) maxAmplitude = soundFloat[i];
            if (minAmplitude > soundFloat[i]) minAmplitude = soundFloat[i];
        }
        // 不超过1.0，则不需要处理
        if (maxAmplitude <= 1.0 && minAmplitude >= -1.0) {
            return;
        }
        // 超过1.0或者小于-1.0
        float upperKnee = 1.1f;
        // The defaults of ±1.1, multiplier 1 and offset 0 leave a side untouched when it did not
        // exceed its limit, since no sample on that side can pass 1.1 or -1.1.
        float upperMultiplier = 1.0f;
        float upperOffset = 0;

        float lowerKnee = -1.1f;
        float lowerMultiplier = 1.0f;
        float lowerOffset = 0;

        // 正数超过1
        if (maxAmplitude > 1.0) {
            // Above the knee, each sample maps to knee + multiplier * (x - knee), so the knee
            // stays fixed and the peak lands on 1.0. With a peak of 2.0, the knee is 0.9, the
            // multiplier 0.1/1.1 ≈ 0.0909 and the offset ≈ 0.818, so 2.0 becomes 1.0 and 1.0
            // becomes about 0.909. Peaks above 11 push the knee below 0.
            upperKnee = 1.0f - (maxAmplitude - 1.0f) / 10;
            upperMultiplier = (1.0f - upperKnee) / (maxAmplitude - upperKnee);
            upperOffset = (1f - upperMultiplier) * upperKnee;
        }
        // 负数超过-1
        if (minAmplitude < -1.0) {
            // Mirror of the positive side: a trough of -2.0 gives a knee of -0.9 and the same
            // multiplier, so -2.0 becomes -1.0.
            lowerKnee = -1.0f + (-1.0f - minAmplitude) / 10;
            lowerMultiplier = (1.0f + lowerKnee) / (lowerKnee - minAmplitude);
            lowerOffset = (1f - lowerMultiplier) * lowerKnee;
        }

        // Samples between the two knees are not touched. Both multipliers are positive, because
        // each knee lies between the limit and the extreme, so the mapping keeps the order of the
        // samples.
        for (int i = 0; i < dataCount; i++) {
            // 超过upperKnee的数值
            if (soundFloat[i] > upperKnee) {
                soundFloat[i] = soundFloat[i] * upperMultiplier + upperOffset;
            } else if (soundFloat[i] < lowerKnee) {
                soundFloat[i] = soundFloat[i] * lowerMultiplier + lowerOffset;
            }
        }
    }

    /**
     * 根据volumeLevel，依据人耳对分贝敏感的特点来改变数值
     */
    public static byte[] adjustAudioVolume(byte[] soundData, int volumeLevel) {
        if (PatchProxy.isSupport(new Object[]{soundData, new Integer(volumeLevel)}, null, changeQuickRedirect, true, 7357, new Class[]{byte[].class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundData, new Integer(volumeLevel)}, null, changeQuickRedirect, true, 7357, new Class[]{byte[].class, Integer.TYPE}, byte[].class);
        }
        // A null input decodes to null and an empty one to an empty array; either makes the float
        // overload return null, so this method returns null.
        float[] floatArrayData = convertPCMBytesToFloatArray(soundData);
        return convertPCMFloatArrayToBytes(adjustAudioVolume(floatArrayData, volumeLevel));
    }

    /**
     * 单一声音数据调音
     */
    public static byte[] adjustAudioVolume(byte[] soundData, float volumeRatio) {
        if (PatchProxy.isSupport(new Object[]{soundData, new Float(volumeRatio)}, null, changeQuickRedirect, true, 7358, new Class[]{byte[].class, Float.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{soundData, new Float(volumeRatio)}, null, changeQuickRedirect, true, 7358, new Class[]{byte[].class, Float.TYPE}, byte[].class);
        }
        byte[] result;
        float[] soundFloat;
        if (soundData == null || soundData.length == 0) {
            LogUtil.e(TAG, "input data null!");
            return null;
        } else if (volumeRatio < 0 || volumeRatio >= 1) {
            return soundData.clone();
        }

        // PCM byte[]转化成float[]
        soundFloat = convertPCMBytesToFloatArray(soundData);
        // Scaling in place is safe for the caller because soundFloat is a fresh decode, not the
        // caller's bytes.
        for (int i = 0, length = soundFloat.length; i < length; i++) {
            soundFloat[i] *= volumeRatio;
        }

        if (volumeRatio > 1) {
            // 调整数据不要超过1.0
            trimVolumeOverValue(soundFloat);
        }
        // float[]转回pcm byte[]
        result = convertPCMFloatArrayToBytes(soundFloat);
        return result;
    }

    public static void converToStandFormat(String originPath, String convertedPath, MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{originPath, convertedPath, format}, null, changeQuickRedirect, true, 7359, new Class[]{String.class, String.class, MediaFormat.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{originPath, convertedPath, format}, null, changeQuickRedirect, true, 7359, new Class[]{String.class, String.class, MediaFormat.class}, void.class);
            return;
        }
        File inputFile = new File(originPath);
        File outputFile = new File(convertedPath);
        int curSampleRate;
        int channelCount;
        // Opening the output stream creates or truncates the file at convertedPath. The sample
        // rate and channel count are read from format, and FileNotFoundException and IOException
        // are printed rather than rethrown, so the caller receives no failure signal.
        try {
            FileInputStream fileInputStream = new FileInputStream(inputFile);
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);

            // 原音频的参数
            curSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            fileInputStream.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // 支持的采样率
    public static final int[] sample_rate_tbl = {
            48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000
    };
    /**
     * Both resamplers loop up to this count rather than up to the array length, so it must match
     * the table's nine entries whenever the table changes.
     */
    public static final int SAMPLE_RATE_TBL_SIZE = 9;

    // 线性插值重采样，不支持的采样率返回null
    private static float[] audioResampleFloatLinear(float[] audio_input, int samplerate, int samplerate_new) {
        // Both the source and target rates must appear in sample_rate_tbl, or null is returned;
        // equal supported rates still pass through the interpolation loop.
        float[] audio_output = null;
        int is_support_rate = 0;
        for (int i = 0; i < SAMPLE_RATE_TBL_SIZE; i++) {
            if (sample_rate_tbl[i] == samplerate) {
                is_support_rate = 1;
                break;
            }
        }
        if (is_support_rate == 0) {
            return audio_output;
        }
        is_support_rate = 0;
        for (int i = 0; i < SAMPLE_RATE_TBL_SIZE; i++) {
            if (sample_rate_tbl[i] == samplerate_new) {
                is_support_rate = 1;
                break;
            }
        }
        if (is_support_rate == 0) {
            return audio_output;
        }
        int nInSize = audio_input.length;
        // The output length scales with the rate ratio and truncates: 4800 samples from 48000 to
        // 44100 gives 4410. The product is computed in float, so it cannot overflow an int.
        int nBufLen = (int) ((float) nInSize * samplerate_new / samplerate);
        audio_output = new float[nBufLen];
        float fStep = (float) samplerate/samplerate_new ;
        for(int i = 0; i < nBufLen; i++){
            // The half-sample offsets align sample centres: from 48000 to 24000 the step is 2, so
            // output 0 sits at fx 0.5 and is the mean of inputs 0 and 1.
            float fx = (i + 0.5f) * fStep - 0.5f;
            int nX1 = (int) fx;
            float fDx = fx - nX1;
            if (nX1 < 0){
            	nX1 = 0;
            }
            // Clamping nX1 to nInSize - 2 keeps nX1 + 1 a valid index for the last outputs.
            if (nX1 >= nInSize - 2){
            	nX1 = nInSize - 2;
            }
            audio_output[i] = (1.0f - fDx) * audio_input[nX1] + fDx * audio_input[nX1 + 1];
        }
        return audio_output;
    }
    /**
     * 线性插值
     * @param audio_input byte[]
     * @param samplerate int
     * @param samplerate_new int
     */
    public static byte[] audioResampleLinear(byte[] audio_input, int samplerate, int samplerate_new){
        if (PatchProxy.isSupport(new Object[]{audio_input, new Integer(samplerate), new Integer(samplerate_new)}, null, changeQuickRedirect, true, 7360, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{audio_input, new Integer(samplerate), new Integer(samplerate_new)}, null, changeQuickRedirect, true, 7360, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, byte[].class);
        }
    	// The input is read as one sequence of little-endian 16-bit samples; channels are not
    	// separated, so an interleaved stream is resampled as a single sequence. An unsupported
    	// rate returns null.
    	float[] float_input = convertPCMBytesToFloatArray(audio_input);
    	float[] float_output = audioResampleFloatLinear(float_input, samplerate, samplerate_new);
    	if(float_output != null){
    		return convertPCMFloatArrayToBytes(float_output);
    	}
    	return null;
    }
    /**
     * B样条插值重采样
     * @param samplerate_new int
     * @param audio_input byte[]
     * @param samplerate int
     */
    public static byte[] audioResampleBsp(int samplerate_new, byte[] audio_input, int samplerate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(samplerate_new), audio_input, new Integer(samplerate)}, null, changeQuickRedirect, true, 7361, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(samplerate_new), audio_input, new Integer(samplerate)}, null, changeQuickRedirect, true, 7361, new Class[]{Integer.TYPE, byte[].class, Integer.TYPE}, byte[].class);
        }
        // The target rate is the first argument here, unlike audioResampleLinear; decoding, the
        // rate checks and the null result on unsupported rates are otherwise the same.
        float[] float_input = convertPCMBytesToFloatArray(audio_input);
        float[] float_output = audioResampleFloatBsp(float_input, samplerate, samplerate_new);
        if (float_output != null) {
            return convertPCMFloatArrayToBytes(float_output);
        }
        return null;
    }

    private static float[] audioResampleFloatBsp(float[] audio_input, int samplerate, int samplerate_new) {
        if (PatchProxy.isSupport(new Object[]{audio_input, new Integer(samplerate), new Integer(samplerate_new)}, null, changeQuickRedirect, true, 7362, new Class[]{float[].class, Integer.TYPE, Integer.TYPE}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{audio_input, new Integer(samplerate), new Integer(samplerate_new)}, null, changeQuickRedirect, true, 7362, new Class[]{float[].class, Integer.TYPE, Integer.TYPE}, float[].class);
        }
        float[] audio_output = null;
        int is_support_rate = 0;
        for (int i = 0; i < SAMPLE_RATE_TBL_SIZE; i++) {
            if (sample_rate_tbl[i] == samplerate) {
                is_support_rate = 1;
                break;
            }
        }
        if (is_support_rate == 0) {
            return audio_output;
        }
        is_support_rate = 0;
        for (int i = 0; i < SAMPLE_RATE_TBL_SIZE; i++) {
            if (sample_rate_tbl[i] == samplerate_new) {
                is_support_rate = 1;
                break;
            }
        }
        if (is_support_rate == 0) {
            return audio_output;
        }
        // 根据原始音频数据和新的频率计算缩放比例
        int nInSize = audio_input.length;
        // Same output length rule as the linear resampler, for example 4410 samples from 4800 at
        // 48000 to 44100.
        int nBufLen = (int) ((float) nInSize * samplerate_new / samplerate);
        audio_output = new float[nBufLen];
        float fStep = (float)samplerate / samplerate_new;

        for (int i = 0; i < nBufLen; i++) {
            // 计算在原始音频数据中对应的浮点数位置
            float fx = (i + 0.5f) * fStep - 0.5f;
            // 计算该浮点数在原始数据中的整数部分
            int nX1 = (int) fx;
            // 计算该浮点数的小数部分
            float fDx = fx - nX1;
            // 计算该数据点邻域的 4 个数据点的下标
            int m0 = clamp(nX1 - 1, 0, nInSize - 1);
            // Clamping the four neighbour indices repeats the edge samples at the start and end
            // instead of reading outside the array.
            int m1 = clamp(nX1 + 0, 0, nInSize - 1);
            int m2 = clamp(nX1 + 1, 0, nInSize - 1);
            int m3 = clamp(nX1 + 2, 0, nInSize - 1);
            // 计算权重
            float w1 = bspLineInterpolation(1.f + fDx);
            // The four weights are the cubic B-spline kernel at distances 1 + fDx, fDx, 1 - fDx
            // and 2 - fDx, and they sum to 1. At fDx 0 they are 1/6, 2/3, 1/6 and 0, so even an
            // exact input position gives (x[m0] + 4*x[m1] + x[m2]) / 6, a smoothed value rather
            // than the sample itself.
            float w2 = bspLineInterpolation(fDx);
            float w3 = bspLineInterpolation(fDx - 1.f);
            float w4 = bspLineInterpolation(fDx - 2.f);
            // 插值计算该数据点的值
            audio_output[i] = w1 * audio_input[m0] + w2 * audio_input[m1] + w3 * audio_input[m2] + w4 * audio_input[m3];
            // 限制该数据点的值在 [-1, 1] 范围内
            audio_output[i] = clamp(audio_output[i], -1, 1);
        }
        return audio_output;
    }

    public static int clamp(int v, int min, int max) {
        // Values at or below min return min, and values above max return max, so the result always
        // lies in [min, max] when min <= max.
        if (v <= min) {
            return min;
        } else if (v > max) {
            return max;
        } else {
            return v;
        }
    }
    public static float clamp(float v, int min, int max) {
        // Written as !(v > min) so that a NaN, for which every comparison is false, comes out as
        // min instead of passing through.
        if (!(v > min)) {
            return min;
        } else if (v > max) {
            return max;
        } else {
            return v;
        }
    }
    // B-Spline Interpolation 计算插值权重
    public static float bspLineInterpolation(float t){
        // The kernel is symmetric, so the sign of t is dropped first. It is nonzero only for |t| <
        // 2: t = 0.5 gives 2/3 + 0.0625 - 0.25 ≈ 0.479, and t = 1.5 gives 0.125/6 ≈ 0.0208.
        float fA, fResult;
        fA = t;

        if(fA < 0.f){
            fA= -fA;
        }

        if (fA >= 0.f && fA <= 1.f) {
            fResult = (2.f/3.f) + 0.5f*(fA*fA*fA) - (fA*fA);
        }

        else if (fA>1.f && fA<=2.f) {
            // At fA = 1 both pieces equal 1/6, and at fA = 2 this piece reaches 0, so the kernel
            // is continuous where the pieces meet.
            fResult = (1.f/6.f)*(2.f - fA)*(2.f - fA)*(2.f - fA);
        }

        else {
            fResult = 0.f;
        }
        return fResult;
    }

}
