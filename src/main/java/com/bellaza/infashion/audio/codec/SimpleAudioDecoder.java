/*
 * Abstract decoder that turns one audio file, fixed at construction, into a raw PCM file; the
 * static factory picks the concrete subclass, so callers only see this type and read the outcome
 * from the returned RawAudioInfo.
 */
package com.bellaza.infashion.audio.codec;

import java.io.IOException;

/**
 * 功能：把一个音频文件解码成原始pcm数据
 * 描述：createDefaultDecoder 给出系统编解码器（MediaCodec）实现的解码器
 */
public abstract class SimpleAudioDecoder {

    /**
     * Set once by the constructor; subclasses read it as the file to decode.
     */
    protected final String mSourcePath;

    protected SimpleAudioDecoder(String sourcePath) {
        this.mSourcePath = sourcePath;
    }

    public static SimpleAudioDecoder createDefaultDecoder(String sourcePath) {
        return new DroidSimpleAudioDecoder(sourcePath);
    }

    /**
     * 解码到pcm文件，返回解码后数据的信息；失败时返回null
     */
    public abstract RawAudioInfo decodeToFile(String pcmPath) throws IOException;

    /**
     * 解码后pcm数据的信息
     */
    public static class RawAudioInfo {
        //pcm文件路径
        public String tempRawFile;
        //pcm字节数
        public int size;
        public long sampleRate;
        public int channel;
        public long durationUs;
    }
}
