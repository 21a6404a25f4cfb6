/*
 * Event carrying a fling's horizontal and vertical velocity as public floats.
 */
package com.bellaza.camera.event;

public class LiveFlingEvent {
    public float velocityX;
    public float velocityY;

    public LiveFlingEvent(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }
}
