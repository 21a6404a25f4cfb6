package com.bellaza.infashion.lib.function.photoquery;

/**
 * A video row of the system media store, or a video file read through MediaMetadataRetriever.
 */
public class VideoBean extends MediaBean {

    /** Bit rate as the metadata retriever gives it (bits per second, as text). */
    public String bitRate;

    public String getBitRate() {
        return bitRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }
}
