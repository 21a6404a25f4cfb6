/*
 * Plain holder for a named path together with a selected flag.
 */
package com.bellaza.infashion.testhelper.bean;

public class BeanSelect {
	public String name;
	public boolean selected;
	public String path;
}
