/*
 * Carries only a long id, set in the constructor.
 */
package com.bellaza.infashion.lib.busevent.story;

public class StoryStartEvent {
    public long id;

    public StoryStartEvent(long id) {
        this.id = id;
    }
}
