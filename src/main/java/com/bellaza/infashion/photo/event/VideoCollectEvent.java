/*
 * Holds one public photoId string assigned by its constructor; instances carry no other state.
 */
package com.bellaza.infashion.photo.event;

/**
 * Describe：视频收藏事件
 */

public class VideoCollectEvent {

    public String photoId;

    public VideoCollectEvent(String photoId) {
        this.photoId = photoId;
    }
}
