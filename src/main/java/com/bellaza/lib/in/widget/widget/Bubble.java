/*
 * Draws a speech-bubble shape: a rounded rectangle filled with one anti-aliased colour, with a
 * triangular arrow on its bottom or top edge. draw reads the current bounds and passes them to
 * drawArrow, which picks drawBottomArrow or drawTopArrow from direction. Each of those rebuilds
 * the shared path from scratch and fills it with the shared paint. The arrow's height is carved
 * out of the bounds rather than added to them. setAlpha and setColorFilter change that same paint,
 * so their effect shows from the next draw.
 */
package com.bellaza.lib.in.widget.widget;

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

public class Bubble extends Drawable {
	/**
	 * When set and PatchProxy supports a method's numeric id, each guarded method hands its
	 * arguments to accessDispatch and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Radius, arrow width and arrow height go straight into path coordinates, so they act as
	 * pixels; the constructor does no dp conversion.
	 */
	private float cornerRadius;
	private float arrowRatio;
	private float arrowWidth;
	private float arrowHeight;
	private int color;
	/**
	 * Only these two values draw anything; any other direction leaves the canvas untouched.
	 */
	public static int DIRECTION_TOP = 1;
	public static int DIRECTION_BOTTOM = 3;

	/**
	 * Reused by both arrow variants; path is reset at the start of every draw, so it keeps no
	 * shape between calls.
	 */
	private Paint paint = new Paint();
	private Path path = new Path();

	/**
	 * Overwritten with width × (1 − arrowRatio) on every draw; it is NaN only until the first
	 * draw.
	 */
	private float arrowX = Float.NaN;

	/**
	 * @param cornerRadiusDp 边角的半径
	 * @param arrowRatio anchor在Bubble所在view里面的x轴百分比（值必须为:0~1的float）
	 * @param arrowWidthDp 箭头的宽度
	 * @param arrowHeightDp 箭头的高度
	 * @param direction 箭头的上下方向
	 * @param color 填充颜色
	 */
	public Bubble(float cornerRadiusDp, float arrowRatio, float arrowWidthDp, float arrowHeightDp, int direction, int color) {
		this.cornerRadius = cornerRadiusDp;
		this.arrowRatio = arrowRatio;
		this.arrowWidth = arrowWidthDp;
		this.arrowHeight = arrowHeightDp;
		this.direction = direction;
		this.color = color;

		paint.setColor(this.color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	/**
	 * @param canvas The canvas to draw into
	 */
	@Override
	public void draw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 25051, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 25051, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		// Only the width and height of the bounds are used, because the path is built from (0,0);
		// a bounds offset does not shift the shape.
		Rect bounds = getBounds();
		drawArrow(bounds, direction, canvas);
	}

	private int direction;

	private void drawBottomArrow(Rect bounds, Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{bounds, canvas}, this, changeQuickRedirect, false, 25052, new Class[]{Rect.class, Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bounds, canvas}, this, changeQuickRedirect, false, 25052, new Class[]{Rect.class, Canvas.class}, Void.TYPE);
			return;
		}
		// The tip lands at width − arrowX, which is width × arrowRatio. With width 200, ratio 0.25
		// and arrowWidth 20, arrowX is 150, the tip is at x 50 and the base runs from 40 to 60.
		arrowX = bounds.width() * (1 - arrowRatio);

		// Clearing is needed because the path object is reused; without it, outlines from earlier
		// draws would stay in the path.
		path.reset();
		path.moveTo(cornerRadius, 0);

		path.lineTo(bounds.width() - cornerRadius, 0);
		path.arcTo(new RectF(bounds.width() - 2 * cornerRadius, 0, bounds.width(), 2 * cornerRadius), -90, 90);

		// The body stops arrowHeight above the bottom edge, which leaves that strip for the arrow.
		path.lineTo(bounds.width(), bounds.height() - cornerRadius - arrowHeight);
		path.arcTo(new RectF(bounds.width() - 2 * cornerRadius, bounds.height() - 2 * cornerRadius - arrowHeight, bounds.width(), bounds.height() - arrowHeight), 0, 90);

