/*
 * Event carrying a deleteParent flag set by the constructor and three id strings.
 */
package com.bellaza.infashion.friend.event;

public class FriendSubCommentPageDeleteCommentEvent {
    public FriendSubCommentPageDeleteCommentEvent(boolean deleteParent) {
        this.mDeleteParent = deleteParent;
    }

    public boolean mDeleteParent;
    /**
     * The constructor sets only the flag; cid, pid and subCid stay null until a caller assigns
     * them.
     */
    public String cid;
    public String pid;
    public String subCid;
}
