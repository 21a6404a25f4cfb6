/*
 * Draws a stored rectangle after mapping it through the given matrix.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;

public class DrawRectF extends DrawShape {
	private SerializableRectF rectF;

	public DrawRectF(SerializableRectF rectF, SerializablePaint paint) {
		this.rectF = rectF;
		this.paint = paint;
	}

	private DrawRectF(Parcel in) {
		paint = (SerializablePaint) in.readSerializable();
		rectF = (SerializableRectF) in.readSerializable();
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// The one-argument mapRect would store the mapped bounds back into rectF.
		RectF mapped = new RectF();
		// The result is the axis-aligned bounds of the mapped corners. Scaling by 2 and
		// translating by 5 turns (0, 0, 10, 10) into (5, 5, 25, 25), while a 45-degree rotation
		// gives a larger upright box.
		matrix.mapRect(mapped, rectF);
		canvas.drawRect(mapped, paint.setStrokeWidth());
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		// The rectangle is copied, so changing the clone's bounds never moves this shape.
		return new DrawRectF(new SerializableRectF(rectF), paintClone);
	}

	@Override
	public void enableDraw(boolean enable) {

	}
}
