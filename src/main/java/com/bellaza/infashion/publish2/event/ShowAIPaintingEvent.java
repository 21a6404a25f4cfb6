/*
 * Event without data; receivers react to its type alone, and bindActivity stays true.
 */
package com.bellaza.infashion.publish2.event;

public class ShowAIPaintingEvent extends ComponentEvent{

    public ShowAIPaintingEvent() {
        super();
    }
}
