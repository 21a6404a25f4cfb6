/*
 * Holds one fromCamera flag; the no-argument constructor leaves it false, the same as passing
 * false.
 */
package com.bellaza.infashion.lib.busevent.publish;

/**
 * 用户发表结束
 */
public class UserPublishEndEvent {
    public boolean fromCamera;

    public UserPublishEndEvent() {
    }

    public UserPublishEndEvent(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }
}
