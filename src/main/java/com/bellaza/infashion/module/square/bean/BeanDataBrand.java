/*
 * Brand entry with a name, clogo, a join_count string and a list of BeanPhoto items.
 */
package com.bellaza.infashion.module.square.bean;

import java.util.List;

public class BeanDataBrand{ 

	public String id;
	public String name; 
	public String clogo;
	public String join_count;
	public List<BeanPhoto> photos;
}
