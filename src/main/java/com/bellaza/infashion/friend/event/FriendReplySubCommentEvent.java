/*
 * Event carrying one BeanFriendSubComment, which the constructor stores in the public mSubComment
 * field.
 */
package com.bellaza.infashion.friend.event;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

public class FriendReplySubCommentEvent {
    public FriendReplySubCommentEvent(BeanBaseFriendComment.BeanFriendSubComment subComment) {
        this.mSubComment = subComment;
    }

    public BeanBaseFriendComment.BeanFriendSubComment mSubComment;
}
