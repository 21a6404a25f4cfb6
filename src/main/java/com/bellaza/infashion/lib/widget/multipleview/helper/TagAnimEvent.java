/*
 * Holds one flag, isScroll, fixed when the event is built.
 */
package com.bellaza.infashion.lib.widget.multipleview.helper;

public class TagAnimEvent {
    public boolean isScroll;

    public TagAnimEvent(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
