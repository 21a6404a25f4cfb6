/*
 * Holds no fields, so an instance carries meaning only through its type.
 */
package com.bellaza.infashion.lib.busevent.friend;

public class FriendChooseAtFriendsEvent {
    public FriendChooseAtFriendsEvent() {
    }
}
