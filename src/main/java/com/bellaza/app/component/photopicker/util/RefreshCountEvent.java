/*
 * Event object carrying one public boolean, isPuls, set by its constructor.
 */
package com.bellaza.app.component.photopicker.util;

public class RefreshCountEvent {
    public boolean isPuls;

    public RefreshCountEvent(boolean isPuls) {
        this.isPuls = isPuls;
    }
}
