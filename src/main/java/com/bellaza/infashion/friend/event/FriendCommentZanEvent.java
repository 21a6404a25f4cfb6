/*
 * Event object that carries one CommentData from FriendPhotoDetailCommentLongClickDialog; the
 * constructor stores it unchanged.
 */
package com.bellaza.infashion.friend.event;

import com.bellaza.infashion.friend.dialog.FriendPhotoDetailCommentLongClickDialog;

public class FriendCommentZanEvent {
    public FriendCommentZanEvent(FriendPhotoDetailCommentLongClickDialog.CommentData commentData) {
        this.commentData = commentData;
    }

    public FriendPhotoDetailCommentLongClickDialog.CommentData commentData;
}
