/*
 * Callback for touch down and up and for changes in redo and undo availability.
 */
package com.bellaza.infashion.publish2.component.function.oilpainting;

public interface IOilPaintingCallback {
    void onTouchDown();

    void onTouchUp();

    void onRedoEnabled(boolean enabled);

    void onUndoEnabled(boolean enabled);
}
