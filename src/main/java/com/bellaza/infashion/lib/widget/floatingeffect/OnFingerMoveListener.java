package com.bellaza.infashion.lib.widget.floatingeffect;

/**
 * Called in the order onDown, onMove repeatedly, onUp; onUp also fires on ACTION_CANCEL.
 */
public interface OnFingerMoveListener {
    void onDown();

    /**
     * @param deltaY         本次移动的距离
     * @param totalMoveDownY 总共移动的距离
     */
    void onMove(float deltaY, float totalMoveDownY);

    void onUp();
}
