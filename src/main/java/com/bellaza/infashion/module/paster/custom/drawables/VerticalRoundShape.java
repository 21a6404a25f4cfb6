/*
 * Draws a filled, anti-aliased horizontal pill: straight top and bottom edges joined by half
 * circles whose radius is half the bounds height. The path is reset and rebuilt on every draw.
 */
package com.bellaza.infashion.module.paster.custom.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class VerticalRoundShape extends Drawable {

	private Paint mPaint;
	private Path mPath;
	
	public VerticalRoundShape(){
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Red until setColor replaces it.
        mPaint.setColor(0xFFFF0000);
        
        mPath = new Path();
	}
	
	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();
		// For 100x40 bounds h is 20: the top edge runs from x 20 to 80, the right cap sweeps 180°
		// in (60,0,100,40) and the left cap sweeps 180° in (0,0,40,40).
		int h = (int) (rect.height() / 2F);
        mPath.reset();
        mPath.moveTo(h, 0);
        mPath.lineTo(rect.width() - h, 0);
        mPath.arcTo(new RectF(rect.width() - h * 2, 0, rect.width(), rect.height()), -90, 180);
        mPath.lineTo(h, rect.height());
        mPath.arcTo(new RectF(0, 0, h * 2, rect.height()), 90, 180);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// Invalidates so the new alpha shows on the next draw.
		mPaint.setAlpha(alpha);
        invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return 0;
	}
	
	public void setColor(int color) {
		// Invalidates so the new color shows on the next draw.
		mPaint.setColor(color);
        invalidateSelf();
	}

}
