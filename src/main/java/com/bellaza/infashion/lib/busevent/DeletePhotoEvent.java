/*
 * Event carrying the pid of a photo, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class DeletePhotoEvent {
    public String pid;
    public DeletePhotoEvent(String pid) {
        this.pid = pid;
    }
}
