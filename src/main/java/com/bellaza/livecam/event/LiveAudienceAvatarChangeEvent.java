/*
 * Event with no data; only its type carries meaning to receivers.
 */
package com.bellaza.livecam.event;

public class LiveAudienceAvatarChangeEvent {
    public LiveAudienceAvatarChangeEvent() {
    }
}
