/*
 * Wraps a single friend comment item and keeps the reference itself, so the receiver sees the same
 * object, not a copy.
 */
package com.bellaza.infashion.lib.busevent.friend;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

/**
 * 刷新关注流的发表评论列表
 */
public class FriendRefreshCardListEvent {
    public FriendRefreshCardListEvent(BeanBaseFriendComment.BeanFriendCommentItem item){
        mItem = item;
    }
    public BeanBaseFriendComment.BeanFriendCommentItem mItem;
}
