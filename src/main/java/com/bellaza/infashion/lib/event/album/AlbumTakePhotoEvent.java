/*
 * Immutable holder: the path string is final and is set exactly once, in the constructor.
 */
package com.bellaza.infashion.lib.event.album;

public class AlbumTakePhotoEvent {

    public final String path;

    public AlbumTakePhotoEvent(String path) {
        this.path = path;
    }

}
