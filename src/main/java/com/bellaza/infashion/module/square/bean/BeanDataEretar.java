/*
 * User entry with a photo list. is_in, is_new and in_verified are booleans, while is_eachother and
 * is_watch are strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.util.List;

public class BeanDataEretar {
	public String id;
	public String name;
	public String avatar;
	public boolean is_in;
	public String is_eachother;
	public String is_watch;
	public boolean is_new;
	public String avatar_large;
	public List<BeanPhoto> photo;
	public boolean in_verified;
}
