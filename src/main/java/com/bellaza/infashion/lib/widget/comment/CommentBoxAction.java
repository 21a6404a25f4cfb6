/*
 * One-method contract that CommentBox implements to load a comment target into its input.
 */
package com.bellaza.infashion.lib.widget.comment;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

public interface CommentBoxAction {

    void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem bean,boolean pb,boolean showSoft);
}
