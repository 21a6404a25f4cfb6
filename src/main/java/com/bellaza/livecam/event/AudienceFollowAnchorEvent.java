/*
 * Carries whether the anchor is followed right now and the id of the user the follow concerns.
 */
package com.bellaza.livecam.event;

/**
 * 观众关注主播事件
 */
public class AudienceFollowAnchorEvent {

    public boolean mIsNowFollowed;//当前是否已经关注
    public String mUid;//需要关注主播的用户 id，观众是 uid

    public AudienceFollowAnchorEvent(boolean isNowFollowed, String uid) {
        this.mIsNowFollowed = isNowFollowed;
        this.mUid = uid;
    }
}
