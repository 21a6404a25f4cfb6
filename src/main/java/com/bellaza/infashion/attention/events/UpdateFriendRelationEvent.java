/*
 * Carries a user id and one of three relation-change codes so subscribers can update that user's
 * follow state; mType is meant to hold one of the TYPE_ constants.
 */
package com.bellaza.infashion.attention.events;

public class UpdateFriendRelationEvent {
    public static final int TYPE_CANCEL_ATTENTION = 0;
    public static final int TYPE_FRIEND_TO_FRIEND = 2;
    public static final int TYPE_FRIEND_TO_INTEREST = 1;
    public int mType;
    public String mUserId;

    public UpdateFriendRelationEvent(String userId, int type) {
        this.mUserId = userId;
        this.mType = type;
    }
}
