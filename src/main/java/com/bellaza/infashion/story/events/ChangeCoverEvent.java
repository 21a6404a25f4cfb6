/*
 * Carries one int position as the payload of this event.
 */
package com.bellaza.infashion.story.events;

public class ChangeCoverEvent {

    public int position;

    public ChangeCoverEvent(int position){
        this.position = position;
    }
}
