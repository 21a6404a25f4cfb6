/*
 * Event holding one public hide flag that is set by the constructor.
 */
package com.bellaza.camera.event;

public class HideLiveFilterEvent {
    public boolean hide;

    public HideLiveFilterEvent(boolean hide) {
        this.hide = hide;
    }
}
