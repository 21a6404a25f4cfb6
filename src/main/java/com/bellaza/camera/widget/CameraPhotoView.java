/*
 * Draws one bitmap scaled into drawRect, a rectangle that BitmapUtil.adjustBitmapDrawRect computes
 * from this view and the bitmap. setPhotoBitmap stores a valid bitmap, resets the fit state and
 * tries to fit it at once. If that attempt returns Float.MIN_VALUE, fitted stays false and onDraw
 * tries again before each draw until it succeeds. clearPhotoBitmap recycles the bitmap and resets
 * the same state, which leaves nothing to draw.
 */
package com.bellaza.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.lib.util.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPhotoView extends View{

	public static ChangeQuickRedirect changeQuickRedirect;
	private Bitmap photoBitmap;
	/**
	 * True once drawRect holds the layout for the current bitmap; set and clear reset it so that
	 * the rectangle is computed again.
	 */
	private boolean fitted = false;
	/**
	 * The scale factor from the last successful fit; it goes back to 1 whenever the bitmap
	 * changes.
	 */
	private float scale = 1;
	private Rect drawRect = new Rect();
	/**
	 * Enables anti-aliasing and bitmap filtering while drawing, which smooths the scaled image.
	 */
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	
	public CameraPhotoView(Context context) {
		super(context);
	}
	
	public CameraPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Bitmap getPhotoBitmap() {
		return photoBitmap;
	}

	/**
	 * 设置显示的图片
	 * 
	 * @param bitmap
	 */
	public void setPhotoBitmap(Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect,false, 3489, new Class[]{Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 3489, new Class[]{Bitmap.class}, void.class);
        } else if(BitmapUtil.checkBitmapValid(bitmap)){
			photoBitmap = bitmap;
			fitted = false;
			scale = 1;
			fitBitmap();
			// postInvalidate, unlike invalidate, may be called from a thread other than the UI
			// thread.
			postInvalidate();
        }
	}
	
	/**
	 * 清空图片
	 */
	public void clearPhotoBitmap() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3490, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3490, new Class[0], void.class);
        } else {
			// The bitmap is recycled here, so a caller must not keep using one it passed in or got
			// from getPhotoBitmap.
			BitmapUtil.recycleBitmap(photoBitmap);
			photoBitmap = null;
			fitted = false;
			scale = 1;
			drawRect.setEmpty();
        }
	}
	
	private void fitBitmap() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3491, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3491, new Class[0], void.class);
        } else {
			if (!fitted && BitmapUtil.checkBitmapValid(photoBitmap) && drawRect != null) {
				float scale = BitmapUtil.adjustBitmapDrawRect(this, photoBitmap, drawRect);
				// Float.MIN_VALUE marks a failed fit; fitted stays false so the next onDraw
				// retries.
				if (scale != Float.MIN_VALUE) {
					fitted = true;
					this.scale = scale;
				}
            }
        }
	}
	
	private void ensureFitted() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3492, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3492, new Class[0], void.class);
        } else if (!fitted) {
			fitBitmap();
        }
	}
	
	private void drawPhoto(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect,false, 3493, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3493, new Class[]{Canvas.class}, void.class);
        } else if (BitmapUtil.checkBitmapValid(photoBitmap) && drawRect != null) {
			Bitmap bmp = photoBitmap;
			if (BitmapUtil.checkBitmapValid(bmp)) {
				canvas.setDrawFilter(drawFilter);
				canvas.drawBitmap(bmp, null, drawRect, null);
			}
        }
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect,false, 3494, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3494, new Class[]{Canvas.class}, void.class);
        } else {
			// Fitting must happen before drawing, because drawRect is empty until a fit succeeds.
			ensureFitted();
			drawPhoto(canvas);
        }
	}
}
