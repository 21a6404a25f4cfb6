/*
 * Pairs an isOver flag with an id string, both public and set by the constructor.
 */
package com.bellaza.infashion.photo.event;

public class LoadCommentEndEvent {

    public boolean isOver;

    public String id;

    public LoadCommentEndEvent(boolean isOver,String id) {
        this.isOver=isOver;
        this.id = id;
    }
}
