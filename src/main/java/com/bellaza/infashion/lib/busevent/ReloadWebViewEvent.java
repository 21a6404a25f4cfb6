/*
 * Event with no data, so a new instance is the whole message.
 */
package com.bellaza.infashion.lib.busevent;

public class ReloadWebViewEvent {
    public ReloadWebViewEvent() {
    }
}
