/*
 * Draws a thin horizontal bar: a semi-transparent black track across the full width, with a filled
 * segment from the left edge whose length is progress/max of the width. setMax and setProgress
 * keep progress within 0 to max, and request a redraw only when a stored value changes. The
 * drawing size is taken from onSizeChanged.
 */
package com.bellaza.artechsuper.areye.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.lib.in.widget.util.MathUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SeekLine extends View{

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Kept within 0 to max by setProgress and setMax; max starts at 100.
	 */
	private int progress;
	private int max;

	private Paint backgroundPaint;
	private Paint progressPaint;
	
	/**
	 * Cached from onSizeChanged. Both are 0 until the view is first sized, so nothing shows before
	 * layout.
	 */
	private int width;	
	private int height;

	public SeekLine(Context context) {
		this(context, null);
	}

	public SeekLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		if(changeQuickRedirect != null  &&  PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
				3135, new Class[]{}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3135, new Class[]{}, Void.TYPE);
			return;
		}
		max = 100;
		progress = 0;
		
		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(Color.parseColor("#40000000"));
		
		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setColor(Color.parseColor("#FFFF4338"));
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect,
				false, 3136, new Class[]{Canvas.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3136, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		// The track is drawn first and the progress drawn over it.
		canvas.drawRect(0, 0, width, height, backgroundPaint);
		canvas.drawRect(0, 0, getProgressWidth(), height, progressPaint);
	}
	
	private float getProgressWidth() {
		// Uses integer arithmetic before the float return: width 300, progress 37 and max 100 give
		// 11100 / 100 = 111 px. A max of 0 returns 0 rather than dividing.
		return max <= 0 ? 0 : width * progress / max;
	}
	
	public void setMax(int max) {
		if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{max}, this, changeQuickRedirect,
				false, 3137, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{max}, this, changeQuickRedirect, false, 3137, new Class[]{int.class}, Void.TYPE);
			return;
		}
		// Negative values become 0. When max changes, it redraws and cuts progress down to the new
		// max; an unchanged max does nothing.
		if (max < 0)
			max = 0;
		if (max != this.max) {
			this.max = max;
			postInvalidate();
			if (progress > max)
				progress = max;
		}
	}

	public boolean setProgress(int progress) {
		if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect,
				false, 3138, new Class[]{int.class}, Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 3138, new Class[]{int.class}, Boolean.TYPE);
		}
		// Clamps through MathUtil.constrain with 0 and max. It stores the result and redraws only
		// if it differs, and returns whether it changed, so setting 40 twice returns true and then
		// false.
		int temp = MathUtil.constrain(progress, 0, this.max);
		if (temp != this.progress) {
			this.progress = temp;
			postInvalidate();
			return true;
		}
		return false;
	}

}
