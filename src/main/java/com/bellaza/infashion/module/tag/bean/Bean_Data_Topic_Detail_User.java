/*
 * Serializable user entry in a topic ranking, with id, avatar, name and zan_count.
 */
package com.bellaza.infashion.module.tag.bean;

import java.io.Serializable;

public class Bean_Data_Topic_Detail_User implements Serializable {
	public String id;
	public String avatar;
	public String name;
	public String zan_count;
}
