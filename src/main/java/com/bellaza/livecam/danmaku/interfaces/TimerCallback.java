/*
 * Receives danmaku collections to output and supplies the current time value.
 */
package com.bellaza.livecam.danmaku.interfaces;

import java.util.Collection;

public interface TimerCallback {
    void outputDanmakus(Collection collection);

    long getCurrent();
}
