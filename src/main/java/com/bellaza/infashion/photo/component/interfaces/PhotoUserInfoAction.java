package com.bellaza.infashion.photo.component.interfaces;

/**
 * 点击标签回调
 */

public interface PhotoUserInfoAction {

	/***
	 * 点击标签回调
	 */
	void tagAction();
}
