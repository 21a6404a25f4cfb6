/*
 * Holds one public photoId string, set by its constructor and nothing else.
 */
package com.bellaza.infashion.photo.event;

public class ScrollToCommentEvent {

    public String photoId;

    public ScrollToCommentEvent(String photoId){
        this.photoId=photoId;
    }
}
