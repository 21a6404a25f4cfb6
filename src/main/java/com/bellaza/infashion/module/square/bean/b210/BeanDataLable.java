/*
 * Label entry with picture, name, link and an everyday flag.
 */
package com.bellaza.infashion.module.square.bean.b210;

import java.io.Serializable;

public class BeanDataLable implements Serializable {
	public boolean everyday;
	public String pic;
	public String name;// "#如何冬日送寒#",
	public String url;
	
}
