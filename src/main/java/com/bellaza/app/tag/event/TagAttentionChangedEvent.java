/*
 * Event object that carries whether a tag is now favorited.
 */
package com.bellaza.app.tag.event;

public class TagAttentionChangedEvent {
    public boolean favorited;

    public TagAttentionChangedEvent(boolean favorited) {
        this.favorited = favorited;
    }
}
