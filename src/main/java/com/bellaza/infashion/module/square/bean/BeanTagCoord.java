/*
 * Position and size of one tag as floats. All four values are 0 until they are set.
 */
package com.bellaza.infashion.module.square.bean;

import java.io.Serializable;

public class BeanTagCoord implements Serializable{
     
	private static final long serialVersionUID = -1890520669306283047L;
	
	/** 中心点坐标 */
	public float x;
	/** 中心点坐标 */
	public float y;
	/** 标签总宽度 */
	public float w;
	/** 标签总高度 */
	public float h;
}
