/*
 * An abstract ViewGroup that reports touch down, move and up or cancel to an optional
 * OnFingerMoveListener before normal dispatch. Each move is first passed with its raw x and the
 * previous x and y to MathUtil.getMotionOrientation. On a true result the move skips the listener.
 * Otherwise it reports per-move and since-down y deltas. Subclasses must supply layout.
 */
package com.bellaza.infashion.attention.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.refresh.MathUtil;

/**
 * 模拟ListenDispatchRecyclerView的功能
 *
 *
 */

public abstract class ListenDispatchViewGroup extends ViewGroup{
    private final String TAG = ListenDispatchViewGroup.class.getSimpleName();
    private boolean mIsIntercept;
    private float mLastY,mRecentY;
    /**
     * Previous y used only for the direction check. It is refreshed before the delta is taken,
     * whereas mRecentY is refreshed after.
     */
    private float mRecentY2;//当前的y
    private float mRecentX;
    private OnFingerMoveListener mOnFingerMoveListener;
    private float mTotalMoveDownDis; //总的手指滑动的距离

    public ListenDispatchViewGroup(Context context) {
        super(context);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnFingerMoveListener{
        void onDown();
        /**
         *
         * @param oneDis 这次和上次之间的移动距离
         * @param continousDis 总移动距离
         */
        void onMove(float oneDis, float continousDis);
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
     * 分发触摸事件前，将手指的按下、纵向移动、抬起通知给监听者
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (actionMasked){
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mRecentY = mRecentY2 = mLastY;
                mRecentX = ev.getRawX();
                if(mOnFingerMoveListener != null){
                    mOnFingerMoveListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getRawY();
                //判断方向，只接收纵向的方向
                if(MathUtil.getMotionOrientation(ev.getRawX(),mRecentX,ev.getRawY(),mRecentY2)){
                    mRecentX = ev.getRawX();
                    mRecentY = mRecentY2 = ev.getRawY();
                    LogUtil.e("fangxiang"," 方向:横向");
                    //发现有横向滑动之后，就传递下去，不再处理拦截
                    return super.dispatchTouchEvent(ev);
                }else{
                    LogUtil.e("fangxiang"," 方向:纵向");
                    mRecentX = ev.getRawX();
                    mRecentY2 = ev.getRawY();
                }

                // A zero start, as left by the up or cancel reset, makes this move the origin of
                // the total distance.
                if(mLastY == 0){
                    mLastY = y;
                }
                // Example: a down at 400 followed by moves to 390 and 370 gives onMove(-10, -10)
                // and then onMove(-20, -30).
                float differ_y = y - mRecentY;
                mTotalMoveDownDis = y - mLastY; //一开始那根手指开始到接下来移动的距离总距离
                if(mOnFingerMoveListener != null){
                    mOnFingerMoveListener.onMove(differ_y, mTotalMoveDownDis);
                }
                mRecentY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mRecentX and mRecentY2 are not cleared here; the next down overwrites them.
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
