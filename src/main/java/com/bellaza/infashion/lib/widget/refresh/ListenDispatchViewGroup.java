/*
 * Watches every touch event passed down through this container and reports finger down, vertical
 * movement and release to an OnFingerMoveListener, while always passing the event on to the normal
 * ViewGroup dispatch. On each move, MathUtil decides whether the step is horizontal or vertical.
 * Only vertical steps produce onMove, with the step's y change and the total y change since the
 * finger went down. Subclasses supply the layout; the intercept flag is only stored and read here.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.LogUtil;

/**
 * 监控分发事件的父容器
 */
public abstract class ListenDispatchViewGroup extends ViewGroup {

    private final String TAG = ListenDispatchViewGroup.class.getSimpleName();

    /**
     * Set and read only through setIsInterceptEvent and isInterceptEvent; dispatch here does not
     * consult it.
     */
    private boolean mIsIntercept;
    private float mLastY;
    /**
     * mRecentY is the last y used for the per-step distance, while mRecentY2 and mRecentX hold the
     * previous point used only to classify direction.
     */
    private float mRecentY; // 最近的y
    private float mTotalMoveDownDis; // 总共向下移动了多少
    private OnFingerMoveListener mOnFingerMoveListener;
    private float mRecentX;
    private float mRecentY2;

    public ListenDispatchViewGroup(Context context) {
        super(context);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFingerMoveListener(OnFingerMoveListener l) {
        this.mOnFingerMoveListener = l;
    }

    public void setIsInterceptEvent(boolean is) {
        this.mIsIntercept = is;
    }

    public boolean isInterceptEvent() {
        return mIsIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mRecentY = mRecentY2 = mLastY;
                mRecentX = ev.getRawX();

                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // True means the step makes an angle of 45 degrees or less with the x axis: dx 10
                // and dy 10 give 45 and count as horizontal. With no movement at all, 0/0 gives
                // NaN, which rounds to 0, so that also counts as horizontal.
                boolean flag=MathUtil.getMotionOrientation(ev.getRawX(),mRecentX,ev.getRawY(),mRecentY2);
                if(flag){ //横向移动
                    // Moving the y bases on a horizontal step keeps its y drift out of the next
                    // vertical step; mLastY is left alone, so the total still includes that drift.
                    mRecentY=mRecentY2=ev.getRawY();
                    mRecentX=ev.getRawX();
                    LogUtil.e("fangxiang"," 方向:横向");
                    return super.dispatchTouchEvent(ev);
                }

                LogUtil.e("fangxiang"," 方向:纵向");

                mRecentX=ev.getRawX();
                mRecentY2=ev.getRawY();

                float currentY = ev.getRawY();
                // After up or cancel, mLastY is 0, so a move that arrives without a down takes its
                // own y as the starting point.
                if (mLastY == 0) {
                    mLastY = currentY; // 作用于mTotalMoveDownDis相关的判断
                }
                // Example: down at raw y 500, then moves to 520 and 530 give onMove(20, 20) and
                // then onMove(10, 30); positive values mean the finger moved down.
                float moveDownDis = currentY - mRecentY;
                mTotalMoveDownDis = currentY - mLastY;
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onMove(moveDownDis, mTotalMoveDownDis);
                }

                mRecentY = currentY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the state here lets the 0 check on the next move detect a gesture that
                // begins without a down event.
                mLastY = 0;
                mRecentY = 0;
                mTotalMoveDownDis = 0;

                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onUp();
                }
                break;
        }

        // Every event, including vertical moves, still reaches children through the normal
        // dispatch, so observing a move never consumes it.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnFingerMoveListener {
        void onDown();

        /**
         * @param moveDownDis      最近两次事件监听的y之差
         * @param totalMoveDownDis 滑动过程的手指的y与按下是初始y之差
         */
        void onMove(float moveDownDis, float totalMoveDownDis);

        void onUp();
    }
}
