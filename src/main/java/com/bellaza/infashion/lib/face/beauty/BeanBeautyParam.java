package com.bellaza.infashion.lib.face.beauty;

import java.io.Serializable;

/**
 * 美颜参数
 */
public class BeanBeautyParam implements Serializable {
	/**
	 * Field names form this class's Serializable shape; with no serialVersionUID set, any class
	 * change alters the default one.
	 */
	public int shoulian;//瘦脸
	public int dayan;//大眼
	public int meibai;//美白
	public int mopi;//磨皮
}
