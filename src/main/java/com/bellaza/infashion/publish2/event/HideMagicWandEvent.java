/*
 * Event holding a hide flag for the magic wand; bindActivity keeps its default of true.
 */
package com.bellaza.infashion.publish2.event;

public class HideMagicWandEvent extends ComponentEvent {

    public boolean hide;

    public HideMagicWandEvent(boolean hide) {
        this.hide = hide;
    }
}
