/*
 * Event holding one final show flag for resetting clip art text; bindActivity keeps its default
 * true.
 */
package com.bellaza.infashion.publish2.event;

public class ResetClipArtTextEventWrapper extends ComponentEvent{

    public final boolean show;

    public ResetClipArtTextEventWrapper(boolean show) {
        this.show = show;
    }
}
