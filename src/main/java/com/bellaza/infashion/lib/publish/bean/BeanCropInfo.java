package com.bellaza.infashion.lib.publish.bean;

import java.io.Serializable;

public class BeanCropInfo implements Serializable{
	public boolean fill; //是否填充裁剪
	public int width; //编辑后图片的宽
	public int height; //编辑后图片的高
	/**
	 * Source bitmap size, kept apart from the edited width and height above.
	 */
	public int bitmapWidth;
	public int bitmapHeight;
	//Matrix supp
	public float[] suppMatrix; //Matrix编辑矩阵（9个值，可转换成3×3矩阵）
	//Matrix display
	public float[] displayMatrix; //Matrix默认矩阵
}
