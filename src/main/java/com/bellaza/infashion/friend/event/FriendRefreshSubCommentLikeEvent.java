/*
 * Event holding one BeanFriendCommentItem; the field starts null and the constructor assigns the
 * passed item.
 */
package com.bellaza.infashion.friend.event;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

public class FriendRefreshSubCommentLikeEvent {

    public BeanBaseFriendComment.BeanFriendCommentItem commentItem = null;

    public FriendRefreshSubCommentLikeEvent(BeanBaseFriendComment.BeanFriendCommentItem commentItem) {
        this.commentItem = commentItem;
    }
}
