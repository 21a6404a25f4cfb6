/*
 * Holds a paster location, referenced by BeanDataPlaytipsPaster.location.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

public class BeanDataPlaytipsPasterLocation {
	public String s;
	public String r;
	public boolean f;
	public String rect;
}
