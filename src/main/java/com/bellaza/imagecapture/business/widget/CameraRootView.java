/*
 * Overlays a captured bitmap animation on top of the camera views in two stages, both advanced
 * from dispatchDraw, which calls invalidate each frame until they finish. startAnimation stores
 * the bitmap and parameters and starts a 400 ms Scroller that shrinks the bitmap from screen size
 * toward the destination size, centered in the view. When that stage ends, startPending triggers
 * the second stage on AnimationUtils, which moves a destWidth by destHeight window that shows a
 * center crop of the bitmap. After both stages, endRunnable runs once on the drawing thread and is
 * cleared. setDestSize must come before startAnimation, since both stages read the destination
 * size.
 */
package com.bellaza.imagecapture.business.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bellaza.imagecapture.utils.AnimationUtils;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.common.base.animation.interpolator.Quart;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraRootView extends RelativeLayout
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private AnimationUtils animationUtils = null;
	private Scroller scroller = null;
	private Bitmap bitmap = null;
	private boolean startPending = false;
	private int startX;
	private int startY;
	private int offsetX;
	private int offsetY;
	private int sizeW;
	private int sizeH;
	/**
	 * A default 10x10 destination applies until setDestSize is called.
	 */
	private int destWidth = 10;
	private int destHeight = 10;
	private Rect destRect = new Rect();
	private Runnable endRunnable;

	public CameraRootView(Context context)
	{
		super(context);
		init();
	}

	public CameraRootView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public CameraRootView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5450, new Class[0], Void.TYPE);
			return;
		}

		animationUtils = new AnimationUtils(getContext(), 0, 0, 0, 0, 30);
		scroller = new Scroller(getContext(), Quart.INOUT);
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5451, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5451, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}

		super.dispatchDraw(canvas);
		// computeScrollOffset advances the Scroller even when the bitmap is null or recycled, so
		// the first stage still ends after 400 ms without drawing anything.
		if (scroller.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
			// The scroller runs from screen size down to the destination size, and halving gives
			// the drawn size: a 1080-wide screen starts at 540 and ends at destWidth / 2.
			int currentX = scroller.getCurrX() / 2;
			int currentY = scroller.getCurrY() / 2;
			float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
			// The width is currentX, centered horizontally; the height is currentX times the
			// bitmap's aspect ratio. In a 1080-wide view with currentX = 540, the rectangle runs
			// from 270 to 810, and the top edge comes from currentY.
			destRect.set((getWidth() - currentX) / 2, (getHeight() - currentY) / 2, (getWidth() - currentX) / 2 + currentX, (int) (currentX * ratio) + (getHeight() - currentY) / 2);

			canvas.drawBitmap(bitmap, null, destRect, null);
			invalidate();
		} else if (startPending) {

			// Starts the second stage only after the Scroller has finished, so the two stages
			// never draw in the same frame.
			animationUtils.startAnimation(startX, startY, offsetX, offsetY, sizeW, sizeH);
			startPending = false;
			invalidate();
		}

		if (animationUtils.computeScrollOffset() && bitmap != null && !bitmap.isRecycled()) {
			int currentX = animationUtils.getCurrentX();
			int currentY = animationUtils.getCurrentY();
			// The bitmap's height when scaled to destWidth. For a 1000x1500 bitmap, destWidth 100
			// and destHeight 100, temp = 150, so destRect runs from currentY - 25 to currentY +
			// 125.
			int temp = destWidth * bitmap.getHeight() / bitmap.getWidth();

			destRect.set(currentX, currentY - (temp - destHeight) / 2, currentX + destWidth, currentY + temp - (temp - destHeight) / 2);

			Rect displayRect = new Rect(destRect);
			// Clipping to currentY through currentY + destHeight shows only the middle destHeight
			// rows, which is the middle 100 of those 150 rows in the example.
			displayRect.top = currentY;
			displayRect.bottom = currentY + destHeight;

			canvas.save();
			canvas.clipRect(displayRect);
			canvas.drawBitmap(bitmap, null, destRect, null);
			canvas.restore();
			invalidate();
		} else if (!startPending && endRunnable != null) {
			endRunnable.run();
			endRunnable = null;
		}
	}

	public void setDestSize(int destWidth, int destHeight)
	{
		this.destWidth = destWidth;
		this.destHeight = destHeight;
	}

	public void startAnimation(int startX, int startY, int offsetX, int offsetY, int sizeW, int sizeH, Bitmap bitmap, Runnable endRunnable)
	{
		if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(offsetX), new Integer(offsetY), new Integer(sizeW), new Integer(sizeH), bitmap, endRunnable}, this, changeQuickRedirect, false, 5452, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(offsetX), new Integer(offsetY), new Integer(sizeW), new Integer(sizeH), bitmap, endRunnable}, this, changeQuickRedirect, false, 5452, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Runnable.class}, Void.TYPE);
			return;
		}

		this.bitmap = bitmap;
		startPending = true;
		this.endRunnable = endRunnable;
		// Shifts the start point by half the destination size, so the moving window is centered on
		// the given coordinates.
		this.startX = startX - destWidth / 2;
		this.startY = startY - destHeight / 2;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.sizeH = sizeH;
		this.sizeW = sizeW;
		// The Scroller's position moves from the screen size to the destination size over 400 ms.
		scroller.startScroll(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), destWidth - DisplayUtil.getScreenWidth(), destHeight - DisplayUtil.getScreenHeight(), 400);
		invalidate();
	}
}
