/*
 * Holds one video job's properties in plain fields with no validation. Each getter returns what
 * its setter last stored; before any set, it returns null, or 0 for duration.
 */
package com.bellaza.lib.comm.video.compress.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Video implements IVideo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fields are package-private, so classes in this package can read or write them directly
     * without using the setters.
     */
    String bitRate;
    /**
     * Duration is the only numeric property. Bit rate, resolution and output size are kept as
     * text, and no format is checked for them.
     */
    int duration;
    String inName;
    String inPath;
    String outName;
    String outPath;
    String outSize;
    String resolution;

    public void setInPath(String inPath) {
        this.inPath = inPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public void setOutName(String outName) {
        this.outName = outName;
    }

    public void setOutSize(String outSize) {
        this.outSize = outSize;
    }

    public String getInPath() {
        return this.inPath;
    }

    public String getOutPath() {
        return this.outPath;
    }

    public String getOutName() {
        return this.outName;
    }

    public String getOutSize() {
        return this.outSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setInName(String inName) {
        this.inName = inName;
    }

    public String getInName() {
        return this.inName;
    }

    /**
     * Returns just the input name, which is null until setInName is called. A registered patch can
     * supply a different string instead.
     */
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 23592, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 23592, new Class[0], String.class);
        }
        return getInName();
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBitRate() {
        return this.bitRate;
    }

    public String getResolution() {
        return this.resolution;
    }
}
