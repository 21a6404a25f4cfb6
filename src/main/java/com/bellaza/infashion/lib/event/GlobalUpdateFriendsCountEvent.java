/*
 * Holder for three int counts with no constructor; each starts at zero, and nothing here ties
 * totalFriendsCount to the other two.
 */
package com.bellaza.infashion.lib.event;

public class GlobalUpdateFriendsCountEvent {
    public int cFriendsCount;
    public int wFriendsCount;
    public int totalFriendsCount;
}
