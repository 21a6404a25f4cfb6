/*
 * Wraps a single BeanFriendSubComment, set once in the constructor and read by receivers through a
 * public field.
 */
package com.bellaza.infashion.lib.widget.comment.event;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

/**
 * 主评论列表选中子评论回复事件
 */
public class ReplySubCommentEvent {

    public BeanBaseFriendComment.BeanFriendSubComment mSubComment;

    public ReplySubCommentEvent(BeanBaseFriendComment.BeanFriendSubComment subComment) {
        mSubComment = subComment;
    }
}
