/*
 * Wraps one story comment item; the constructor stores the reference as given, so a null argument
 * passes through unchanged.
 */
package com.bellaza.infashion.lib.busevent.friend;

import com.bellaza.infashion.lib.bean.friend.BeanBaseStoryComment;

/**
 * 故事首页评论条数刷新
 */
public class StoryRefreshCommentListEvent {
    public StoryRefreshCommentListEvent(BeanBaseStoryComment.BeanStoryCommentItem item) {
        mItem = item;
    }

    public BeanBaseStoryComment.BeanStoryCommentItem mItem;
}
