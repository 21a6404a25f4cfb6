/*
 * Event carrying one boolean show flag, set by the constructor.
 */
package com.bellaza.infashion.friend.event;

public class ShowPokeFriendsEvent {
    public ShowPokeFriendsEvent(boolean show) {
        this.mShow = show;
    }

    public boolean mShow;
}
