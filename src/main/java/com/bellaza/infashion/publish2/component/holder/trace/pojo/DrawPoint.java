/*
 * Draws a single point whose position is mapped through the matrix by hand, using the matrix's
 * stored values.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;

public class DrawPoint extends DrawShape {
	private float x;
	private float y;

	/**
	 * Reused buffer that Matrix.getValues fills on every draw, so no new array is made per call.
	 */
	private float[] matrixValues = new float[9];

	public DrawPoint(float x, float y, SerializablePaint paint) {
		this.x = x;
		this.y = y;
		this.paint = paint;
	}

	private DrawPoint(Parcel in) {
		paint = (SerializablePaint) in.readSerializable();
		x = in.readFloat();
		y = in.readFloat();
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		matrix.getValues(matrixValues);
		// both coordinates are mapped from the untransformed point
		float mappedX = x * matrixValues[0] + y * matrixValues[1] + matrixValues[2];
		float mappedY = x * matrixValues[3] + y * matrixValues[4] + matrixValues[5];
		canvas.drawPoint(mappedX, mappedY, paint.setStrokeWidth());
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		return new DrawPoint(x, y, paintClone);
	}

	@Override
	public void enableDraw(boolean enable) {

	}
}
