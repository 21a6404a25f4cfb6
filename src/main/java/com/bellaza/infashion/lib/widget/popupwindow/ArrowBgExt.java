/*
 * Draws a filled, anti-aliased rounded rectangle with a triangular arrow on one side chosen by
 * arrowPos, for use as a popup background. The constructor stores the geometry and the fill color.
 * Each draw call resets a single Path, picks one of four outline branches, builds it from the
 * current bounds and fills it. The arrow side of the body is inset by arrowHeight, so the tip
 * reaches the edge of the bounds. The color is fixed at construction because its setter is
 * private.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆角气泡背景，可其中一个边用三角处理
 *         arrowPos: 1 左, 2 下, 3 右, 其它 上
 */
public class ArrowBgExt extends Drawable {
	/**
	 * Static redirect hook that PatchProxy checks at the start of each instrumented method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private Paint mPaint;
	private Path mPath;
	/**
	 * Defaults to 0. Like any value other than 1, 2 or 3, 0 puts the arrow on top.
	 */
	private int arrowPos = 0;
	private float radius;
	/**
	 * For top and bottom arrows this is the tip's distance from the right edge; for left and right
	 * arrows it is the tip's distance from the top edge.
	 */
	private float arrowCenterX;
	private float arrowWidth;
	private float arrowHeight;


	public ArrowBgExt(float radius, float arrowCenterX, float arrowWidth, float arrowHeight, int color, int arrowPos) {
		this.radius = radius;
		this.arrowCenterX = arrowCenterX;
		this.arrowWidth = arrowWidth;
		this.arrowHeight = arrowHeight;
		this.arrowPos = arrowPos;
		mPath = new Path();
		mPaint = new Paint();
		// The color goes through setPaintColor so the redirect hook also covers it; mPaint must
		// already exist when this runs.
		setPaintColor(color);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}


