/*
 * Carries a single public boolean, isOpenGPS, set by the constructor but still writable.
 */
package com.bellaza.infashion.diary.shake;

public class ShakeEvent {
    public boolean isOpenGPS;

    public ShakeEvent(boolean isOpenGPS) {
        this.isOpenGPS = isOpenGPS;
    }
}
