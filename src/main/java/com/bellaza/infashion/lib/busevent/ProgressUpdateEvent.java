/*
 * Event about the progress of the item idNine. One constructor sets a progress value, and the
 * other sets only isFailed and leaves progress at 0.
 */
package com.bellaza.infashion.lib.busevent;

public class ProgressUpdateEvent {
    public float progress;
    public boolean isFailed = false;
    public long idNine;

    public ProgressUpdateEvent(float progress, long idNine) {
        this.progress = progress;
        this.idNine = idNine;
    }

    public ProgressUpdateEvent(boolean isFailed, long idNine) {
        this.isFailed = isFailed;
        this.idNine = idNine;
    }
}
