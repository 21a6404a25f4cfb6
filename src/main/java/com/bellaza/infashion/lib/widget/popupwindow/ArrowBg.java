/*
 * Draws a white, filled, anti-aliased rounded rectangle with an upward triangular arrow on its top
 * edge, for use as a popup background. The constructor fixes the corner radius and the arrow
 * geometry. Each draw call resets one Path, rebuilds it from the current bounds and fills it, so
 * the shape follows any size change. The body starts at y = arrowHeight, so the strip above it
 * stays transparent except for the arrow. setPaintColor changes the fill for later draws but does
 * not invalidate the drawable itself.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ArrowBg extends Drawable {
	/**
	 * Static redirect hook that PatchProxy checks at the start of each instrumented method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Paint mPaint;
	private Path mPath;
	/**
	 * Geometry in pixels: radius rounds each corner, arrowCenterX is the distance from the right
	 * edge to the arrow tip, arrowWidth is the base width, and arrowHeight is both the arrow's
	 * height and the top inset of the body.
	 */
	private float radius;
	private float arrowCenterX;
	private float arrowWidth;
	private float arrowHeight;

	public ArrowBg(float radius, float arrowCenterX, float arrowWidth, float arrowHeight) {
		this.radius = radius;
		this.arrowCenterX = arrowCenterX;
		this.arrowWidth = arrowWidth;
		this.arrowHeight = arrowHeight;
		mPath = new Path();
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#ffffffff"));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}


	@Override
	public void draw(Canvas canvas) {
		// When PatchProxy reports a redirect for method id 13696, the call is dispatched there and
		// the drawing below is skipped.
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13696, new Class[]{Canvas.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13696, new Class[]{Canvas.class}, void.class);
		} else {
			Rect bounds = getBounds();
			mPath.reset();
			// Only the width and height of the bounds are used, so the path is laid out from
			// (0,0). Example: width 200, arrowCenterX 30, arrowWidth 20 and arrowHeight 10 give a
			// base from x=160 to x=180 and a tip at (170, 0).
			mPath.moveTo(radius, arrowHeight);
			mPath.lineTo(bounds.width() - (arrowCenterX + arrowWidth / 2), arrowHeight);
			mPath.lineTo(bounds.width() - arrowCenterX, 0);
			mPath.lineTo(bounds.width() - (arrowCenterX - arrowWidth / 2), arrowHeight);
			mPath.lineTo(bounds.width() - radius, arrowHeight);
			// Each corner is an arc inside a square of side 2*radius, so these squares overlap
			// once radius exceeds half the body's width or height.
			mPath.arcTo(new RectF(bounds.width() - radius * 2, arrowHeight, bounds.width(), (radius * 2 + arrowHeight)), -90, 90);
			mPath.lineTo(bounds.width(), bounds.height() - radius);
			mPath.arcTo(new RectF(bounds.width() - radius * 2, bounds.height() - radius * 2, bounds.width(), bounds.height()), 0, 90);
			mPath.lineTo(radius, bounds.height());
			mPath.arcTo(new RectF(0, bounds.height() - radius * 2, radius * 2, bounds.height()), 90, 90);
			mPath.lineTo(0, radius + arrowHeight);
			mPath.arcTo(new RectF(0, arrowHeight, radius * 2, (radius * 2 + arrowHeight)), 180, 270);
			mPath.close();
			canvas.drawPath(mPath, mPaint);
		}
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the corners and the area beside the arrow are left
		// unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	public void setPaintColor(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13697, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13697, new Class[]{int.class}, void.class);
		} else {
			mPaint.setColor(color);
		}
	}
}
