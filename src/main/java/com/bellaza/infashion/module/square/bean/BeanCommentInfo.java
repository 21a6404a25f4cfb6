/*
 * Comment thread data holding a count and a list of BeanCommentItem entries.
 */
package com.bellaza.infashion.module.square.bean;

import java.util.List;

public class BeanCommentInfo{
	
	public String comment_id;
	/**
	 * comment_count starts as the string "0", so it reads as zero before any value is assigned.
	 */
	public String comment_count = "0";
	public List<BeanCommentItem> comment_items;
	public String id;
	public String reply_id;
	public String content;
}
