/*
 * Only hide is set by the constructor; temp defaults to false.
 */
package com.bellaza.infashion.story.events;

public class StoryHideGroupHintEvent {

    public boolean hide;
    public boolean temp;

    public StoryHideGroupHintEvent(boolean hide) {
        this.hide = hide;
    }
}
