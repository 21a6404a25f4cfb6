/*
 * Holds one tag's state: its id, icon resource, text, direction, ratio-based and absolute
 * position, size, margins and mirroring values. Each setter stores its argument unchanged, and
 * nothing here derives one field from another, so the code that fills ry, rx, x, y, w and h must
 * keep them consistent. The position and size fields are public and are used directly, without
 * accessors.
 */
package com.bellaza.infashion.lib.widget.tag;

import com.meituan.robust.ChangeQuickRedirect;

public class TagItem {

	public static ChangeQuickRedirect changeQuickRedirect;

	//标签id
	private String tagId;
	/** 标签的图标 */
	private int iconResId;

	/** 标签的文字 */
	private String content = "";

	/** 标签的类型，向左或者向右 */
	private TagView2.TYPE type = TagView2.TYPE.LEFT;

	/** tag的Y坐标比例 */
	public float ry;
	public float rx;

	/** tag的宽度 */
	public float w;
	/** tag的高度 */
	public float h;

	public float x;
	public float y;

	private int leftMargin;
	private int topMargin;

	private int transRx;

	/**
	 * xScale starts at 0, not 1, until setXScale is called; content and type are the only fields
	 * given non-default starting values.
	 */
	private float xScale;
	
	private boolean isMirror;
	
	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int left) {
		this.leftMargin = left;
	}

	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int top) {
		this.topMargin = top;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TagView2.TYPE getType() {
		return type;
	}

	public void setType(TagView2.TYPE type) {
		this.type = type;
	}
	
	
	public float getXScale() {
		return xScale;
	}
	
	public void setXScale(float scaleX){
		this.xScale = scaleX;
	}
	
	
	public boolean isMirror() {
		return isMirror;
	}
	
	public void setMirror(boolean isMirror) {
		this.isMirror = isMirror;
	}

	public void setTransRx(int transRx) {
		this.transRx = transRx;
	}

	public int getTransRx(){
		return transRx;
	}
}
