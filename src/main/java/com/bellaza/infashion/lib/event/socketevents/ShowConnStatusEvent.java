/*
 * Plain holder of two strings, status and dest, both set by the constructor.
 */
package com.bellaza.infashion.lib.event.socketevents;

public class ShowConnStatusEvent {
    public String status;
    public String dest;

    public ShowConnStatusEvent(String status,String dest) {
        this.status = status;
        this.dest = dest;
    }
}