	@Override
	public void draw(Canvas canvas) {
		// When PatchProxy reports a redirect for method id 13698, the call is dispatched there and
		// none of the branches below run.
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13698, new Class[]{Canvas.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13698, new Class[]{Canvas.class}, void.class);
		} else {
			Rect bounds = getBounds();
			mPath.reset();
			if (arrowPos == 1) {
				// Left arrow: the body spans x from arrowHeight to the width. Example: arrowHeight
				// 10, arrowCenterX 40 and arrowWidth 20 put the base at x=10, running from y=50 up
				// to y=30, with the tip at (0, 40).
				mPath.moveTo(radius + arrowHeight, 0);
				mPath.lineTo(bounds.width() - radius, 0);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, 0, bounds.width(), radius * 2), -90, 90);
				mPath.lineTo(bounds.width(), bounds.height() - radius);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, bounds.height() - radius * 2, bounds.width(), bounds.height()), 0, 90);
				mPath.lineTo(radius + arrowHeight, bounds.height());
				mPath.arcTo(new RectF(arrowHeight, bounds.height() - radius * 2, (radius * 2 + arrowHeight), bounds.height()), 0, 180);
				mPath.lineTo(arrowHeight, arrowCenterX + arrowWidth / 2);
				mPath.lineTo(0, arrowCenterX);
				mPath.lineTo(arrowHeight, arrowCenterX - arrowWidth / 2);
				mPath.lineTo(arrowHeight, radius);
				mPath.arcTo(new RectF(arrowHeight, 0, (radius * 2 + arrowHeight), (radius * 2)), 180, 270);
				mPath.close();
				canvas.drawPath(mPath, mPaint);
			} else if (arrowPos == 2) {
				// Bottom arrow: the body spans y from 0 to height - arrowHeight, and the tip sits
				// on the bottom edge at x = width - arrowCenterX.
				mPath.moveTo(radius, 0);
				mPath.lineTo(bounds.width() - radius, 0);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, 0, bounds.width(), radius * 2), -90, 90);
				mPath.lineTo(bounds.width(), bounds.height() - radius - arrowHeight);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, bounds.height() - radius * 2 - arrowHeight, bounds.width(), bounds.height() - arrowHeight), 0, 90);
				// Traced right to left: width 200, height 100, arrowCenterX 30, arrowWidth 20 and
				// arrowHeight 10 give a base from x=180 to x=160 at y=90 and a tip at (170, 100).
				mPath.lineTo(bounds.width() - (arrowCenterX - arrowWidth / 2), bounds.height() - arrowHeight);
				mPath.lineTo(bounds.width() - arrowCenterX, bounds.height());
				mPath.lineTo(bounds.width() - (arrowCenterX + arrowWidth / 2), bounds.height() - arrowHeight);
				mPath.lineTo(radius, bounds.height() - arrowHeight);
				mPath.arcTo(new RectF(0, bounds.height() - radius * 2 - arrowHeight, radius * 2, bounds.height() - arrowHeight), 0, 180);
				mPath.moveTo(0, bounds.height() - arrowHeight - radius);
				mPath.lineTo(0, radius);
				mPath.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 270);
				mPath.close();
				canvas.drawPath(mPath, mPaint);
			} else if (arrowPos == 3) {
				// Right arrow: the body spans x from 0 to width - arrowHeight. The tip is at
				// (width, arrowCenterX), and the base is traced from top to bottom on the inset
				// edge.
				mPath.moveTo(radius, 0);
				mPath.lineTo(bounds.width() - arrowHeight - radius, 0);
				mPath.arcTo(new RectF(bounds.width() - radius * 2 - arrowHeight, 0, bounds.width() - arrowHeight, radius * 2), -90, 90);
				mPath.lineTo(bounds.width() - arrowHeight, arrowCenterX - arrowWidth / 2);
				mPath.lineTo(bounds.width(), arrowCenterX);
				mPath.lineTo(bounds.width() - arrowHeight, arrowCenterX + arrowWidth / 2);
				mPath.lineTo(bounds.width() - arrowHeight, bounds.height() - radius);
				mPath.arcTo(new RectF(bounds.width() - radius * 2 - arrowHeight, bounds.height() - radius * 2, bounds.width() - arrowHeight, bounds.height()), 0, 90);
				mPath.lineTo(radius, bounds.height());
				mPath.arcTo(new RectF(0, bounds.height() - radius * 2, radius * 2, bounds.height()), 0, 180);
				mPath.lineTo(0, radius);
				mPath.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 270);
				mPath.close();
				canvas.drawPath(mPath, mPaint);
			} else {
				// Top arrow, the default: the same outline as ArrowBg, with the body running from
				// y = arrowHeight down to the bottom and the tip on the top edge at x = width -
				// arrowCenterX.
				mPath.moveTo(radius, arrowHeight);
				mPath.lineTo(bounds.width() - (arrowCenterX + arrowWidth / 2), arrowHeight);
				mPath.lineTo(bounds.width() - arrowCenterX, 0);
				mPath.lineTo(bounds.width() - (arrowCenterX - arrowWidth / 2), arrowHeight);
				mPath.lineTo(bounds.width() - radius, arrowHeight);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, arrowHeight, bounds.width(), (radius * 2 + arrowHeight)), -90, 90);
				mPath.lineTo(bounds.width(), bounds.height() - radius);
				mPath.arcTo(new RectF(bounds.width() - radius * 2, bounds.height() - radius * 2, bounds.width(), bounds.height()), 0, 90);
				mPath.lineTo(radius, bounds.height());
				mPath.arcTo(new RectF(0, bounds.height() - radius * 2, radius * 2, bounds.height()), 0, 180);
				mPath.lineTo(0, radius + arrowHeight);
				mPath.arcTo(new RectF(0, arrowHeight, radius * 2, (radius * 2 + arrowHeight)), 180, 270);
				mPath.close();
				canvas.drawPath(mPath, mPaint);
			}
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
		// Reported as translucent because the corners and the strip beside the arrow are left
		// unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * Private and called only from the constructor, so the fill color cannot change after
	 * construction.
	 */
	private void setPaintColor(int color) {
		if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13699, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13699, new Class[]{int.class}, void.class);
		} else {
			mPaint.setColor(color);
		}
	}
}
