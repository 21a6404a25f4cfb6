package com.bellaza.infashion.photo.component.interfaces;

/**
 * ToolBar操作回调
 */
public interface PhotoToolBarAction {
	/**
	 * 点赞
	 */
	void likeAction();
}
