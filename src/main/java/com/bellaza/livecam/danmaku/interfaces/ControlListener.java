/*
 * Control callbacks to start, pause, clear, stop, or reset to a time given in milliseconds.
 */
package com.bellaza.livecam.danmaku.interfaces;

public interface ControlListener {
    void start();
    void pause();
    void clear();
    void reset(long msec);
    void stop();
}
