/*
 * Plain holder for one boolean, ifcancel, set by the constructor.
 */
package com.bellaza.infashion.lib.event;

public class StoryIfcancelCollectEvent {
    public boolean ifcancel;

    public StoryIfcancelCollectEvent(boolean ifcancel) {
        this.ifcancel = ifcancel;
    }
}
