/*
 * Carries tag type, photo id and a boolean isEssence flag, so true and false cases share one
 * class.
 */
package com.bellaza.infashion.lib.busevent.tag;

public class TagOperateEssenceEvent {
    public int tagType;
    public String photoId;
    public boolean isEssence;

    public TagOperateEssenceEvent(int tagType, String photoId, boolean isEssence) {
        this.tagType = tagType;
        this.photoId = photoId;
        this.isEssence = isEssence;
    }
}
