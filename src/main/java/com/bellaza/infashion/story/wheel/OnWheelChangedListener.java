package com.bellaza.infashion.story.wheel;

/**
 * Listener notified by a WheelView when its current item changes.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel       the wheel view whose state has changed
     * @param oldValue    the old value of current item
     * @param newValue    the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
