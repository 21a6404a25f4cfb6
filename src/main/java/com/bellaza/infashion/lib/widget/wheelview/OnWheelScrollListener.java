/*
 * Callbacks marking when a WheelView's scrolling starts and when it finishes.
 */
package com.bellaza.infashion.lib.widget.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
