/*
 * Event carrying one BeanFriendSubComment in mSubComment, shaped like FriendReplySubCommentEvent.
 */
package com.bellaza.infashion.friend.event;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

public class StoryReplySubCommentEvent {
    public StoryReplySubCommentEvent(BeanBaseFriendComment.BeanFriendSubComment subComment) {
        this.mSubComment = subComment;
    }

    public BeanBaseFriendComment.BeanFriendSubComment mSubComment;
}
