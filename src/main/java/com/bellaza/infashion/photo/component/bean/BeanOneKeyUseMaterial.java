/*
 * Plain data holder with a single public cover string.
 */
package com.bellaza.infashion.photo.component.bean;

public class BeanOneKeyUseMaterial {
	public String cover;
}
