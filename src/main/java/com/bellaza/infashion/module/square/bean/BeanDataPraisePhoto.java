/*
 * Holds only msg, the payload of BeanBasePraisePhoto.
 */
package com.bellaza.infashion.module.square.bean;

public class BeanDataPraisePhoto {	
	public String msg;
}
