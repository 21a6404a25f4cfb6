/*
 * Holds only a long id; no progress amount travels with it.
 */
package com.bellaza.infashion.lib.busevent.publish;

public class PublishVideoProgressEvent {
    public long id;

    public PublishVideoProgressEvent(long id) {
        this.id = id;
    }
}
