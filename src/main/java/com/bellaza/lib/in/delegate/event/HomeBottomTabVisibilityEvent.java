/*
 * Event holding one public flag, visible, set by its constructor.
 */
package com.bellaza.lib.in.delegate.event;

public class HomeBottomTabVisibilityEvent {
    public boolean visible;

    public HomeBottomTabVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
