/*
 * Carries one chat list position, stored unchanged from the constructor.
 */
package com.bellaza.infashion.usercenter.event;

public class RemoveChatListEvent {
    public int position;

    public RemoveChatListEvent(int position) {
        this.position = position;
    }
}
