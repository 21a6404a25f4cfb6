/*
 * Describes one video job as settable properties: input name and path, output name, path and size,
 * plus bit rate, resolution and duration. Duration is an int; the rest are strings.
 */
package com.bellaza.lib.comm.video.compress.video;

public interface IVideo {
    String getBitRate();

    int getDuration();

    String getInName();

    String getInPath();

    String getOutName();

    String getOutPath();

    String getOutSize();

    String getResolution();

    void setBitRate(String bitRate);

    void setDuration(int duration);

    void setInName(String inName);

    void setInPath(String inPath);

    void setOutName(String outName);

    void setOutPath(String outPath);

    void setOutSize(String outSize);

    void setResolution(String resolution);

    String toString();
}
