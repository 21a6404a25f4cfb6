/*
 * Serializable brand card holding tag_id, brand_id, name, join_count and clogo, all as strings.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanDataBrandInfo implements Serializable{
       
	public String tag_id;
	public String brand_id; 
	public String name; 
	public String join_count;
	public String clogo;
}
