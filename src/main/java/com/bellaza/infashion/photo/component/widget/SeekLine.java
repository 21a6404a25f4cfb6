/*
 * Draws a horizontal progress line. The whole view is filled with a translucent track, and a solid
 * bar is then drawn from the left edge, as wide as progress / max of the view width. setMax and
 * setProgress update the state and schedule a redraw with postInvalidate.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.lib.in.widget.util.MathUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Thin progress line: a translucent track with the filled part drawn over it.
 */

public class SeekLine extends View {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * width and height come only from onSizeChanged. They are 0 until the first layout, so nothing
	 * visible is drawn before then.
	 */
	private int width, height, mMax, mProgress;
	private Paint mPaintDst;
	private Paint mPaintSrc;

	public SeekLine(Context context) {
		this(context, null);
	}

	public SeekLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16745, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16745, new Class[0], void.class);
		}else {
			// Defaults: max 100 and progress 0, so the bar starts empty.
			mMax = 100;
			mProgress = 0;

			mPaintDst = new Paint();
			mPaintDst.setAntiAlias(true);
			mPaintDst.setStyle(Paint.Style.FILL);
			mPaintDst.setColor(Color.parseColor("#40000000"));

			mPaintSrc = new Paint();
			mPaintSrc.setStyle(Paint.Style.FILL);
			mPaintSrc.setColor(Color.parseColor("#FFFF4338"));
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16746, new Class[]{Canvas.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16746, new Class[]{Canvas.class}, void.class);
		}else {
			// The track is drawn first so that the progress bar painted second lies over it.
			canvas.drawRect(0, 0, width, height, mPaintDst);
			canvas.drawRect(0, 0, compatWidth(), height, mPaintSrc);
		}
	}

	/**
	 * The division uses integers before the float is returned. For example, width 300, progress 25
	 * and max 100 give 7500 / 100 = 75, and any fraction is dropped. A max of 0 returns 0 rather
	 * than dividing.
	 */
	private float compatWidth() {
		if (mMax == 0) {
			return 0;
		}
		return width * mProgress / mMax;
	}


	public void setMax(int max) {
		if (PatchProxy.isSupport(new Object[]{max}, this, changeQuickRedirect, false, 16747, new Class[]{int.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{max}, this, changeQuickRedirect, false, 16747, new Class[]{int.class}, void.class);
		}else {
			// A negative max is stored as 0. An unchanged max returns without a redraw.
			if (max < 0) {
				max = 0;
			}
			if (max != mMax) {
				mMax = max;
				// postInvalidate only schedules the draw, so the progress adjustment below still
				// takes effect before onDraw runs.
				postInvalidate();

				// Progress is pulled down to the new max. For example, max 50 with progress 80
				// sets progress to 50.
				if (mProgress > mMax) {
					mProgress = mMax;
				}
			}
		}
	}


	public boolean setProgress(int progress) {
		if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 16748, new Class[]{int.class}, boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 16748, new Class[]{int.class}, boolean.class);
		}else {
			// Progress goes through MathUtil.constrain with bounds 0 and mMax before it is
			// compared. The method returns true only when the result differs from the stored
			// value, after storing it and scheduling a redraw.
			progress = MathUtil.constrain(progress, 0, mMax);
			if (progress != mProgress) {
				mProgress = progress;
				postInvalidate();
				return true;
			}
			return false;
		}
	}
}
