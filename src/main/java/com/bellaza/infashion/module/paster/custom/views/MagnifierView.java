/*
 * Shows a magnified window of the photo with the mask tinted red on top, plus the brush circle,
 * but only while a finger is down. CutoutView feeds it the source window through setRect, the
 * circle position through setCircle and touch state through setTouchUp, and shares the same bitmap
 * objects.
 */
package com.bellaza.infashion.module.paster.custom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 放大镜
 *
 */
public class MagnifierView extends View {
	
	public Rect mRectBefore;
	
	public Rect mRectAfter;
	
	/** 底片 */
	public Bitmap mBitmapOrigin;	
	/** 蒙版 */
	public Bitmap mBitmapCover;
	/** 画笔 */
	public Paint mPaint;
	/** 圆圈画笔 */
	public Paint paintCircle;
	/** 是否处于touch_up状态 */
	public boolean mIsTouchUp = true;
	
	private float mCenterX;
	private float mCenterY;
	/**
	 * Circle centre and radius in this view's own pixels; they take effect on the next redraw.
	 */
	private float mRadiusCircle;

	/**
	 * The size arguments are ignored.
	 */
	public MagnifierView(Context context, int measuredWidth, int measuredHeight) {
		super(context);
		setFocusable(true);
	}
	
	public MagnifierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}
	
	/******************* 和CutoutView交互-需要接口 *******************/
    /**
     * 设置底片和蒙版，并初始化画笔
     *
     * @param origin
     * @param cover
     */
	public void setMagnifier(Bitmap origin, Bitmap cover){
		this.mBitmapOrigin = origin;
		this.mBitmapCover = cover;
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		// Applied to the ALPHA_8 cover, this colour gives the same red tint as the main view.
		mPaint.setAlpha(120);
		mPaint.setAntiAlias(true);
		paintCircle = new Paint();
		paintCircle.setAntiAlias(true);
		paintCircle.setStrokeWidth(2);
		paintCircle.setColor(Color.WHITE);
		paintCircle.setStyle(Paint.Style.STROKE);
	}
	
	/***
	 * 设置放大镜区域
	 * @param rect
	 */
	public void setRect(Rect rect ,boolean isTouchUp){
		this.mRectBefore = rect;
		this.mIsTouchUp = isTouchUp;
		invalidate();
	}
	
	/***
	 * 设置圆圈的位置和半径
	 * @param x
	 * @param y
	 * @param radius
	 */
	public void setCircle(float x,float y ,float radius){
		this.mCenterX = x;
		this.mCenterY = y;
		this.mRadiusCircle = radius;
	}
	
	public void setTouchUp(boolean isTouchUp){
		this.mIsTouchUp = isTouchUp;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(mIsTouchUp) return;
		if (null == mBitmapOrigin || null == mBitmapCover || null == mRectBefore) return;
		// The target rectangle is set once from the size at first draw and is never updated.
		if(mRectAfter == null){
			mRectAfter = new Rect();
			mRectAfter.left = 0;
			mRectAfter.top = 0;
			mRectAfter.right = this.getWidth();
			mRectAfter.bottom = this.getHeight();
		}
		// If any of the three draws throws, the exception is caught and the frame keeps whatever
		// was drawn before it.
		try{
			canvas.drawBitmap(mBitmapOrigin, mRectBefore, mRectAfter, null);
			canvas.drawBitmap(mBitmapCover, mRectBefore, mRectAfter, mPaint);
			canvas.drawCircle(mCenterX, mCenterY, mRadiusCircle, paintCircle);
		}catch(Exception e){}
	}
}
