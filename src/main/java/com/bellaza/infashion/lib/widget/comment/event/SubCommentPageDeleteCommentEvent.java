/*
 * Pairs a pid string with a deleteParent flag, both set at construction and read as public fields.
 */
package com.bellaza.infashion.lib.widget.comment.event;

public class SubCommentPageDeleteCommentEvent {

    public boolean mDeleteParent;
    public String mPid;

    public SubCommentPageDeleteCommentEvent(boolean deleteParent, String pid) {
        mDeleteParent = deleteParent;
        mPid = pid;
    }
}
