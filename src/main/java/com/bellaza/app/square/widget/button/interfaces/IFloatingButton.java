/*
 * Contract for a button that can be shown or hidden, with or without animation, and that reports
 * its current state.
 */
package com.bellaza.app.square.widget.button.interfaces;

public interface IFloatingButton {
    boolean isVisible();
    void show(boolean animation);
    void hide(boolean animation);
}
