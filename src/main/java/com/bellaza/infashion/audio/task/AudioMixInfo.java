/*
 * Input for AudioFreeMixTask: host track duration and PCM size, the slices to mix, the output path
 * and the temporary PCM path.
 */
package com.bellaza.infashion.audio.task;

public class AudioMixInfo {
    public long hostDurationUs;

    public long hostPcmSize;

    //源切片信息列表
    public AudioSliceInfo[] sliceInfos;

    //导出音频路径
    public String mixAccPath;

    //混音后的临时pcm文件源路径
    public String pcmMixTmpPath;
}
