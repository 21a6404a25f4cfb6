/*
 * Fieldless marker class whose empty constructor carries no data.
 */
package com.bellaza.infashion.lib.busevent.publish;

public class PublishStorySuccEvent {
    public PublishStorySuccEvent() {
    }
}
