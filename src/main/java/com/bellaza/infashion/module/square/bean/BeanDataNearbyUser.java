/*
 * Serializable nearby user: name, user_id, avatar_large, one photo id and URL, and distance, all
 * strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataNearbyUser implements Serializable{
	
	public String name;
	public String user_id;
	public String avatar_large;
	public String photo_id;
	public String photo_url;
	public String distance;
}
