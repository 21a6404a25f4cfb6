/*
 * Plain id and name pair, listed by BeanInfoEretarTypeData and BeanInfoEretarTypeForAllTag.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanDataEretarType {

	public String id;
	public String name;
}
