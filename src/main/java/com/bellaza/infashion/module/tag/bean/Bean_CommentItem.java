/*
 * Flat record of one comment item: content and picture, author and reply target, photo id, and
 * string flags such as is_delete and is_robot.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_CommentItem {
	public String content;
	public String content_pic;
	public String created_at;
	public String id;
	public String is_delete;
	public String is_robot;
	public String photo_id;
	public String re_user_avatar;
	public String re_user_id;
	public String re_user_name;
	public String updated_at;
	public String user_avatar;
	public String user_id;
	public String user_name;
	public String is_legal;
}
