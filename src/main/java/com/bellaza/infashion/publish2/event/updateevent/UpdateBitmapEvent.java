/*
 * Mutable holder for a bitmap plus sizes, fill flags, ids and two matrices; only the bitmap has a
 * constructor argument, so callers assign the rest directly.
 */
package com.bellaza.infashion.publish2.event.updateevent;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class UpdateBitmapEvent extends UpdateEvent {
	public Bitmap bitmap;
	public int bitmapWidth;
	public int width, height;
	public boolean fill;
	public boolean useFill;
	/**
	 * Starts true, unlike the other flags, which start false.
	 */
	public boolean save = true;
	
	public int type;
	public int id;
	public Matrix suppMatrix;
	public Matrix displayMatrix;
	
	public UpdateBitmapEvent() {}
	
	public UpdateBitmapEvent(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
