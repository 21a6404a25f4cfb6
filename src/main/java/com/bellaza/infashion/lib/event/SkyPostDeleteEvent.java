/*
 * Plain holder for one id string, set by the constructor.
 */
package com.bellaza.infashion.lib.event;

public class SkyPostDeleteEvent {
    public String id;

    public SkyPostDeleteEvent(String id) {
        this.id = id;
    }
}
