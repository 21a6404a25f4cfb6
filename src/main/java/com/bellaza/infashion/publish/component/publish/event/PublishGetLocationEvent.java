/*
 * Carries a single name string as an event payload.
 */
package com.bellaza.infashion.publish.component.publish.event;

public class PublishGetLocationEvent {
    public String mName;
    public PublishGetLocationEvent(String mName){
        this.mName = mName;
    }
}
