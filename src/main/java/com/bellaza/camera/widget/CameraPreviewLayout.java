/*
 * A FrameLayout that draws an optional grid of evenly spaced gray vertical and horizontal lines
 * over its children, inside gridRect. Callers set the rectangle with setGirdRect, and turn the
 * grid on or off with showGrid, which flips it, or setGridShow. Both of those store the choice
 * through Settings and redraw. The grid is drawn in dispatchDraw after the children, so it sits on
 * top, and nothing is drawn until the rectangle has positive width and height. The context must be
 * an Activity, because it is cast and then used to post redraws to the UI thread.
 */
package com.bellaza.camera.widget;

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

public class CameraPreviewLayout extends FrameLayout {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Rect gridRect = new Rect();
	private Paint gridPaint = new Paint();
	// 是否显示网格线
	private boolean gridShown = false;
	// 网格线条数
	private int gridLines = 2;
	/**
	 * The cast in each constructor throws ClassCastException if the context is not an Activity.
	 */
	private Activity activity;
	/**
	 * Copies of the last top and bottom passed to setGirdRect, exposed through getters; both are 0
	 * before the first call.
	 */
	private int gridTop, gridBottom;
	
	public CameraPreviewLayout(Context context) {
		super(context);
		activity = (Activity) context;
		initGrid();
	}

	public CameraPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		initGrid();
	}
	
	public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		activity = (Activity) context;
		initGrid();
	}
	
	private void initGrid() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3495, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3495, new Class[0], void.class);
        } else {
			// Only the color is set, so the Paint keeps its default stroke width of 0, which draws
			// hairlines.
			gridPaint.setColor(Color.GRAY);
			gridShown = Settings.getShowGrid(getContext());
			// 默认不显示
			gridShown = false;
        }
	}
	
	public void showGrid() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3496, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3496, new Class[0], void.class);
        } else {
			// Flips the current state and stores the new value before redrawing.
			gridShown = !gridShown;
			Settings.setShowGrid(getContext(), gridShown);
			invalidate();
        }
	}
	
	/**
	 * 设置网格是否显示
	 * 
	 * @param isShow
	 */
	public void setGridShow(boolean isShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,false, 3497, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3497, new Class[]{boolean.class}, void.class);
        } else {
			this.gridShown = isShow;
			Settings.setShowGrid(getContext(), this.gridShown);
			invalidate();
        }
	}
	
	public boolean gridIsShow() {
		return gridShown;
	}
	
	/**
	 * 设置网格线的矩形
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setGirdRect(int left, int top, int right, int bottom){
		if (PatchProxy.isSupport(new Object[]{left, top, right, bottom}, this, changeQuickRedirect,false, 3498, new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 3498, new Class[]{int.class, int.class, int.class, int.class}, void.class);
        } else {
			// gridRect is updated on the calling thread, but the redraw is posted with
			// runOnUiThread, so this method can be called off the UI thread.
			gridRect.set(left, top, right, bottom);
			gridTop = top;
			gridBottom = bottom;
			activity.runOnUiThread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,false, 3501, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3501, new Class[0], void.class);
                    } else {
						invalidate();
                    }
				}
			});
        }
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect,false, 3499, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3499, new Class[]{Canvas.class}, void.class);
        } else {
			// Children are drawn first so the grid lines land on top of them.
			super.dispatchDraw(canvas);
			drawGrid(canvas);
        }
	}
	
	/**
	 * 画网格
	 * 
	 * @param canvas
	 */
	private void drawGrid(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect,false, 3500, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 3500, new Class[]{Canvas.class}, void.class);
        } else {
			// A zero or negative width or height, as in the initial empty Rect, skips all drawing.
			int measureWidth = gridRect.right - gridRect.left;
			int measureHeight = gridRect.bottom - gridRect.top;
			// 校验界线有效性
			if(measureWidth > 0 && measureHeight > 0){
				// 是否显示网格
				if(gridShown){
					// 显示垂直网格线
					int steps = measureWidth / (this.gridLines+1);
					// With 2 lines the width splits into 3 parts. Width 1080 gives steps of 360
					// and lines at left+360 and left+720. Integer division drops any remainder.
					for(int i=0 ;i<this.gridLines; i++){
						canvas.drawLine(gridRect.left+(i+1)*steps, gridRect.top, gridRect.left+(i+1)*steps, gridRect.bottom, this.gridPaint);
					}
					
					// 显示水平网格线
					steps = measureHeight / (this.gridLines + 1);
					// The height is split the same way: a height of 1440 with 2 lines gives steps
					// of 480 and lines at top+480 and top+960.
					for(int j = 0 ; j<this.gridLines; j++){
						canvas.drawLine(gridRect.left, gridRect.top+(j+1)*steps, gridRect.right, gridRect.top+(j+1)*steps, this.gridPaint);
					}
				}
            }
        }
	}
	
	public int getGridTop() {
		return gridTop;
	}
	
	public int getGridBottom() {
		return gridBottom;
	}
}
