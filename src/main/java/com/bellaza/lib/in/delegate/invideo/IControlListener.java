/*
 * Declares playback-control callbacks, one of which receives a new duration on reset.
 */
package com.bellaza.lib.in.delegate.invideo;

public interface IControlListener {
    void start();
    void stop();
    void reset(long duration);
    void pause();
    void clear();
}
