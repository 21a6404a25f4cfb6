/*
 * Carries no data, so an instance conveys meaning through its type alone.
 */
package com.bellaza.im.event;

public class SendHeartBreakEvent {
    public SendHeartBreakEvent() {
    }
}
