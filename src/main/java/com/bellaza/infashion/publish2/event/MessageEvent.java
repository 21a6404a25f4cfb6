/*
 * Event that pairs a Class with an int code; both fields are final, so a posted instance cannot be
 * changed.
 */
package com.bellaza.infashion.publish2.event;

public class MessageEvent extends ComponentEvent {

    public final Class className;
    public final int what;

    public MessageEvent(Class className, int what) {
        this.className = className;
        this.what = what;
    }

}
