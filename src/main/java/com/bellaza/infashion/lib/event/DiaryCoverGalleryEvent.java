/*
 * Plain holder for one path string, set by the constructor and exposed as a public field.
 */
package com.bellaza.infashion.lib.event;

public class DiaryCoverGalleryEvent {
    public String path;

    public DiaryCoverGalleryEvent(String path) {
        this.path = path;
    }
}
