/*
 * Base for every trace shape: each one draws itself under a matrix and clones itself with a scaled
 * paint, and clear() does nothing by default.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class DrawShape {

	SerializablePaint paint;
	boolean enableDraw;

	public abstract void enableDraw(boolean enable);

	public abstract void draw(Canvas canvas, Matrix matrix);

	public abstract DrawShape clone(float scaleFactor);

	public void clear() {
	}
}
