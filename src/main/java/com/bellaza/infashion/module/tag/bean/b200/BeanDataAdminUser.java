/*
 * Serializable record of one admin user: id, avatar, name, position and level as strings, plus
 * three boolean badge flags.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import java.io.Serializable;

public class BeanDataAdminUser implements  Serializable{
	public String id ;
	public String avatar ;
	public String name ;
	/**
	 * Position text stays a string as received.
	 */
	public String position_info ;
	public String level ;
	public boolean is_talent;
	public boolean adopter;
	public boolean in_verified;
}
