/*
 * Draws a text string along a stored path, shifted away from the path by a vertical offset.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;

public class DrawPathExt extends DrawShape {
	private SerializablePath path;
	private String text;
	private float vOffset; // vertical offset

	public DrawPathExt(SerializablePath path, SerializablePaint paint, String text, float vOffset) {
		this.path = path;
		this.paint = paint;
		this.text = text;
		this.vOffset = vOffset;
	}

	/**
	 * Fields are read in the order paint, path, text, offset, so the Parcel must have been written
	 * in that same order.
	 */
	private DrawPathExt(Parcel in) {
		paint = (SerializablePaint) in.readSerializable();
		path = (SerializablePath) in.readSerializable();
		text = (String) in.readSerializable();
		vOffset = (Float) in.readSerializable();
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// Text runs along the path with its vertical offset, and the matrix is applied like
		// the other shapes.
		canvas.save();
		canvas.concat(matrix);
		// A horizontal offset of 0 starts the text at the path's start. A positive vOffset places
		// it below the path and a negative one above.
		canvas.drawTextOnPath(text, path, 0, vOffset, paint.setStrokeWidth());
		// Restoring undoes the concat, so the matrix does not carry over to later drawing on this
		// canvas.
		canvas.restore();
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		return new DrawPathExt(new SerializablePath(path), paintClone, text, vOffset);
	}

	@Override
	public void enableDraw(boolean enable) {
		this.enableDraw = enable;
	}
}
