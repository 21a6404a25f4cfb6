/*
 * Event carrying a scene string, set by the constructor.
 */
package com.bellaza.infashion.lib.busevent;

/**
 * 换装秀专用回调
 */
public class RedPacketFinishRedirectAREvent {
    public String scene;

    public RedPacketFinishRedirectAREvent(String scene) {
        this.scene = scene;
    }
}
