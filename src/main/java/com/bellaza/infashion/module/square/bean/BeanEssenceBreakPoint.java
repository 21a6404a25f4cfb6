/*
 * Holds last_id, a single string marker. BeanDataEssencePhoto creates one of these by default.
 */
package com.bellaza.infashion.module.square.bean;

/**
 * 断点数据
 */
public class BeanEssenceBreakPoint{
      
	public String last_id;
}
