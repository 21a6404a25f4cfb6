package com.bellaza.infashion.module.tag.bean;

import android.graphics.Point;

import java.io.Serializable;

public class Bean_Info_Sticker implements Serializable {
	
	/**
	 * Fixed serialVersionUID of 1, so the version never changes automatically.
	 */
	private static final long serialVersionUID = 1L;
	
	public String stickerId;
	public String imageName;
	public Point cpoint;
	public boolean isSymmetry;
	public float scale;
	public float degree;
	public String mMatrixShortString;
	
}
