/*
 * Holds one comment with its author, reply target, like state, optional picture and its size, and
 * chat flags. The nested replies are in comment_items and the attached reply pictures are in
 * reply_pics. The whole object graph is Java-serializable.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Item_Comment implements Serializable {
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
	public String reply_count;
	public String updated_at;
	public String user_avatar;
	public String user_id;
	public List<Bean_Data_CommentReply> comment_items;
	public String user_name;
	public String is_legal;
	public String is_talent;
    public String level;
	public String verified;
	public String in_verified;
	public String pic_width;
	public String pic_height;
	public String is_zan;
	public String zan_count;
	public String im_token;
	public boolean can_chat;
	public String title;
	public String content_pic_large;
	public List<RelyPic> reply_pics;
	public boolean showIMBtn;

	/**
	 * As a non-static inner class, each RelyPic keeps a hidden reference to its enclosing comment,
	 * so serializing a RelyPic also writes that comment.
	 */
	public class RelyPic implements Serializable {
		public String id;
		public String photo_comment_id ;
		public String server_id;
		public String pic_url ;
		public String img_width;
		public String img_height;
		public String created_at;
		public String updated_at;
		public String is_delete;
	}
}
