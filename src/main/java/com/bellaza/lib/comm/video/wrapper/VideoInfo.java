package com.bellaza.lib.comm.video.wrapper;

/**
 * 要处理的视频文件信息，包括输入/输出文件路径
 *
 */
public class VideoInfo {
    public String inputFile;
    public String outputFile;
    public long expectBitrate;//expect bitrate, use default if not set (bit per second)
    /**
     * Width and height apply only when both are positive. Otherwise the source size is used.
     */
    public int expectWidth;
    public int expectHeight;

    public VideoInfo(String inputFile, String outputFile) {
        this.inputFile = inputFile;
        this.outputFile = outputFile;
    }
}
