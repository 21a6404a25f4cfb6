/*
 * Turns the cell grid into a square photo grid whose cells can be reordered by long-press
 * dragging. A long click snapshots the cell into a bitmap and passes it to the IPhotoController.
 * While the drag moves, onMoveOver maps the pointer to a cell and shifts the cells between the old
 * and new slot by one step, so the empty slot follows the pointer. onMoveDone then re-adds the
 * dragged view in that slot. mLastPos holds the empty cell across these callbacks, and mDraging
 * blocks a second drag until onMoveCompleted.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Arrays;
import java.util.List;

public class CellLayout extends AbsCellLayout implements IPhotoSource,
        IPhotoTarget, View.OnLongClickListener {

    private IPhotoController mController;
    /**
     * True from the long click that starts a drag until onMoveCompleted runs.
     */
    private boolean mDraging;

    /**
     * The empty cell the dragged view will drop into. It starts at the pressed cell and follows
     * onMoveOver.
     */
    private Point mLastPos = new Point();
    /**
     * Buffer returned by computeMoveOverPos and overwritten on each call.
     */
    private Point mCurrPos = new Point();

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 由于CellLayout基本是正方形，自己设置了
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions are taken from the width spec's size, making the layout square.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));

        // The cell size must be recomputed because the measured size changed after super.onMeasure
        // had already computed it.
        computeChildWH();
        measureChildren();
    }

    public void setController(IPhotoController controller) {
        mController = controller;
    }

    /**
     * Each child's tag must be an Integer original index from 0 to count-1. A null tag throws
     * NullPointerException on unboxing, a tag out of range throws ArrayIndexOutOfBoundsException,
     * and duplicate tags leave some entries null.
     */
    public List<Integer> getOrder() {
        int size = getChildCount();
        Integer[] list = new Integer[size];
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int orig = (Integer) child.getTag();
            int curr = getIndexByCellXY(lp.cellX, lp.cellY);

            // The list maps original index to current cell index. For example, with 3 columns, the
            // child tagged 0 now at column 1, row 0 gives list[0] = 1.
            list[orig] = curr;
        }

        return Arrays.asList(list);
    }

    @Override
    public boolean onMoveDone(IPhotoSource source, Object dragInfo) {
        boolean res = false;
        // Drag info of any other type is ignored and false is returned.
        if (dragInfo instanceof IPhotoController.MoveInfo) {
            View view = ((IPhotoController.MoveInfo) dragInfo).view;
            // A view can have only one parent, so it is detached from wherever it is before
            // addCell adds it here.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            // 放到最后停留的格子上
            LayoutParams lp = generateDefaultLayoutParams();
            // The view keeps its own width and height, while x, y come from the empty cell so
            // onLayout places it there directly.
            lp.width = view.getLayoutParams().width;
            lp.height = view.getLayoutParams().height;
            lp.cellX = mLastPos.x;
            lp.cellY = mLastPos.y;
            Rect r = getXYByCellXY(mLastPos.x, mLastPos.y);
            lp.x = r.left;
            lp.y = r.top;

            // This overload skips the capacity check. The view becomes the last child, but cellX
            // and cellY mark its grid slot, which is what getOrder reads.
            addCell(view, lp);
            // Restores the long click that onLongClick removed when the drag began.
            view.setOnLongClickListener(this);

            requestLayout();
            res = true;
        }
        return res;
    }

    @Override
    public boolean onMoveOver(IPhotoSource source, Object dragInfo,
                              float x, float y) {
        // x and y must be in this layout's local coordinates, since the cell rects are.
        Point p = computeMoveOverPos(x, y);
        // Children are animated before mLastPos changes because animateChildren compares against
        // the old empty cell. The method always returns false.
        if (p != null && !mLastPos.equals(p)) {
            animateChildren(p);
            mLastPos.x = p.x;
            mLastPos.y = p.y;
        }
        return false;
    }

    @Override
    public void onMoveCompleted(View target, boolean success) {
        // Only clears the drag flag; success is not read.
        mDraging = false;
    }

    /*
     * 是否向左移动
     */
    private boolean moveToLeft(Point empty, Point pos) {
        // True when the empty cell comes before the new hover cell in row-major order. In that
        // case the cells between them shift back by one.
        return compare(empty, pos) == -1;
    }

    /**
     * The cell lies after the empty cell and at or before the hover cell, meaning within (empty,
     * current].
     */
    private boolean needMoveToLeft(Point empty, int x, int y, Point current) {
        return compare(empty, x, y) < 0 && compare(current, x, y) >= 0;
    }

    /**
     * The cell lies within [current, empty).
     */
    private boolean needMoveToRight(Point empty, int x, int y, Point current) {
        return compare(empty, x, y) > 0 && compare(current, x, y) <= 0;
    }

    /*
     * 如果p的位置比q靠前，返回小于0的数
     */
    static int compare(Point p, Point q) {
        return compare(p.x, p.y, q.x, q.y);
    }
    
    static int compare(Point p, int x, int y) {
        return compare(p.x, p.y, x, y);
    }

    /**
     * Orders by row first, then by column, returning only -1, 0 or 1. For example, (2,0) against
     * (0,1) gives -1, because row 0 comes before row 1.
     */
    static int compare(int x1, int y1, int x, int y) {
        int result;
        if (y1 > y) {
            result = 1;
        } else if (y1 == y) {
            if (x1 > x) {
                result = 1;
            } else if (x1 == x) {
                result = 0;
            } else {
                result = -1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    /**
     * 让位动画
     *
     * @param pos
     */
    private void animateChildren(Point pos) {
        // Example with 3 columns: the empty cell is (0,0) and the hover moves to (2,0). Cells
        // (1,0) and (2,0) move to (0,0) and (1,0), leaving (2,0) free for the drop.
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int newCellX = lp.cellX;
            int newCellY = lp.cellY;

            boolean moveLeft = moveToLeft(mLastPos, pos);
            if (moveLeft) {
                if (needMoveToLeft(mLastPos, lp.cellX, lp.cellY, pos)) {
                    newCellX = lp.cellX - 1;
                    // Moving left from column 0 wraps to the last column of the previous row.
                    if (newCellX < 0) {
                        newCellX = mCountX - 1;
                        newCellY = lp.cellY - 1;
                    }
                }
            } else {
                if (needMoveToRight(mLastPos, lp.cellX, lp.cellY, pos)) {
                    newCellX = lp.cellX + 1;
                    // Moving right past the last column wraps to column 0 of the next row.
                    if (newCellX >= mCountX) {
                        newCellX = 0;
                        newCellY = lp.cellY + 1;
                    }
                }
            }

            if (newCellX != lp.cellX || newCellY != lp.cellY) {
                // cellX and cellY change at once while the pixel position animates, so the next
                // hover compares against the new slots.
                lp.cellX = newCellX;
                lp.cellY = newCellY;

                animateChild(child, lp, newCellX, newCellY);
            }
        }
    }

    private void animateChild(View view, LayoutParams lp, int cellX,
                              int cellY) {
        Rect r = getXYByCellXY(cellX, cellY);
        doAnimation(view, r.left, r.top, null);
    }

    /**
     * Animates the pixel x, y in the LayoutParams to the target over 200 ms, requesting layout on
     * every frame so onLayout moves the child. run executes on end or cancel. If the view is
     * already at the target, nothing runs, including run.
     */
    private void doAnimation(View view, int x, int y, final Runnable run) {
        final LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp.x != x || lp.y != y) {
            AnimatorSet animator = new AnimatorSet();
            ValueAnimator animX = ValueAnimator.ofInt(lp.x, x);
            ValueAnimator animY = ValueAnimator.ofInt(lp.y, y);
            animX.addUpdateListener(new  ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer x = (Integer) animation.getAnimatedValue();
                    lp.x = x;
                    requestLayout();
                }
            });
            animY.addUpdateListener(new  ValueAnimator.AnimatorUpdateListener(){

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer y = (Integer) animation.getAnimatedValue();
                    lp.y = y;
                    requestLayout();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (run != null) {
                        run.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (run != null) {
                        run.run();
                    }
                }
            });
            animator.playTogether(animX, animY);
            animator.setDuration(200);
            animator.setInterpolator(Cubic.OUT);
            animator.start();
        }

    }

    /**
     * Scans every cell rect for the point and returns the shared mCurrPos. A point outside the
     * grid or in a gap between cells gives null, which leaves mLastPos unchanged. Only cell
     * indices up to getChildCount() inclusive are accepted.
     */
    private Point computeMoveOverPos(float x, float y) {
        for (int i = 0; i < mCountX; i++) {
            for (int j = 0; j < mCountY; j++) {
                Rect r = getXYByCellXY(i, j);
                if (r.contains((int) x, (int) y)) {
                    int index = getIndexByCellXY(i, j);
                    if (index >= 0 && index <= getChildCount()) {
                        mCurrPos.x = i;
                        mCurrPos.y = j;
                        return mCurrPos;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean getPositonInTarget(View view, Rect rect) {
        // Copies the empty cell's rect into the caller's rect because mRect is shared.
        rect.set(getXYByCellXY(mLastPos.x, mLastPos.y));
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        // A drag starts only when a controller is set and no drag is running. Otherwise false is
        // returned and the click is not consumed.
        if (mController != null && !mDraging) {
            mDraging = true;
            // Prevents a second drag from this view; onMoveDone sets the listener again.
            v.setOnLongClickListener(null);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();

            IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
            info.view = v;
            int[] tmp = new int[2];
            // info.x and info.y are the view's on-screen coordinates, not layout-local ones.
            v.getLocationOnScreen(tmp);

            // The pressed cell becomes the initial empty cell.
            mLastPos.x = lp.cellX;
            mLastPos.y = lp.cellY;

            info.x = tmp[0];
            info.y = tmp[1];
            info.w = lp.width;
            info.h = lp.height;
            // The snapshot takes its size from lp.width and lp.height, which measureChildren set
            // to the cell size. A size of zero or less makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(lp.width, lp.height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            v.draw(canvas);
            canvas.setBitmap(null);
            info.bitmap = bitmap;
            mController.startMove(v, this, info, 0);

            result = true;
        }
        return result;
    }

}
