/*
 * Carries only a long id, set in the constructor.
 */
package com.bellaza.infashion.lib.busevent.story;

public class StoryProgressEvent {
    public long id;

    public StoryProgressEvent(long id) {
        this.id = id;
    }
}
