package com.bellaza.infashion.publish.component.oilpainting;

import android.graphics.Bitmap;

/**
 * Accepts undo, redo, brush or erase mode changes with a scale, and the painting-release choice.
 */
interface IOilPaintingListener {
    int MODE_BRUSH = 1;
    int MODE_ERASE = 2;

    void onUndoOnce();

    void onRedoOnce();

    void onModeChanged(int mode, Bitmap brush, float scaleX, float scaleY);

    void onPaintingRelease(boolean releaseNeeded);
}
