/*
 * Data event holding x and y integer coordinates for the tag cover, stored as given.
 */
package com.bellaza.infashion.publish2.event.dataevent;

public class ShowTagCoverEvent extends DataEvent {

    public int x;
    public int y;

    public ShowTagCoverEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }

}
