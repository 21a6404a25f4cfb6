/*
 * No fields, so receivers cannot tell one instance from another.
 */
package com.bellaza.infashion.lib.busevent.story;

public class ImageCompleteEvent {
    public ImageCompleteEvent() {
    }
}
