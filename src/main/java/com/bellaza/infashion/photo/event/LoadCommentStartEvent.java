/*
 * Holds one final id string, fixed at construction and never changed afterwards.
 */
package com.bellaza.infashion.photo.event;

public class LoadCommentStartEvent {

    public final String id;

    public LoadCommentStartEvent(String id) {
        this.id = id;
    }
}
