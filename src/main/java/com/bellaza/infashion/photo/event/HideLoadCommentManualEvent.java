/*
 * Plain holder of one public id string, assigned by its constructor.
 */
package com.bellaza.infashion.photo.event;

public class HideLoadCommentManualEvent {

    public String id;

    public HideLoadCommentManualEvent(String id) {
        this.id = id;
    }

}
