/*
 * Fieldless marker class with an empty constructor and no data.
 */
package com.bellaza.infashion.lib.busevent.webview;

public class GoToBindWXEvent {
    public GoToBindWXEvent() {
    }
}
