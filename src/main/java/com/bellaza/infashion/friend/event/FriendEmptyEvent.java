/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.bellaza.infashion.friend.event;

/**
 * 好友列表为空通知
 */
public class FriendEmptyEvent {
    public FriendEmptyEvent() {
    }
}
