/*
 * A new instance has lable "inemoji" and an empty, non-null list of emoji entries.
 */
package com.bellaza.infashion.module.tag.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_Data_CommentEmoji {
	public String lable;
	public List<Bean_Data_CommentEmoji_Info> list = new ArrayList<Bean_Data_CommentEmoji_Info>();

	public Bean_Data_CommentEmoji() {
		lable = "inemoji";
	}
}
