/*
 * Same two fields as the delete event: an int tag type and a photo id string.
 */
package com.bellaza.infashion.lib.busevent.tag;

public class TagOperateDropDownEvent {
    public int tagType;
    public String photoId;

    public TagOperateDropDownEvent(int tagType, String photoId) {
        this.tagType = tagType;
        this.photoId = photoId;
    }
}
