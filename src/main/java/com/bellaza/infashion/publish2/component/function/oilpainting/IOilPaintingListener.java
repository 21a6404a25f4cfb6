/*
 * Receives painting release, mode changes carrying a bitmap and two floats, and single undo and
 * redo steps.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

import android.graphics.Bitmap;

public interface IOilPaintingListener {
    /**
     * Mode values passed to onModeChanged.
     */
    int MODE_BRUSH = 1;
    int MODE_ERASE = 2;

    void onPaintingRelease(boolean released);

    void onModeChanged(int mode, Bitmap bitmap, float param1, float param2);

    void onUndoOnce();

    void onRedoOnce();
}
