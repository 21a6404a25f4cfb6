/*
 * Draws a stored bitmap through the given matrix as one trace shape.
 */
package com.bellaza.infashion.publish2.component.holder.trace.pojo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;

import com.bellaza.infashion.lib.util.BitmapUtil;

public class DrawBitmap extends DrawShape {
	private Bitmap mBitmap;

	public DrawBitmap(Bitmap Bitmap, SerializablePaint paint) {
		this.mBitmap = Bitmap;
		this.paint = paint;
	}

	private DrawBitmap(Parcel in) {
		paint = (SerializablePaint) in.readSerializable();
		mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix) {
		// No Paint is passed, so the shape's paint has no effect here; the matrix alone places and
		// scales the bitmap.
		canvas.drawBitmap(mBitmap, matrix, null);
	}

	@Override
	public DrawShape clone(float scaleFactor) {
		SerializablePaint paintClone = new SerializablePaint(paint);
		paintClone.setScale(scaleFactor);
		// Only the paint is copied and scaled. The clone holds the same Bitmap object, so calling
		// clear() on either shape recycles the bitmap that both of them draw.
		return new DrawBitmap(mBitmap, paintClone);
	}

	@Override
	public void enableDraw(boolean enable) {
		this.enableDraw = enable;
	}

	@Override
	public void clear() {
		super.clear();
		if (BitmapUtil.checkBitmapValid(mBitmap)) {
			BitmapUtil.recycleBitmap(mBitmap);
		}
	}
}
