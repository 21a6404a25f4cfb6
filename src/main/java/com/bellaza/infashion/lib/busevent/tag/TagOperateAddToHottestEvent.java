/*
 * Carries a tag type, a photo id string and an isAdd flag, all required by the single constructor.
 */
package com.bellaza.infashion.lib.busevent.tag;

public class TagOperateAddToHottestEvent {
    public int tagType;
    public String photoId;
    public boolean isAdd;

    public TagOperateAddToHottestEvent(int tagType, String photoId, boolean isAdd) {
        this.tagType = tagType;
        this.photoId = photoId;
        this.isAdd = isAdd;
    }
}
