/*
 * Carries the position and context of a comment action in the friend card list as a plain mutable
 * event object. The first constructor fills story, group, user, type and scroll offset. The second
 * fills only photo, user and scroll offset.
 */
package com.bellaza.infashion.lib.widget.card;

public class FriendCardListCommentEvent {
    public String mCurStoryId;
    public String mCurGroupId;
    public String mCurPhotoId;
    public String mCurUserId;
    public int mScrollY;
    public int mType = 0;

    public FriendCardListCommentEvent(String curStoryId, String curGroupId, String curUserId, int type, int scrollY) {
        this.mCurStoryId = curStoryId;
        this.mCurGroupId = curGroupId;
        this.mCurUserId = curUserId;
        this.mType = type;
        this.mScrollY = scrollY;
    }

    /**
     * The story and group ids stay null here, and mType keeps its default of 0.
     */
    public FriendCardListCommentEvent(String curPhotoId, String curUserId, int scrollY) {
        this.mCurPhotoId = curPhotoId;
        this.mCurUserId = curUserId;
        this.mScrollY = scrollY;
    }
}
