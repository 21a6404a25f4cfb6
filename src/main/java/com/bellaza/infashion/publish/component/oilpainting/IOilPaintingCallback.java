package com.bellaza.infashion.publish.component.oilpainting;

/**
 * Reports touch start and end, and undo and redo availability, to the host.
 */
interface IOilPaintingCallback {

    void onTouchDown();

    void onTouchUp();

    void onRedoEnabled(boolean enabled);

    void onUndoEnabled(boolean enabled);
}
