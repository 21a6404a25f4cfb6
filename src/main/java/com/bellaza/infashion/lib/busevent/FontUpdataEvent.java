/*
 * Event with no data, so its type alone is the signal to subscribers.
 */
package com.bellaza.infashion.lib.busevent;

public class FontUpdataEvent {

    public FontUpdataEvent() {
    }
}
