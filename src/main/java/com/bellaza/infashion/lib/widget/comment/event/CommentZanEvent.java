/*
 * Holds one PhotoDetailCommentLongClickDialog.CommentData, set at construction, in a public field
 * for the event's receiver.
 */
package com.bellaza.infashion.lib.widget.comment.event;

import com.bellaza.infashion.lib.widget.comment.PhotoDetailCommentLongClickDialog;

public class CommentZanEvent {

    public PhotoDetailCommentLongClickDialog.CommentData commentData;

    public CommentZanEvent(PhotoDetailCommentLongClickDialog.CommentData commentData) {
        this.commentData = commentData;
    }

}
