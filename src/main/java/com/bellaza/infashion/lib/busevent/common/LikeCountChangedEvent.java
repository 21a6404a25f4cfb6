/*
 * Carries a photo id with its new like count, stored as given without any range check.
 */
package com.bellaza.infashion.lib.busevent.common;

/**
 * 更新照片点赞数量
 */
public class LikeCountChangedEvent {
    public LikeCountChangedEvent(String photoId, int likeCount) {
        this.photoId = photoId;
        this.likeCount = likeCount;
    }

    public String photoId;
    public int likeCount;
}
