/*
 * Carries tag type, photo id and a boolean isSetTop flag, so true and false cases share one class.
 */
package com.bellaza.infashion.lib.busevent.tag;

public class TagOperateSetTopEvent {
    public int tagType;
    public String photoId;
    public boolean isSetTop;

    public TagOperateSetTopEvent(int tagType, String photoId, boolean isSetTop) {
        this.tagType = tagType;
        this.photoId = photoId;
        this.isSetTop = isSetTop;
    }
}
