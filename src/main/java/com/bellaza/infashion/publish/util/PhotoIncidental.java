/*
 * Plain holder for output size, the view-to-output scale, printer margins, file index and a
 * local-save flag, all read by PhotoSaver.
 */
package com.bellaza.infashion.publish.util;

public class PhotoIncidental {

	public int bitmapWidth;

	public int bitmapHeight;

	public float scale;

	// 是否附带打印机图标
	public boolean withPrinter;

	// 水印位置
	public int marginBottom;

	// 水印距离左边距的距离
	public int marginLeft;
	
	public int index;
	
	public boolean shouldSaveInLocal;
}
