/*
 * Carries the ids of one comment, its photo and its user. The constructor takes them in that
 * order: comment, photo, user.
 */
package com.bellaza.infashion.lib.busevent.friend;

/**
 * 关注流通知发现页面或单图或单贴图页面删除某条评论
 */
public class FriendRefreshPhotoDetailEvent {
    public FriendRefreshPhotoDetailEvent(String commentid, String pid, String uid){
        mCommentId = commentid;
        mPhotoId = pid;
        mUserId = uid;
    }

    public String mCommentId;
    public String mPhotoId;
    public String mUserId;
}
