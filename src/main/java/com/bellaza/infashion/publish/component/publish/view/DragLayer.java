/*
 * Overlay frame that carries a dragged photo from an IPhotoSource to a single IPhotoTarget.
 * startMove places a floating DragView at the photo's screen position and sets mDraging, after
 * which touches are intercepted. Each move re-centres the floating view on the finger and passes
 * the point, converted into the target's coordinates, to onMoveOver. On release or cancel the
 * target reports a landing rectangle and the floating view may slide there. onMoveDone and the
 * source's onMoveCompleted then run, the floating view is removed and the snapshot recycled;
 * mInfo, mSource and mTarget carry the state between these steps.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class DragLayer extends FrameLayout implements IPhotoController{
    /**
     * Receives the landing rectangle from the target.
     */
    private Rect mRect =new Rect();
    /**
     * Floating container, created on the first drag and re-added for later ones.
     */
    private DragView mView;
    /**
     * Set by startMove and cleared only after onMoveDone; while set, touches go to this layer.
     */
    private boolean mDraging = false;
    private IPhotoSource mSource;
    private IPhotoController.MoveInfo mInfo;
    private float mCurrX;
    private float mCurrY;
    private IPhotoTarget mTarget;
    /**
     * Latest landing animation, kept so the next one can cancel it.
     */
    private AnimatorSet mAnimator;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one target; a later call replaces it. It must be a View, since its screen position is
     * read.
     */
    public void addTarget(IPhotoTarget target){
        mTarget = target;
    }


    @Override
    public void startMove(View v, IPhotoSource source, Object info,int action) {
       // Ignored while a drag runs or when info is not a MoveInfo.
       if(!mDraging&&(info instanceof IPhotoController.MoveInfo)){
           if(action==IPhotoController.ACTION_MOVE){
               mInfo= (IPhotoController.MoveInfo)info;
               mDraging = true;
               mSource =source;
               if(mView ==null){
                   mView = new DragView(getContext());
               }
               // 创建拖拽view还需要给它设定初始坐标
               LayoutParams lp = new LayoutParams(mInfo.w,mInfo.h);
               int[] xy = new int[2];
               DragLayer.this.getLocationOnScreen(xy);
               // Screen position minus this layer's screen position gives local margins: screen x
               // 300 over a layer at x 20 gives leftMargin 280.
               lp.leftMargin = mInfo.x-xy[0];
               lp.topMargin=mInfo.y-xy[1];
               if(mView.getParent()==null){
                   addView(mView, lp);
               }else{
                   mView.setLayoutParams(lp);
               }
               // The real view leaves its parent; it is then shown through a valid snapshot
               // bitmap, or else placed inside the floating view.
               ViewGroup oldParent = (ViewGroup)v.getParent();
               if(oldParent!=null){
                   oldParent.removeView(v);
               }
               if(BitmapUtil.checkBitmapValid(mInfo.bitmap)){
                   mView.setBackgroundDrawable(new BitmapDrawable(mInfo.bitmap));
               }else{
                 mView.addView(v);
               }
           }else if(action == IPhotoController.ACTION_COPY){
               mInfo= (IPhotoController.MoveInfo)info;
               mDraging = true;
               mSource =source;

               if(mView ==null){
                   mView = new DragView(getContext());
               }
               // 创建拖拽view还需要给它设定初始坐标
               LayoutParams lp = new LayoutParams(mInfo.w,mInfo.h);
               int[] xy = new int[2];
               DragLayer.this.getLocationOnScreen(xy);
               lp.leftMargin = mInfo.x-xy[0];
               lp.topMargin=mInfo.y-xy[1];
               if(mView.getParent()==null){
                   addView(mView, lp);
               }else{
                   mView.setLayoutParams(lp);
               }
               if(BitmapUtil.checkBitmapValid(mInfo.bitmap)){
                   mView.setBackgroundDrawable(new BitmapDrawable(mInfo.bitmap));
               }
           }
       }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                mCurrX =ev.getX();
                mCurrY =ev.getY();
                break;
            default:
                break;
        }
        boolean ret= super.onInterceptTouchEvent(ev);
        // Returning true once a drag starts mid-gesture takes the rest of the gesture from the
        // children and routes it to onTouchEvent.
        return ret || mDraging;
    }
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        // While dragging, every event is consumed; a cancel is handled like a release, so the drop
        // still completes.
        if(mDraging){
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_MOVE:
                    mCurrX =event.getX();
                    mCurrY =event.getY();
                    handleMove(mCurrX, mCurrY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mCurrX =event.getX();
                    mCurrY =event.getY();
                    handleUp(mCurrX,mCurrY);
                    break;
                default:
                    break;
            }
        }else{
           ret = super.onTouchEvent(event);
        }
        return ret;
    }



    private void updateDragViewPosition(float x,float y){
        LayoutParams lp = (LayoutParams)mView.getLayoutParams();
        // Centres the floating view on the finger: x 500 with width 200 gives leftMargin 400.
        lp.leftMargin = (int)x - lp.width/2;
        lp.topMargin =(int) y -lp.height/2;
        mView.setLayoutParams(lp);
    }

    /**
     * 需要做一次坐标变换，是不让dragView干扰到目标点
     */
    private void updateTargetMoveOver(float x,float y){
        if(mTarget!=null){
            //首先需要将当前的x,y 转换成相对于目标的坐标，才能发送出去

            int[] dragLayerXY = new int[2];
            DragLayer.this.getLocationOnScreen(dragLayerXY);

            View targetView = (View)mTarget;
            int[] cellLayoutXY = new int[2];
            targetView.getLocationOnScreen(cellLayoutXY);

            // With the layer at screen y 100 and the target at y 300, layer y 450 reaches the
            // target as y 250.
            int diffX = cellLayoutXY[0] - dragLayerXY[0];
            int diffY = cellLayoutXY[1] - dragLayerXY[1];
            mTarget.onMoveOver(mSource,mInfo,x-diffX,y-diffY);
        }
    }
    private void handleUp(float x,float y){
        // A last move makes the target's slot match the release point before the landing rectangle
        // is read.
        updateDragViewPosition(x, y);
        updateTargetMoveOver(x, y);
        if(mTarget !=null){
            mTarget.getPositonInTarget(mInfo.view, mRect);
            // needOverAnim defaults to true; the drop callbacks then wait for the slide, and the
            // teardown runs in the animation listener.
            if(mInfo.needOverAnim){
                Runnable runAfterAnimDone = new Runnable(){
                    @Override
                    public void run() {
                        boolean ret = mTarget.onMoveDone(mSource, mInfo);
                        mSource.onMoveCompleted(mInfo.view,ret);
                        mDraging = false;
                    }
                };
                doAnimation(mRect, runAfterAnimDone);
            }else{
                // onMoveDone runs before the floating view is removed, so the target can take the
                // real view out of it.
                boolean ret = mTarget.onMoveDone(mSource, mInfo);
                mSource.onMoveCompleted(mInfo.view,ret);
                mDraging = false;
                mView.setBackgroundDrawable(null);
                removeView(mView);
                BitmapUtil.recycleBitmap(mInfo.bitmap);
                mInfo = null;
            }
        }
        this.postInvalidate();
    }

    private void handleMove(float x,float y){
        updateDragViewPosition(x,y);
        updateTargetMoveOver(x,y);
        postInvalidate();
    }
    private void doAnimation(Rect rect, final Runnable run){
        final AnimatorSet animator = new AnimatorSet();
        // Cancelling an earlier slide makes its listener complete that earlier drop.
        if(mAnimator!=null){
            mAnimator.cancel();
        }
        mAnimator = animator;

        LayoutParams lizzp = (LayoutParams)mView.getLayoutParams();
        final LayoutParams lp =lizzp;
        ValueAnimator animX = ValueAnimator.ofInt(lp.leftMargin,rect.left);
        ValueAnimator animY = ValueAnimator.ofInt(lp.topMargin, rect.top);
        // Margins change on the same params object with a layout request per frame, sliding the
        // floating view to the rectangle over 200 ms.
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer x= (Integer) animation.getAnimatedValue();
                lp.leftMargin = x;
                DragLayer.this.requestLayout();
            }
        });
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer y= (Integer) animation.getAnimatedValue();
                lp.topMargin = y;
                DragLayer.this.requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            // Makes the completion run once even if both cancel and end are reported.
            private boolean mFinished = false;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
               if(mFinished){
                   return;
               }
               mFinished = true;
               run.run();
               DragLayer.this.mView.setBackgroundDrawable(null);
               removeView(mView);
                BitmapUtil.recycleBitmap(mInfo.bitmap);
               mInfo = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(mFinished){
                    return;
                }
                mFinished = true;
                run.run();
                DragLayer.this.mView.setBackgroundDrawable(null);
                removeView(mView);


                BitmapUtil.recycleBitmap(mInfo.bitmap);
                mInfo = null;

            }
        });

        animator.playTogether(animX, animY);
        animator.setDuration(200);
        animator.setInterpolator(Cubic.OUT);
        animator.start();
    }
    /**
     * Plain FrameLayout used as the floating container; inside DragLayer it shadows the package's
     * top-level DragView.
     */
    static class DragView extends FrameLayout{
        public DragView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DragView(Context context) {
            super(context);
        }
    }
}
