/*
 * One comment entry. Every field is a String, including is_delete, is_robot, is_legal and the
 * timestamps, so values stay as the text received.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanCommentItem{
    
	public String id;	//评论id
	public String user_id;//评论人id
	public String user_avatar;//评论人头像
	/**
	 * The re_user fields form a second user block next to user_id, user_avatar and user_name. Each
	 * one may be null if it is never set.
	 */
	public String re_user_id; 
	public String re_user_avatar;
	public String re_user_name;
	public String user_name;
	public String content;//评论内容
	public String created_at;//评论发布时间
	public String updated_at;//评论更新时间
	public String content_pic;
	public String is_delete;
	public String is_robot;
	public String is_legal;
	
	public String photo_id;
}
