/*
 * Event carrying a GPS-open flag and an integer mode, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

public class ShakeEvent {

    public boolean isOpenGPS;
    public int mode;

    public ShakeEvent(boolean isOpenGPS, int mode) {
        this.isOpenGPS = isOpenGPS;
        this.mode = mode;
    }

}
