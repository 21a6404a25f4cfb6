/*
 * Lays photo views out in a grid of cells and reorders them live while a photo is dragged over it.
 * A long click hands a cell's view to an IPhotoController and records its start cell in mLastPos,
 * which from then on marks the empty slot. Each onMoveOver that reaches a new cell shifts the
 * cells between the old and the new empty slot one step along row-major order, with a short
 * animation. onMoveDone re-adds the dragged view in the slot left in mLastPos, and onMoveCompleted
 * clears the drag flag so another long click can start a drag.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class CellLayout2 extends AbsCellLayout implements IPhotoSource,IPhotoTarget,View.OnLongClickListener {
    private static final int[] LAYOUT_TYPE = new int[] {1,2,3,4,5,6,7,8,9};
    /**
     * Multiples of the width that the height may take; mLayoutRatio starts at the first entry and
     * nothing here changes it.
     */
    private static final int[] LAYOUT_RATIO= new int[] {1,2,3,4,5,6,7,8,9};
    private IPhotoController mController;
    /**
     * True from the long click that starts a drag until onMoveCompleted; while set, further long
     * clicks are refused.
     */
    private boolean mDraging;

    /**
     * Cell the dragged view will land in: the start cell on long click, then each newly hovered
     * cell.
     */
    private Point mLastPos =new Point();
    /**
     * Reused holder for computeMoveOverPos results, so hovering allocates no Point per event.
     */
    private Point mCurrPos =new Point();

    private int mLayoutRatio = LAYOUT_RATIO[0];

    public CellLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout2(Context context) {
        this(context,null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 根据比例计算 宽高度
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),View.MeasureSpec.getSize(widthMeasureSpec)*mLayoutRatio);
        // Cell sizes come from the size just set, e.g. a 1080 px width at ratio 1 gives a 1080 x
        // 1080 grid, and children are measured only after the cells are known.
        computeChildWH();
        measureChildren();
    }

    public void setController(IPhotoController controller){
        mController =controller;
    }

    @Override
    public boolean onMoveDone(IPhotoSource source, Object dragInfo) {
        /**
         *
         *  在onMoveDone：1. 计算 x,y,w,h;2.从原来的父布局中移除，添加到自己身上
         *
         * 也就是说在move_done的时候, 不论是何种情况，都需要切换view的身份
         *
         *
         */
        boolean ret = false;
        // Only a MoveInfo carries the view to place; any other drag info is refused with false.
        if(dragInfo instanceof IPhotoController.MoveInfo){
           View v = ((IPhotoController.MoveInfo) dragInfo).view;
            // The view may still sit inside the controller's floating view, so it is detached
            // before being added here.
            ViewGroup oldParent = (ViewGroup)v.getParent();
            if(oldParent!=null){
                oldParent.removeView(v);
            }
            LayoutParams layoutParams = generateDefaultLayoutParams();
            // Keeps the size the view had before the drag; only the cell and its pixel origin
            // change.
            layoutParams.width =v.getLayoutParams().width;
            layoutParams.height =v.getLayoutParams().height;
            layoutParams.cellX =mLastPos.x;
            layoutParams.cellY =mLastPos.y;
            Rect pos = getXYByCellXY(mLastPos.x, mLastPos.y);
            layoutParams.x =pos.left;
            layoutParams.y= pos.top;
            addCell(v,layoutParams);
            // Restores the listener that onLongClick cleared, so the view can be dragged again.
            v.setOnLongClickListener(this);
            requestLayout();
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onMoveOver(IPhotoSource source, Object info, float x, float y) {
        // The coordinates are relative to this layout; the controller converts them before
        // calling.
        Point currentPos = computeMoveOverPos(x, y);
        // Nothing happens outside every cell or over the current slot. Fields are copied rather
        // than the reference kept, because the result is the shared mCurrPos and aliasing it would
        // make both points always equal.
        if(currentPos!=null&&!mLastPos.equals(currentPos)){
            // Shifting reads the old empty slot, so mLastPos is updated only afterwards.
            animateChildren(currentPos);
            mLastPos.x =currentPos.x;
            mLastPos.y =currentPos.y;
        }
        return false;
    }

    @Override
    public void onMoveCompleted(View view, boolean isSuccess) {
        mDraging =false;
    }

    /**
     * emptyPos 为0,0, target 为1,0. 就要往左移动
     * emptyPos 为1,0, target 为0,0. 就要往右移动
     */
    private boolean moveToLeft(Point emptyPos,Point target){
        // True when the empty slot comes before the target in row-major order, so the cells in
        // between shift back toward it.
        return compare(emptyPos,target) == -1;
    }
    /**
     * emptyPos 为0,0, current 为 1,0.current 需要往左边移动
     */
    private boolean needMoveToLeft(Point emptyPos,int currentX,int currentY,Point current){
        // Cells after the empty slot up to and including the target: empty (0,0), target (2,0)
        // moves (1,0) and (2,0) back one step, leaving (2,0) empty.
        return compare(emptyPos,currentX,currentY) < 0 && compare(current,currentX,currentY) >= 0;
    }
    private boolean needMoveToRight(Point emptyPos,int currentX,int currentY,Point current){
        // Mirror case: empty (2,0), target (0,0) moves (0,0) and (1,0) forward, leaving (0,0)
        // empty.
        return compare(emptyPos,currentX,currentY) > 0 && compare(current,currentX,currentY) <= 0;
    }

    /**
     * 比较点p,q谁在前，谁在后,p< q返回-1， p > q 返回1，相等则返回0
     */
    static int compare(Point p ,Point q){
        return  compare(p.x,p.y, q.x,q.y);
    }
    static int compare(Point p ,int x,int y){
        return  compare(p.x,p.y, x,y);
    }
    /**
     * The row (y) decides first and the column only breaks ties, so (3,0) comes before (0,1).
     */
    static int compare(int x1,int y1 ,int x,int y){
        if (y1< y) {
            return -1;
        } else if (y1 == y) {
            if(x1< x){
                return -1;
            }else if(x1==x){
                return 0 ;
            }else{
                return 1;
            }
        } else{
            return 1;
        }
    }



    private void animateChildren(Point currentPos){
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int newCellX = lp.cellX;
            int newCellY = lp.cellY;

            boolean move = moveToLeft(mLastPos, currentPos);
            if(move){
                if(needMoveToLeft(mLastPos,lp.cellX,lp.cellY,currentPos)){
                    newCellX = lp.cellX-1;
                    // Stepping back from column 0 wraps to the last column of the row above; with
                    // mCountX 3, (0,1) becomes (2,0).
                    if(newCellX<0){
                        newCellX = mCountX -1;
                        newCellY = lp.cellY-1;
                    }
                }
            }else{
                if(needMoveToRight(mLastPos, lp.cellX, lp.cellY, currentPos)) {
                    newCellX = lp.cellX+1;
                    // Stepping past the last column wraps to column 0 of the next row; with
                    // mCountX 3, (2,0) becomes (0,1).
                    if(newCellX>=mCountX){
                        newCellX = 0;
                        newCellY = lp.cellY+1;
                    }
                }
            }
            // Cell indices change at once so later hovers see them, while the pixel position
            // follows by animation.
            if(newCellX!=lp.cellX||newCellY!=lp.cellY){
                lp.cellX = newCellX;
                lp.cellY = newCellY;
                animateChild(child, lp, newCellX,newCellY);
            }
        }
    }

    private void animateChild(View child, LayoutParams lp,int newCellX,int newCellY){
        Rect newXY = new Rect(getXYByCellXY(newCellX, newCellY));
        // newXY 就是动画的终点，只需要移动到终点就可以
        doAnimation(child, newXY, null);
    }


    private void doAnimation(final View view, final Rect toXY, final Runnable run){
        // 首先从lp 中获取x,y 再从toXY中获取 finalx,finaly

        final LayoutParams lp = (LayoutParams)view.getLayoutParams();
        // Already at the destination: nothing animates and run is not invoked.
        if(lp.x ==toXY.left&&lp.y == toXY.top){
            return;
        }
        AnimatorSet animator = new AnimatorSet();

        // Both axes animate together for 200 ms with Cubic.OUT; each update writes into the
        // child's own params and requests layout.
        ValueAnimator animX = ValueAnimator.ofInt(lp.x,toXY.left);
        ValueAnimator animY = ValueAnimator.ofInt(lp.y,toXY.top);
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer x= (Integer) animation.getAnimatedValue();
                lp.x = x;
                view.setLayoutParams(lp);

                CellLayout2.this.requestLayout();
            }
        });
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer y= (Integer) animation.getAnimatedValue();
                lp.y = y;
                view.setLayoutParams(lp);
                CellLayout2.this.requestLayout();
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
                // run is invoked on end and on cancel alike.
                if(run!=null){
                    run.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(run!=null){
                    run.run();
                }
            }
        });

        animator.playTogether(animX, animY);
        animator.setDuration(200);
        animator.setInterpolator(Cubic.OUT);
        animator.start();
    }


    /**
     * 返回坐标 x,y 所在的格子，没有命中任何格子则返回 null
     */
    private Point computeMoveOverPos(float x,float y){

        // Scans column by column and returns the first cell whose rectangle holds the point,
        // truncated to int.
        for(int i=0;i<mCountX;i++){
            for(int j= 0;j<mCountY;j++){
                Rect rect = getXYByCellXY(i, j);
                if(rect.contains((int)x,(int)y)){
                    mCurrPos.x =i;
                    mCurrPos.y =j;
                    return mCurrPos;
                }
            }
        }
        // null when the point lies outside every cell's rectangle.
        return null;
    }


    @Override
    public boolean getPositonInTarget(View view, Rect into) {
        // The empty slot is where onMoveDone will place the view, so the controller can animate
        // the drop there; this always succeeds.
        into.set(getXYByCellXY(mLastPos.x, mLastPos.y));
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean ret = true;
        // A long click without a controller, or during a drag, is not consumed.
        if(mController!=null&&!mDraging){
            mDraging =true;
            v.setOnLongClickListener(null);
            LayoutParams lp = (LayoutParams)v.getLayoutParams();
            IPhotoController.MoveInfo info = new IPhotoController.MoveInfo();
            info.view =v;
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            // The vacated start cell becomes the first empty slot.
            mLastPos.x =lp.cellX;
            mLastPos.y =lp.cellY;
            // Screen coordinates; the controller converts them to its own space.
            info.x = xy[0];
            info.y = xy[1];
            info.w= lp.width;
            info.h = lp.height;
            mController.startMove(v, this, info, IPhotoController.ACTION_MOVE);
        } else{
            ret = false;
        }

        return ret;
    }
}
