/*
 * Event with three strings for a share request (type, callback and imageOnlyType), all set by the
 * constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class GoToShareWXEvent {
    public String type; //picture video
    public String callback;
    public String imageOnlyType;

    public GoToShareWXEvent(String type, String callback, String imageOnlyType) {
        this.type = type;
        this.callback = callback;
        this.imageOnlyType = imageOnlyType;
    }
}
