/*
 * Event holding one public hide flag that is set by the constructor.
 */
package com.bellaza.camera.event;

public class HideLivePasterEvent {
    public boolean hide;

    public HideLivePasterEvent(boolean hide) {
        this.hide = hide;
    }
}
