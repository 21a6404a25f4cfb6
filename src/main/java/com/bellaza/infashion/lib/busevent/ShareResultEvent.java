/*
 * Event carrying a share result type string. The class defines the constants SUCC, ERROR and
 * CANCEL for the values.
 */
package com.bellaza.infashion.lib.busevent;

public class ShareResultEvent {

    public static final String SUCC = "succ";
    public static final String ERROR = "error";
    public static final String CANCEL = "cancel";

    public String type;

    public ShareResultEvent(String type) {
        this.type = type;
    }
}
