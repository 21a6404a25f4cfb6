/*
 * Carries one brush item's settings and an optional bitmap as public fields; TextTrace pairs a
 * text with a width and height.
 */
package com.bellaza.infashion.publish2.component.holder.trace.bean;

import android.graphics.Bitmap;

public class TracePaintBean {
	public String type;
	public String resname;
	public String text;
	public int lineLength;
	public int lineWidth;
	public String bitmapPath;
	public String lineColor;
	public Bitmap bitmap;

	public static class TextTrace {
		public int textWidth;
		public int textHeight;
		public String text;

	}

}
