/*
 * Holds one public photoId string assigned by its constructor; instances carry no other state.
 */
package com.bellaza.infashion.photo.event;

/**
 * Describe：视频点赞事件
 */

public class VideoLikeEvent {

    public String photoId;


    public VideoLikeEvent(String photoId) {
        this.photoId = photoId;
    }


}
