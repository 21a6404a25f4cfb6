/*
 * Serializable user record with id, name, avatar, number, level and watch_type as strings, plus
 * two boolean flags.
 */
package com.bellaza.infashion.lib.bean.square;

import java.io.Serializable;

public class BeanUserInfo implements Serializable {
	public String id;
	public String name;
	public String avatar;

	public boolean in_verified;//是否是盐值用户
	public boolean is_talent;//是否是达人
	public String number;//盐号
	public String level;//盐值

	public String watch_type;
}
