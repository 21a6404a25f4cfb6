/*
 * Holds the ids of a comment, its photo and topic, and the commenting user.
 */
package com.bellaza.infashion.usercenter.model;

/**
 * 评论
 */
public class CommentInfo {
    public String photo_id;
    public String topic_id;
    public String comment_id;
    public String user_id;
    public String user_name;

}
