/*
 * One emoji entry: its tag, its group, and two image variants, each with its own width and height
 * strings.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Data_CommentEmoji_Info {
	public String tag;
	public String mini_;//透明的，预览用
	public String small;//不透明的，显示用
	public String group;
	public String mini_width;
	public String mini_height;
	public String small_width;
	public String small_height;
}
