/*
 * Draws one photo bitmap scaled into a rectangle inside the view. Setting a bitmap clears the fit
 * state and asks adjustBitmapDrawRect to compute mRect. If the view has no size yet, that returns
 * Float.MIN_VALUE and onDraw retries through preparePainting. resetTop then places the rectangle
 * vertically, using an explicit offset, a fixed margin for 3:4 and square photos, or centering,
 * and drawPhoto may widen it once before drawing.
 */
package com.bellaza.infashion.inpet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;

public class CameraPhotoView extends View {

	private Bitmap mBitmap;
	/**
	 * Set once mRect holds a fit for the current bitmap; until then every onDraw tries to fit
	 * again.
	 */
	private boolean mAdjusted = false;
	private float mAdjustedRatio = 1.0f;
	private Rect mRect = new Rect();
	private int mTopOffset = 0;
    private PaintFlagsDrawFilter mFilter = new PaintFlagsDrawFilter( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public CameraPhotoView(Context context) {
		super(context);
	}

	public CameraPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhotoBitmap(Bitmap bitmap){
	    // -1 lets resetTop choose the top itself instead of using a fixed offset.
	    mTopOffset = -1;
        if(BitmapUtil.checkBitmapValid(bitmap)){
            this.mBitmap = bitmap;
            this.mAdjusted = false;
            this.mAdjustedRatio = 1.0f;
            adjustPhotoBitmap();
            postInvalidate();
        }
	}
	public void setPhotoBitmap(Bitmap bitmap, int topOffset){
		this.mTopOffset = topOffset;
		if(BitmapUtil.checkBitmapValid(bitmap)){
			this.mBitmap = bitmap;
			this.mAdjusted = false;
			this.mAdjustedRatio = 1.0f;
			adjustPhotoBitmap();
			postInvalidate();
		}
	}
	public void clearPhotoBitmap() {
		BitmapUtil.recycleBitmap(this.mBitmap);
		this.mBitmap = null;
		this.mAdjusted = false;
		this.mAdjustedRatio = 1.0f;
		mRect.setEmpty();
	}

	private void adjustPhotoBitmap() {
		if(!mAdjusted){
			if (BitmapUtil.checkBitmapValid(this.mBitmap) && mRect != null) {
				float ratio = adjustBitmapDrawRect(this, this.mBitmap, this.mRect, mTopOffset);
				// Float.MIN_VALUE marks an unmeasured view or missing input, so mAdjusted stays
				// false and the next draw retries.
				if (ratio != Float.MIN_VALUE) {
					this.mAdjusted = true;
					this.mAdjustedRatio = ratio;
				}
			}
		}
	}

	private void preparePainting() {
		if (!this.mAdjusted) {
			adjustPhotoBitmap();
		}
	}

	private void drawPhoto(Canvas canvas) {
		if (BitmapUtil.checkBitmapValid(this.mBitmap) && mRect != null) {
			Bitmap bitmap = this.mBitmap;
			if (BitmapUtil.checkBitmapValid(bitmap)) {
                canvas.setDrawFilter( mFilter ); // 这里设置了mFilter
                try {
                    int bmpWidth = bitmap.getWidth();
                    int bmpHeight = bitmap.getHeight();
                    int rectWidth  = mRect.width();
                    int rectHeight = mRect.height();

                    int screenWidth = DisplayUtil.getScreenWidth(getContext());
                    int screenHeight = DisplayUtil.getScreenHeight(getContext());
                    // Applies only when the rect's aspect is in [0.4, 0.7), the bitmap is
                    // relatively wider than the screen, and the rect spans the full screen width
                    // but is shorter than the screen. Example: on a 1080x1920 screen with a
                    // 2160x3240 bitmap in a 1080x1620 rect, newRectWidth is 1280, left and right
                    // move out by 100, and bottom grows by 300 so the height becomes 1920. mRect
                    // changes in place and its width no longer equals the screen width, so later
                    // draws skip this branch.
                    if(rectWidth * 1.0f / rectHeight >= 0.4
                            && rectWidth * 1.0f / rectHeight < 0.7
                            && bmpWidth * 1.0f/bmpHeight > screenWidth * 1.0f/screenHeight
                            && rectWidth == screenWidth && rectHeight < screenHeight){
                        int newRectWidth = (int)(screenHeight * (rectWidth * 1.0f / rectHeight));
                        //重新计算矩形框的位置
                        int realOffset = (newRectWidth-mRect.width()) / 2;
                        mRect.left -= realOffset ;
                        mRect.right += realOffset;
                        realOffset = screenHeight  -mRect.height();
                        mRect.bottom += realOffset;
                    }
                    canvas.drawBitmap(bitmap, null, mRect, null);
                }catch (Exception e){
                    canvas.drawBitmap(bitmap, null, mRect, null);
                }

			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		preparePainting();
		drawPhoto(canvas);
	}

	/**
	 * 返回bitmap在view上的刻度,左上角为原点
	 */
	public float adjustBitmapDrawRect(View view, Bitmap bitmap, Rect outRect, int topOffset) {
		float ratio = Float.MIN_VALUE;
		if (view != null && outRect != null && BitmapUtil.checkBitmapValid(bitmap)) {
			int w  = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			if (w > 0 && h > 0) { // 已视图大小为标准
				int bw = bitmap.getWidth();
				int bh = bitmap.getHeight();

				int left = 0;
				int right = 0;
				int top = 0;
				int bottom = 0;

				 ratio = bw * 1.0f / w; // 已宽为参考标准,计算宽高缩放比例
		        float bh_ratio = bh * 1.0f / h;

		        // If either side of the bitmap exceeds the view, the side with the larger scale
		        // factor is fitted exactly. Example in a 1080x1920 view: a 2160x2880 bitmap has
		        // ratios 2 and 1.5, so its width fits and the rect is 0,0,1080,1440. A 1080x3840
		        // bitmap has ratios 1 and 2, so its height fits, the drawn width is 540, the rect
		        // is 270,0,810,1920 and 2 is returned.
		        if (Float.compare(ratio, 1.0f) > 0 || Float.compare(bh_ratio, 1.0f) > 0) {
		            if (Float.compare(ratio, bh_ratio) >= 0) {
		                // 以w为对齐标准,bw > w,即bh不一定大于h
		            	left = 0;
		                right = left + w;
		                top = 0;
		                bottom = top + (int) (bh / ratio);
		            } else {
		                // 以h为对齐标准,bh > h
		            	int _w = (int) (bw / bh_ratio);
		                left = (w - _w) / 2;
		                right = left + _w;
		                top = 0;
		                bottom = top + h;
		                ratio = bh_ratio;
		            }
		        } else {
		            // 宽高都小于或等于标准
		        	left = 0;
		        	// A bitmap no larger than the view is stretched to full width with its height
		        	// scaled by the same factor, e.g. 540x720 in a 1080-wide view gives ratio 0.5
		        	// and a height of 1440.
		        	right = left + w;
		        	top = 0;
		        	bottom = top + (int) (bh / ratio);
		        }
		        float bmpRatio = bw * 1.0f / bh;
		        outRect.set(left, top, right, bottom);
		        resetTop(view.getContext(), outRect, h, bmpRatio, topOffset);
		        LogUtil.i("TEST", "adjust view  width =" + w + ",height= " + h);
		        LogUtil.i("TEST", "adjust bmp  bwidth =" + bw + ",bheight= " + bh);
			}
		}
		return ratio;
	}

	/**
	 * Returns 50 dp for a width-to-height ratio of exactly 0.75, 100 dp for exactly 1 and 0
	 * otherwise; unlike resetTop it allows no tolerance.
	 */
	public static int getTop(Context context, int width, int height) {
		int top = 0;
		float rect = width * 1.0f / height;
		if(rect == 0.75f) {
			top = DisplayUtil.dip2px(context, 50);
		}else if(rect == 1f) {
			top = DisplayUtil.dip2px(context, 100);
		}
		return top;
	}

	private void resetTop(Context context, Rect outRect, int viewHeight, float ratioBmp, int topOffset) {
		int top = 0;
		int heightBmp = outRect.height();
		// A non-negative topOffset wins. Otherwise a bitmap aspect within 0.006 of 0.75 or 1 gets
		// a fixed 50 or 100 dp, and failing that a rect shorter than the view is centered; else
		// top is 0. The height is kept, so the rect only shifts.
		if(topOffset >= 0) {
			top = topOffset;
		}else if(Math.abs(ratioBmp - 0.75f) < 0.006f) {
			top = DisplayUtil.dip2px(context , 50);
		}else if(Math.abs(ratioBmp - 1f) < 0.006f) {
			top = DisplayUtil.dip2px(context , 100);
		}else if(heightBmp < viewHeight) {
			top = (viewHeight - heightBmp) / 2;
		}

		outRect.top = top;
		outRect.bottom = outRect.top + heightBmp;
		LogUtil.i("TEST", "resetTop heightBmp =" + heightBmp);
		LogUtil.i("TEST", "resetTop ratioBmp =" + ratioBmp);
		LogUtil.i("TEST", "resetTop top =" + top);
		LogUtil.i("TEST", "resetTop topOffset =" + topOffset);

	}
}
