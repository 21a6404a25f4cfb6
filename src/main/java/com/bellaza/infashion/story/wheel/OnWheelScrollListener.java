package com.bellaza.infashion.story.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel scrolling started
 * The onScrollingFinished() method is called when the wheel scrolling has finished
 * The onScrollingDoing () method is called when the wheel scrolling was scrolling
 *
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked while the wheel is scrolling, between onScrollingStarted and
     * onScrollingFinished, with the values dy and dis.
     */
    void onScrollingDoing(WheelView wheel, int dy, float dis);

    /**
     * Callback method to be invoked when scrolling ended.
     *  @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
