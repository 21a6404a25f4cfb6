/*
 * Carries an int tag type and a photo id string; no flag, unlike sibling tag events.
 */
package com.bellaza.infashion.lib.busevent.tag;

public class TagOperateDeleteEvent {
    public int tagType;
    public String photoId;

    public TagOperateDeleteEvent(int tagType, String photoId) {
        this.tagType = tagType;
        this.photoId = photoId;
    }
}