		// Traced right to left along the bottom: the base's right end, then the tip on the bottom
		// edge, then the base's left end.
		path.lineTo(bounds.width() - (arrowX - arrowWidth / 2), bounds.height() - arrowHeight);
		path.lineTo(bounds.width() - arrowX, bounds.height());
		path.lineTo(bounds.width() - (arrowX + arrowWidth / 2), bounds.height() - arrowHeight);

		path.lineTo(cornerRadius, bounds.height() - arrowHeight);
		path.arcTo(new RectF(0, bounds.height() - 2 * cornerRadius - arrowHeight, cornerRadius * 2, bounds.height() - arrowHeight), 0, 180);

		path.moveTo(0, bounds.height() - arrowHeight - cornerRadius);
		path.lineTo(0, cornerRadius);
		path.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), 180, 270);
		path.close();

		canvas.drawPath(path, paint);
	}

	private void drawTopArrow(Rect bounds, Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{bounds, canvas}, this, changeQuickRedirect, false, 25053, new Class[]{Rect.class, Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bounds, canvas}, this, changeQuickRedirect, false, 25053, new Class[]{Rect.class, Canvas.class}, Void.TYPE);
			return;
		}
		// The tip has the same x as in the bottom variant; here it touches y 0 and the body starts
		// arrowHeight lower.
		arrowX = bounds.width() * (1 - arrowRatio);

		path.reset();
		path.moveTo(cornerRadius, arrowHeight);

		// Traced left to right along the top: the base's left end, then the tip at y 0, then the
		// base's right end.
		path.lineTo(bounds.width() - (arrowX + arrowWidth / 2), arrowHeight);
		path.lineTo(bounds.width() - arrowX, 0);
		path.lineTo(bounds.width() - (arrowX - arrowWidth / 2), arrowHeight);

		path.lineTo(bounds.width() - cornerRadius, arrowHeight);
		path.arcTo(new RectF(bounds.width() - 2 * cornerRadius, arrowHeight, bounds.width(), 2 * cornerRadius + arrowHeight), -90, 90);

		path.lineTo(bounds.width(), bounds.height() - cornerRadius);
		path.arcTo(new RectF(bounds.width() - 2 * cornerRadius, bounds.height() - 2 * cornerRadius, bounds.width(), bounds.height()), 0, 90);

		path.lineTo(cornerRadius, bounds.height());
		path.arcTo(new RectF(0, bounds.height() - 2 * cornerRadius, cornerRadius * 2, bounds.height()), 0, 180);

		path.lineTo(0, cornerRadius + arrowHeight);
		path.arcTo(new RectF(0, arrowHeight, cornerRadius * 2, 2 * cornerRadius + arrowHeight), 180, 270);
		path.close();

		canvas.drawPath(path, paint);
	}

	private void drawArrow(Rect bounds, int direction, Canvas c) {
		if (PatchProxy.isSupport(new Object[]{bounds, new Integer(direction), c}, this, changeQuickRedirect, false, 25054, new Class[]{Rect.class, Integer.TYPE, Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bounds, new Integer(direction), c}, this, changeQuickRedirect, false, 25054, new Class[]{Rect.class, Integer.TYPE, Canvas.class}, Void.TYPE);
			return;
		}
		// A direction other than DIRECTION_BOTTOM or DIRECTION_TOP matches neither branch, so
		// nothing is drawn.
		if (direction == DIRECTION_BOTTOM) {
			drawBottomArrow(bounds, c);
		} else if (direction == DIRECTION_TOP) {
			drawTopArrow(bounds, c);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 25055, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 25055, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Changes the shared paint, so the new alpha applies from the next draw.
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (PatchProxy.isSupport(new Object[]{cf}, this, changeQuickRedirect, false, 25056, new Class[]{ColorFilter.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{cf}, this, changeQuickRedirect, false, 25056, new Class[]{ColorFilter.class}, Void.TYPE);
			return;
		}
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// The corners and the area beside the arrow stay transparent, so the result is reported as
		// translucent.
		return PixelFormat.TRANSLUCENT;
	}
}
