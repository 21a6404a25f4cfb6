/*
 * Comment details: id, replied comment id, content and comment_id.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanCommentInfo {
	public String id;
	
	public String replay_id; // 回复的评论id

	public String content; // 评论内容
	public String comment_id;
}
