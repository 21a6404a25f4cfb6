/*
 * A RecyclerView that, before normal dispatch, reports each touch gesture's down, move and up or
 * cancel to an optional OnFingerMoveListener, and returns the superclass dispatch result
 * unchanged. Y values are raw screen coordinates. The listener receives the change since the
 * previous event and the change since the start point; both are negative while the finger moves
 * up.
 */
package com.bellaza.infashion.attention.wedget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 监听触摸事件分发的recyclerview
 * 
 *
 */

public class ListenDispatchRecyclerView extends RecyclerView{
    private final String TAG = ListenDispatchRecyclerView.class.getSimpleName();
    /**
     * Only stored and read back through isInterceptEvent; dispatch here does not consult it.
     */
    private boolean mIsIntercept;
    /**
     * mLastY holds the start y of the gesture and mRecentY the y of the previous event.
     */
    private float mLastY,mRecentY;
    private OnFingerMoveListener mOnFingerMoveListener;
    private float mTotalMoveDownDis; //总的手指滑动的距离

    public ListenDispatchRecyclerView(Context context) {
        super(context);
    }

    public ListenDispatchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenDispatchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnFingerMoveListener{
        void onDown();
        /**
         * 
         * @param oneDis 这次和上次之间的移动距离
         * @param continousDis 总移动距离
         */
        void onMove(float oneDis,float continousDis);
        void onUp();
    }
    public void setOnFingerMoveListener(OnFingerMoveListener l){
        mOnFingerMoveListener = l;
    }
    public void setIsInterceptEvent(boolean is){
        mIsIntercept = is;
    }

    public boolean isInterceptEvent(){
        return mIsIntercept;
    }
    /**
     *
     * 分发触摸事件前，将手指的按下、移动、抬起通知给监听者
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer-index bits, so the switch sees only the action kind.
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked){
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mRecentY = mLastY;
                if(mOnFingerMoveListener != null){
                    mOnFingerMoveListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getRawY();
                // A zero start, as left by the up or cancel reset, makes this move the new origin,
                // so its total distance is 0.
                if(mLastY == 0){
                    mLastY = y;
                }
                // Example: a down at 500 followed by moves to 480 and 470 gives onMove(-20, -20)
                // and then onMove(-10, -30).
                float differ_y = y - mRecentY;
                mTotalMoveDownDis = y - mLastY; //一开始那根手指开始到接下来移动的距离总距离
                if(mOnFingerMoveListener != null){
                    mOnFingerMoveListener.onMove(differ_y,mTotalMoveDownDis);
                }
                mRecentY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the start y makes a move that arrives without a fresh down become its
                // own origin.
                mLastY = mRecentY = mTotalMoveDownDis = 0;
                if(mOnFingerMoveListener != null){
                    mOnFingerMoveListener.onUp();
                }
                break;
            default:
                break;
        }//end switch
        return super.dispatchTouchEvent(ev);

    }

}
