/*
 * Carries a CommentData reference and the boolean mDeleteParent, both fixed by the constructor;
 * the field keeps an m prefix while its constructor parameter is named deleteParent.
 */
package com.bellaza.infashion.lib.event;

import com.bellaza.infashion.lib.dialog.StoryDetailCommentLongClickDialog;

public class StorySubCommentPageDeleteCommentEvent {

    public boolean mDeleteParent;
    public StoryDetailCommentLongClickDialog.CommentData commentData;

    public StorySubCommentPageDeleteCommentEvent(boolean deleteParent, StoryDetailCommentLongClickDialog.CommentData commentData) {
        mDeleteParent = deleteParent;
        this.commentData = commentData;
    }

}
