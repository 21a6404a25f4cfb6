/*
 * Carries one int id as the payload of this event.
 */
package com.bellaza.infashion.story.events;

public class StoryEditViewClickEvent {
    public int id;

    public StoryEditViewClickEvent(int id) {
        this.id = id;
    }
}
