/*
 * Wraps one reply comment item and stores the reference as passed, so later changes to that item
 * show through to any reader.
 */
package com.bellaza.infashion.lib.busevent.friend;

import com.bellaza.infashion.lib.bean.BeanBaseStoryCommentReply;

/**
 * 刷新故事中回复评论列表
 */
public class StoryRefreshReplyCommentListEvent {
    public StoryRefreshReplyCommentListEvent(BeanBaseStoryCommentReply.BeanStoryCommonComment item) {
        mItem = item;
    }
    public BeanBaseStoryCommentReply.BeanStoryCommonComment mItem;
}
