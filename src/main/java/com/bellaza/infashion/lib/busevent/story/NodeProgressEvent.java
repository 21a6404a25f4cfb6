/*
 * Pairs a float progress with a long id; the constructor takes progress first.
 */
package com.bellaza.infashion.lib.busevent.story;

public class NodeProgressEvent {
    public float progress;
    public long id;

    public NodeProgressEvent(float progress, long id) {
        this.progress = progress;
        this.id = id;
    }
}
