/*
 * A FrameLayout that draws gray guide lines over its children inside a rectangle given through
 * setGirdRect. Whether the grid is shown is read from Settings at construction, and each change
 * through showGrid or setGridShow is written back there. dispatchDraw draws the children first and
 * then calls drawGrid, so the lines sit above the preview. The context passed to the constructors
 * must be an Activity, because setGirdRect uses it to post the redraw to the UI thread, and it may
 * therefore be called from any thread. showGrid and setGridShow call invalidate directly, so they
 * belong on the UI thread.
 */
package com.bellaza.imagecapture.business.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellaza.imagecapture.utils.Settings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPreviewLayout extends FrameLayout
{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Rect gridRect = new Rect();
	private Paint gridPaint = new Paint();
	/**
	 * Starts as the stored preference once init has run.
	 */
	private boolean gridShown = false;
	private int gridTop;
	private int gridBottom;
	/**
	 * The number of lines in each direction; 2 gives a 3x3 grid.
	 */
	private int gridCount = 2;
	private Activity activity;

	public CameraPreviewLayout(Context context)
	{
		super(context);
		// Throws ClassCastException when the context is not an Activity, for example a wrapped
		// context.
		activity = (Activity) context;
		init();
	}

	public CameraPreviewLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = (Activity) context;
		init();
	}

	public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		activity = (Activity) context;
		init();
	}

	private void init()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5443, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5443, new Class[0], Void.TYPE);
			return;
		}

		gridPaint.setColor(Color.GRAY);
		gridShown = Settings.getShowGrid(getContext());
	}

	public void showGrid()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5444, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5444, new Class[0], Void.TYPE);
			return;
		}

		// Flips the current state and saves it, so the choice holds for views created later.
		gridShown = !gridShown;
		Settings.setShowGrid(getContext(), gridShown);
		invalidate();
	}

	public void setGridShow(boolean show)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5445, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5445, new Class[]{boolean.class}, Void.TYPE);
			return;
		}

		gridShown = show;
		Settings.setShowGrid(getContext(), gridShown);
		invalidate();
	}

	public boolean gridIsShow()
	{
		return gridShown;
	}

	public void setGirdRect(int left, int top, int right, int bottom)
	{
		if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 5446, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 5446, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}

		gridRect.set(left, top, right, bottom);
		// The top and bottom edges are also kept separately for getGridTop and getGridBottom.
		gridTop = top;
		gridBottom = bottom;
		// Posting invalidate to the UI thread lets this method be called from a camera or worker
		// thread.
		activity.runOnUiThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			public void run()
			{
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5449, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5449, new Class[0], Void.TYPE);
					return;
				}

				invalidate();
			}
		});
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5447, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5447, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}

		// Drawing after super puts the lines over the child views.
		super.dispatchDraw(canvas);
		drawGrid(canvas);
	}

	private void drawGrid(Canvas canvas)
	{
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5448, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5448, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}

		int w = gridRect.right - gridRect.left;
		int h = gridRect.bottom - gridRect.top;
		// The rectangle is empty until setGirdRect is called, so nothing is drawn before then, or
		// when the grid rectangle has a zero or negative size.
		if (w <= 0 || h <= 0)
			return;
		if (gridShown) {
			// gridCount lines in each direction split the area into (gridCount+1)² cells, 3x3 by
			// default. For left 0 and width 900, the vertical lines are at x = 300 and x = 600.
			int itemW = w / (gridCount + 1);
			for (int i = 0; i < gridCount; i++) {
				canvas.drawLine(gridRect.left + itemW * (i + 1), gridRect.top, gridRect.left + itemW * (i + 1), gridRect.bottom, gridPaint);
			}
			int itemH = h / (gridCount + 1);
			for (int i = 0; i < gridCount; i++) {
				canvas.drawLine(gridRect.left, gridRect.top + itemH * (i + 1), gridRect.right, gridRect.top + itemH * (i + 1), gridPaint);
			}
		}
	}

	public int getGridTop()
	{
		return gridTop;
	}

	public int getGridBottom()
	{
		return gridBottom;
	}
}
