/*
 * Declares the card actions for switching a member, identified by tid and live room id, to full
 * screen or to mute.
 */
package com.bellaza.infashion.ilive.view;

public interface ILiveCardAction {
    void switchToFullScreen(String tid, int liveRoomId);
    void switchToMute(boolean selected, String tid, int liveRoomId);
}
