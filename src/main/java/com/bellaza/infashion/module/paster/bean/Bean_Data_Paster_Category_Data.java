/*
 * Holds one paster category: its id, name, icon, parent and sort values as strings, the pasters it
 * contains, and a next string.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Category_Data implements Serializable{

	public String name;
	public String id;
	public String icon;
	public String pid;
	public String sort;
	public List<Bean_Data_Paster> paster;
	public String next;

}
