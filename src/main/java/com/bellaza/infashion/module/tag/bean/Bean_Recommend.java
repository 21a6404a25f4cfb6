/*
 * Recommended entry with id, name, large avatar, verification and hot type name.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Recommend {
	public String id;
	public String name;
	public String avatar_large;
	
	public String in_verified;
	
	public String hot_type_name;
}
