/*
 * Carries a single long id, set once in the constructor and publicly mutable.
 */
package com.bellaza.infashion.lib.busevent.publish;

public class PublishVideoCompletedEvent {
    public long id;

    public PublishVideoCompletedEvent(long id) {
        this.id = id;
    }
}
