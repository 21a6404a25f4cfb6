/*
 * Carries one tab index, stored as given without any range check.
 */
package com.bellaza.infashion.lib.busevent.main;

/**
 * 双击首页Tab, 或 点击发现页的Tab.
 */
public class MainTabDoubleClickedEvent {
    public MainTabDoubleClickedEvent(int tabIndex){
        this.tabIndex = tabIndex;
    }
    public int tabIndex;
}
