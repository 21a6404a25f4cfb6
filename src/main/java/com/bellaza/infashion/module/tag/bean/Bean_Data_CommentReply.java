/*
 * Holds one reply under a comment, linked through photo_comment_id and photo_id, with its author,
 * the reply-target user, an optional picture with its size, and status flags kept as strings. It
 * is Serializable so that it can be carried inside Bean_Item_Comment.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;

public class Bean_Data_CommentReply  implements Serializable {
	
	public String content;
	public String content_pic;
	public String created_at;
	public String id;
	public String photo_comment_id;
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
	public String is_talent;
    public String level;
	public String verified;
	public String in_verified;
	public String pic_width;
	public String pic_height;
}
