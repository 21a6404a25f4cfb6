package com.bellaza.infashion.photo.component.interfaces;

/**
 * 照片主体操作回调
 */
public interface PhotoCellAction {
	/**
	 * 点赞
	 */
	void likeAction();
}
