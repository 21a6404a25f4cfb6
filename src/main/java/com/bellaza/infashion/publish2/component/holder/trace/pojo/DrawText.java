package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A text stamped at (x, y) (the text's baseline start) with the trace text paint.
 */
public class DrawText extends DrawShape {
	private float x;
	private float y;
	private String text;

	/**
	 * Buffer for the 3x3 matrix, reused so draw does not allocate.
	 */
	private float[] matrixValues = new float[9];

	public DrawText(float x, float y, SerializablePaint paint) {
		this.x = x;
		this.y = y;
		this.paint = paint;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		if (text == null) {
			return;
		}
		matrix.getValues(matrixValues);
		float mappedX = x * matrixValues[0] + y * matrixValues[1] + matrixValues[2];
		float mappedY = x * matrixValues[3] + y * matrixValues[4] + matrixValues[5];
		Paint p = new Paint(paint);
		p.setTextSize(paint.getActualTextSize());
		canvas.drawText(text, mappedX, mappedY, p);
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		DrawText clone = new DrawText(x, y, paintClone);
		clone.setText(text);
		return clone;
	}

	@Override
	public void enableDraw(boolean enable) {
		this.enableDraw = enable;
	}
}
