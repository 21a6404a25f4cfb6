/*
 * Photo id and URL pair, listed in BeanRecFriendInfo.photos.
 */
package com.bellaza.infashion.login.bean;

public class BeanPhoto {
	public String id;
	public String photo_url;
}
