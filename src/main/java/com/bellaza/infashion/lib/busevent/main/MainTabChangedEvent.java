/*
 * Records the current tab index; lastTabIndex is package-private, and the constructor leaves it at
 * 0.
 */
package com.bellaza.infashion.lib.busevent.main;

public class MainTabChangedEvent {
    public MainTabChangedEvent(int currTabIndex){
        this.currTabIndex = currTabIndex;
    }
    public int currTabIndex;
    int lastTabIndex;
}
