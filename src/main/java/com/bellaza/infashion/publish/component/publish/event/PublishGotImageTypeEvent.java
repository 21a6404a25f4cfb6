/*
 * Carries a single image-type string as an event payload.
 */
package com.bellaza.infashion.publish.component.publish.event;

public class PublishGotImageTypeEvent {
    public String imageType;

    public PublishGotImageTypeEvent(String imageType) {
        this.imageType = imageType;
    }
}
