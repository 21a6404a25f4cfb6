/*
 * Fieldless marker; unlike the node progress event it carries no progress value.
 */
package com.bellaza.infashion.lib.busevent.story;

public class ImageProgressEvent {
    public ImageProgressEvent() {
    }
}
