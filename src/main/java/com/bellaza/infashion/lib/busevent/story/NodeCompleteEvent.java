/*
 * No id field, so receivers cannot tell one instance from another.
 */
package com.bellaza.infashion.lib.busevent.story;

public class NodeCompleteEvent {
    public NodeCompleteEvent() {
    }
}
