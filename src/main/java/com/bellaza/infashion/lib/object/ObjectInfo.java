/*
 * Contract for an object tracker that takes frames, reports the tracked rectangle and positions,
 * and exposes its state.
 */
package com.bellaza.infashion.lib.object;

import android.graphics.Point;
import android.graphics.Rect;

public interface ObjectInfo {
    enum State {
        idle, train, State, track
    }

    Rect getObjectRect(byte[] frameData, Rect rect);

    Rect getCurrentRect();

    Point getLocation(int location);

    int initialize(int cameraWidth, int cameraHeight);

    State getState();

    void resetState();

    void onStop();
}
