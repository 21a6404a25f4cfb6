/*
 * Groups a comment's id, content, comment and reply ids with its items; comment_count starts as
 * "0", not null.
 */
package com.bellaza.infashion.module.tag.bean;

import java.util.List;

public class Bean_CommentInfo {
	public String id;
	public String content;
	
	//评论ID
	public String comment_id;
	//回复ID
	public String reply_id;
	
	public String comment_count="0";
	public List<Bean_CommentItem> comment_items;
}
