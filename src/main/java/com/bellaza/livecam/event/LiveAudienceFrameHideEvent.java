/*
 * Event with no fields; receiving one of this type is the whole message.
 */
package com.bellaza.livecam.event;

public class LiveAudienceFrameHideEvent {
    public LiveAudienceFrameHideEvent() {
    }
}
