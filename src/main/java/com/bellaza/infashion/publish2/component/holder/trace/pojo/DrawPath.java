/*
 * Draws a stored path, stroked with its paint and transformed by the given matrix on each call.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Parcel;

public class DrawPath extends DrawShape {
	private SerializablePath path;

	public DrawPath(SerializablePath path, SerializablePaint paint) {
		this.path = path;
		this.paint = paint;
	}

	private DrawPath(Parcel in) {
		paint = (SerializablePaint) in.readSerializable();
		path = (SerializablePath) in.readSerializable();
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// Transforming into a fresh Path keeps the stored path in its original coordinates, so the
		// same shape can be redrawn under a different matrix.
		Path transformed = new Path();
		path.transform(matrix, transformed);
		canvas.drawPath(transformed, paint.setStrokeWidth());
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		// The path is copied as well, so later edits to either shape's path leave the other
		// unchanged.
		return new DrawPath(new SerializablePath(path), paintClone);
	}

	@Override
	public void enableDraw(boolean enable) {
		this.enableDraw = enable;
	}
}
