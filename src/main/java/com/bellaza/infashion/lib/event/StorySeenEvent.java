/*
 * Plain holder for one story id string, set by the constructor.
 */
package com.bellaza.infashion.lib.event;

public class StorySeenEvent {
    public String storyId;

    public StorySeenEvent(String storyId) {
        this.storyId = storyId;
    }
}
