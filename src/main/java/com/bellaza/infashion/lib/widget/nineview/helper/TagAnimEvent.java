/*
 * Holds one boolean flag, set by the constructor and publicly writable.
 */
package com.bellaza.infashion.lib.widget.nineview.helper;

public class TagAnimEvent {
    public boolean isScroll;

    public TagAnimEvent(boolean isScroll) {
        this.isScroll = isScroll;
    }
}
