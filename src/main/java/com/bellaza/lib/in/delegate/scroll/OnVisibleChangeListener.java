/*
 * A pair of callbacks for a view entering and leaving the visible scroll area.
 */
package com.bellaza.lib.in.delegate.scroll;

public interface OnVisibleChangeListener {
    void onViewAttachedToWindow();

    void onViewDetachedFromWindow();
}
