/*
 * Carries one CommentData reference, so receivers get the same object the sender passed rather
 * than a copy of it.
 */
package com.bellaza.infashion.lib.event;

import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;

public class StoryCommentZanEvent {
    public StoryDetailCommentLongClickDialog.CommentData commentData;

    public StoryCommentZanEvent(StoryDetailCommentLongClickDialog.CommentData commentData) {
        this.commentData = commentData;
    }
}
