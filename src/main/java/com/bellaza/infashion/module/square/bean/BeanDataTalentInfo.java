/*
 * User card with identity, avatars and verification text. is_talent and in_verified are booleans,
 * while is_in_rec is a string. It has no serialVersionUID, so Java computes one from the class
 * shape.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataTalentInfo implements Serializable {
	public String cache_key;
	public String id;
	public String name;
	public String avatar_large;
	public String gender;
	public String real_name;
	public boolean is_talent;
	public String verified_reason;
	public String desc;
	public boolean in_verified;
	public String avatar; 
	public String is_in_rec;
}
