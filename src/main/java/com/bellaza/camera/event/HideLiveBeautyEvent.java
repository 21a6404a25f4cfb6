/*
 * Event holding one public hide flag that is set by the constructor.
 */
package com.bellaza.camera.event;

public class HideLiveBeautyEvent {

    public boolean hide;

    public HideLiveBeautyEvent(boolean hide) {
        this.hide = hide;
    }

}
