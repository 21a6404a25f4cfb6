/*
 * Circular progress indicator drawn in three layers: a filled disc, a full background ring, and a
 * progress sweep that starts at the top. The sweep is kept in degrees in progress.
 * onProgressUpdate sets it from a fraction between 0 and 1, and reset and stopAndResetProgress set
 * it back to zero. The Config passed to setProgressStyle decides the look and must be set before
 * the first draw. Updates call postInvalidate, so they may come from any thread.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SlideProgressView extends View {

	/**
	 * TYPE_ARC draws progress as a stroked arc; TYPE_FAN draws it as a filled pie slice from the
	 * centre.
	 */
	public static final int TYPE_ARC = 0;
	public static final int TYPE_FAN = 1;

	public static ChangeQuickRedirect changeQuickRedirect;

	private Paint paint;

	private RectF arcRect = new RectF();

	/**
	 * Cancelled on stop and on detach whenever it is set.
	 */
	private CountDownTimer timer;

	public static class Config {
		public int type = TYPE_ARC;
		public int color;
		public int width; //px

		/**
		 * When true, fixed translucent white colors replace bkgColor and ringColor; color is used
		 * in both cases.
		 */
		public boolean isDefault = true;
		public int bkgColor;
		public int ringColor;
	}

	public SlideProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public SlideProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3368, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3368, new Class[0], Void.TYPE);
		} else{
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
	}

	private Config style;
	/**
	 * Sweep angle in degrees, 0 to 360 for fractions 0 to 1; it is package-visible so the timer
	 * can add to it.
	 */
	float progress = 0f;

	public void setProgressStyle(Config config) {
		// Stored by reference, so later changes to the config's fields show on the next draw.
		this.style = config;
	}

	/**
	 * Only clears the value; no redraw is asked for, so the old sweep stays on screen until the
	 * next invalidate.
	 */
	public void reset() {
		progress = 0f;
	}

	public void startProgress(final long total) {
		if (PatchProxy.isSupport(new Object[]{new Long(total)}, this, changeQuickRedirect ,false, 3370, new Class[]{Long.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Long(total)}, this, changeQuickRedirect ,false, 3370, new Class[]{Long.TYPE}, Void.TYPE);
		} else{
			// Starting a run clears the sweep without redrawing.
			reset();
		}
	}

	public void onProgressUpdate(float percent) {
		if (PatchProxy.isSupport(new Object[]{new Float(percent)}, this, changeQuickRedirect ,false, 3371, new Class[]{Float.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Float(percent)}, this, changeQuickRedirect ,false, 3371, new Class[]{Float.TYPE}, Void.TYPE);
		} else{
			// For example, percent 0.5 gives 180 degrees, half the ring; values are not clamped,
			// so anything above 1 asks for more than a full circle.
			progress = percent * 360f;
			postInvalidate();
		}
	}

	public void stopAndResetProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3372, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3372, new Class[0], Void.TYPE);
		} else{
			// timer may never have been set, hence the null check.
			if (timer != null) {
				timer.cancel();
			}
			progress = 0f;
			reset();
			postInvalidate();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3373, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3373, new Class[0], Void.TYPE);
		} else{
			super.onDetachedFromWindow();
			// Cancelling on detach stops ticks from changing a view that is no longer on screen.
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect ,false, 3374, new Class[]{Canvas.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect ,false, 3374, new Class[]{Canvas.class}, Void.TYPE);
			// The early return makes the patched draw replace the drawing below rather than run
			// before it.
			return;
		}
		//draw background
		if (style.isDefault) {
			paint.setColor(0x33FFFFFF);
		} else {
			paint.setColor(style.bkgColor);
		}
		paint.setStrokeWidth(0f);
		paint.setStyle(Paint.Style.FILL);
		// The disc is inset by half the stroke width, which is where the rings' outer edge falls;
		// with width 6, the disc is inset 3 px and the ring stroke covers 3 to 9 px in from the
		// edge.
		int w = style.width / 2;
		arcRect.set(w, w, getWidth() - w, getHeight() - w);
		canvas.save();
		canvas.drawArc(arcRect, 0f, 360f, false, paint);
		canvas.restore();

		//draw bkg ring
		if (style.isDefault) {
			paint.setColor(0x4CFFFFFF);
		} else {
			paint.setColor(style.ringColor);
		}
		paint.setStrokeWidth(style.width);
		paint.setStyle(Paint.Style.STROKE);
		// Rings are inset by the full stroke width, and the stroke is centred on the rect, so it
		// covers from width/2 to 3*width/2 in from the edge.
		w = style.width;
		arcRect.set(w, w, getWidth() - w, getHeight() - w);
		canvas.save();
		canvas.drawArc(arcRect, 0f, 360f, false, paint);
		canvas.restore();

		//draw progress
		if (style.type == TYPE_ARC) {
			paint.setColor(style.color);
			paint.setStrokeWidth(style.width);
			paint.setStyle(Paint.Style.STROKE);
			w = style.width;
			arcRect.set(w, w, getWidth() - w, getHeight() - w);
			canvas.save();
			// A start angle of 270 degrees puts zero progress at the top, and positive sweeps run
			// clockwise.
			canvas.drawArc(arcRect, 270f, progress, false, paint);
			canvas.restore();
		} else if (style.type == TYPE_FAN) {
			paint.setColor(style.color);
			paint.setStrokeWidth(style.width);
			paint.setStyle(Paint.Style.FILL);
			w = style.width;
			arcRect.set(w, w, getWidth() - w, getHeight() - w);
			canvas.save();
			// useCenter closes the arc through the centre, giving a filled pie slice; the stroke
			// width has no effect with the FILL style.
			canvas.drawArc(arcRect, 270f, progress, true, paint);
			canvas.restore();
		}
	}
}
