/*
 * Bundles one comment item with the anonymous and allowReply flags, all assigned from the
 * constructor and exposed as public mutable fields for the receiver.
 */
package com.bellaza.infashion.lib.widget.comment.event;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;

public class SetCommentBoxEvent {

    public BeanBaseFriendComment.BeanFriendCommentItem data;
    public boolean anonymous;
    public boolean allowReply;

    public SetCommentBoxEvent(BeanBaseFriendComment.BeanFriendCommentItem data, boolean anonymous, boolean allowReply) {
        this.data = data;
        this.anonymous = anonymous;
        this.allowReply = allowReply;
    }
}
