/*
 * Adds drag-and-drop reordering to the nine-cell grid through an IPhotoController. A long click
 * snapshots the pressed cell into a bitmap, turns that cell into an empty cover and hands the
 * snapshot to the controller. onMoveOver previews a swap with the cell under the pointer, and
 * onMoveDone swaps pictures and Integer tags between the dragged cell and the last hovered one.
 * onMoveCompleted allows the next drag, and getOrder reads the tags back, so each child needs an
 * Integer tag.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bellaza.infashion.publish.component.publish.view.IPhotoController;
import com.bellaza.infashion.publish.component.publish.view.IPhotoSource;
import com.bellaza.infashion.publish.component.publish.view.IPhotoTarget;

/**
 * 照片模块 	 */
public class InNinePhotoView extends InNineCellLayout implements IPhotoSource, IPhotoTarget, View.OnLongClickListener {

	/** 拖动控制器 	 */
	private IPhotoController mController;

	/** 最后一次放置的位置 */
	private int mLastPos = -1;

	/** 是否在拖动状态 	 */
	private boolean mDraging;

	/** 拖动的视图 */
	private InNineItemView mDragView;

	/** 本地拖动的索引 	 */
	private int mDragPosition = -1;

	/** 期望的宽 	 */
	private int mDesiredWidth;

	/** 拖动的时候的图片 */
	private Drawable mDragDrawable;

	/** 期望的高 */
	private int mDesiredHeight;

	public InNinePhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InNinePhotoView(Context context) {
		this(context, null);
	}

	public void setController(IPhotoController controller) {
		mController = controller;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean bo = false;
		if (mController != null && !mDraging) {
			mDraging = true;
			// Removing the listener stops the same cell from starting a second drag; onMoveDone
			// restores it.
			v.setOnLongClickListener(null);

			LayoutParams lp = (LayoutParams) v.getLayoutParams();

			IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
			info.view = v;
			info.needOverAnim = false;

			int[] tmp = new int[2];
			v.getLocationOnScreen(tmp);

			info.x = tmp[0];
			info.y = tmp[1];
			info.w = lp.width;
			info.h = lp.height;

			// The snapshot uses the slot size from the layout params, so this layout must have
			// measured the view first; createBitmap throws on a zero width or height.
			Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			v.draw(canvas);
			canvas.setBitmap(null);

			// 展示盖板
			if (v instanceof InNineItemView) {
				mDragView = (InNineItemView) v;
				mDragDrawable = mDragView.getNormalDrawable();
				// Clearing the cover leaves the dragged slot empty while its picture moves with
				// the pointer; mDragDrawable keeps that picture for the final swap.
				mDragView.setCoverDrawable(null);
				((InNineItemView) v).showCover();

				mDragPosition = indexOfChild(v);
				mLastPos = mDragPosition;
			}

			info.bitmap = bitmap;
			mController.startMove(v, InNinePhotoView.this, info, 1);

			bo = true;
		}

		return bo;
	}

	@Override
	public boolean onMoveDone(IPhotoSource source, Object dragInfo) {
		boolean bo = false;
		if (dragInfo instanceof IPhotoController.MoveInfo) {

			View last = getChildAt(mLastPos);
			if (last != null) {
				int lastIndex = (Integer) last.getTag();

				// 交换两个参数
				View view = ((IPhotoController.MoveInfo) dragInfo).view;
				// The last cell's picture is read before it is overwritten, and mDragDrawable
				// supplies the dragged picture. Dropping on the origin swaps the cell with itself
				// and restores it.
				if (view != null) {
					int currIndex = (Integer) view.getTag();

					// 数据刷新
					if (view instanceof InNineItemView) {
						((InNineItemView) view).setNormalDrawable(((InNineItemView) last).getNormalDrawable());
						((InNineItemView) view).showNormal();
						view.setTag(Integer.valueOf(lastIndex));
					}

					if (last instanceof InNineItemView) {
						((InNineItemView) last).setNormalDrawable(mDragDrawable);
						((InNineItemView) last).showNormal();
						last.setTag(Integer.valueOf(currIndex));
					}

					view.setOnLongClickListener(this);
					requestLayout();
					bo = true;
				}
			}
		}
		return bo;
	}

	@Override
	public boolean onMoveOver(IPhotoSource source, Object dragInfo, float x, float y) {
		// Hit-testing uses lp.x and lp.y, so x and y must be in this layout's coordinates; -1, or
		// the same slot as before, changes nothing.
		int position = computeMoveOverPos(x, y);
		if (position != -1 && mLastPos != position) {
			switchItemContent(position);

			mLastPos = position;
		}

		return false;
	}

	private void switchItemContent(int pos) {
		int size = getChildCount();
		// Back over the origin, every other cell returns to normal and the dragged cell again
		// shows an empty cover.
		if (mDragPosition == pos) {
			for (int i = 0; i < size; i++) {
				if (i != mDragPosition) {
					View view = getChildAt(i);
					if (view instanceof InNineItemView) {
						((InNineItemView) view).showNormal();
						((InNineItemView) view).setCoverDrawable(null);
					}
				}
			}

			mDragView.setCoverDrawable(null);
			mDragView.showCover();
		} else {
			// For example, dragging A from slot 0 over C in slot 2 shows A in slot 2 and C in slot
			// 0; moving on to B in slot 1 restores C and shows A in slot 1 and B in slot 0.
			View last = getChildAt(mLastPos);

			View view = getChildAt(pos);
			if (view instanceof InNineItemView && last instanceof InNineItemView) {
				((InNineItemView) view).setCoverDrawable(mDragDrawable);
				((InNineItemView) view).showCover();

				((InNineItemView) last).showNormal();
				((InNineItemView) last).setCoverDrawable(null);
				mDragView.setCoverDrawable(((InNineItemView) view).getNormalDrawable());
				mDragView.showCover();
			}

		}
	}

	private int computeMoveOverPos(float x, float y) {
		int size = getChildCount();
		for (int i = 0; i < size; i++) {
			View view = getChildAt(i);
			LayoutParams lp = (LayoutParams) view.getLayoutParams();

			Rect rect = new Rect(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
			if (rect.contains((int) x, (int) y)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public boolean getPositonInTarget(View view, Rect rect) {
		// Fills rect with the last hovered slot in this layout's coordinates, or leaves it
		// untouched if no child is there.
		View v = getChildAt(mLastPos);
		if (v != null) {
			LayoutParams lp = (LayoutParams) v.getLayoutParams();
			rect.set(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
		}

		return false;
	}

	@Override
	public void onMoveCompleted(View target, boolean success) {
		mDraging = false;
	}

	public int[] getOrder() {
		int size = getChildCount();
		int[] list = new int[size];
		for (int i = 0; i < size; i++) {
			View child = getChildAt(i);
			int orig = (Integer) child.getTag();
			list[i] = orig;
		}

		return list;
	}
}
