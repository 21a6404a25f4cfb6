/*
 * Data event with one isDown flag for a long click on a blank area; it inherits bindActivity true.
 */
package com.bellaza.infashion.publish2.event.dataevent;

public class BlankLongClickEvent extends DataEvent {

    public boolean isDown;

    public BlankLongClickEvent(boolean isDown) {
        this.isDown = isDown;
    }

}
