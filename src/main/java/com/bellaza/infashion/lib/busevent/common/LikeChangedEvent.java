/*
 * Carries a photo id, a group id and a like flag as public fields, all set by the constructor.
 */
package com.bellaza.infashion.lib.busevent.common;

public class LikeChangedEvent {

    public LikeChangedEvent(String photoId, String groupId, boolean isLIke) {
        this.photoId = photoId;
        this.isLIke = isLIke;
        this.groupId = groupId;
    }

    public String photoId;
    public String groupId;
    public boolean isLIke;
}
