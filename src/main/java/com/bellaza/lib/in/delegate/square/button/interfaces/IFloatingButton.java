/*
 * Visibility contract for a floating button whose show and hide take an animate flag.
 */
package com.bellaza.lib.in.delegate.square.button.interfaces;

public interface IFloatingButton {

    boolean isVisible();

    void show(boolean animate);

    void hide(boolean animate);
}
