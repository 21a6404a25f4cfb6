/*
 * Abstract ViewGroup that reports finger movement inside it to an OnFingerMoveListener with the
 * same bookkeeping as ListenDispatchRecyclerView, then hands each event to normal ViewGroup
 * dispatch so children still receive it. Subclasses supply the layout, as ViewGroup leaves
 * onLayout abstract. Down stores the start point and calls onDown. A move not flagged by
 * WidgetMotionEventUtil.getMotionOrientation calls onMove with the step since the last vertical
 * move and the distance from the start.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.util.WidgetMotionEventUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ListenDispatchViewGroup extends ViewGroup {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = ListenDispatchViewGroup.class.getSimpleName();
    /**
     * mRecentX and mRecentY2 hold the previous point for the orientation test and advance on every
     * move event.
     */
    private float mRecentX;
    private float mRecentY;
    private OnFingerMoveListener mOnFingerMoveListener;
    private float mRecentY2;
    private float mLastY;
    /**
     * Signed distance from the down point, positive when the finger has moved down the screen,
     * since raw Y grows downward.
     */
    private float mTotalMoveDownDis;
    private boolean mIsIntercept;

    public ListenDispatchViewGroup(Context context) {
        super(context);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenDispatchViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFingerMoveListener(OnFingerMoveListener listener) {
        mOnFingerMoveListener = listener;
    }

    public void setIsInterceptEvent(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    public boolean isInterceptEvent() {
        return mIsIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 13249, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 13249, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mRecentY = mRecentY2 = mLastY;
                mRecentX = ev.getRawX();
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                if (WidgetMotionEventUtil.getMotionOrientation(ev.getRawX(), mRecentX, ev.getRawY(), mRecentY2)) {  // 左右滑动
                    mRecentX = ev.getRawX();
                    mRecentY = mRecentY2 = ev.getRawY();
                    // Flagged moves still reach ViewGroup dispatch but are not reported. The
                    // vertical baseline jumps to the current point so the next onMove step
                    // excludes them.
                    return super.dispatchTouchEvent(ev);
                }

                mRecentX = ev.getRawX();
                mRecentY2 = ev.getRawY();

                float y = ev.getRawY();
                if (mLastY == 0) {
                    mLastY = y;
                }
                float deltaY = y - mRecentY;
                mTotalMoveDownDis = y - mLastY;
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onMove(deltaY, mTotalMoveDownDis);
                }
                mRecentY = y;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing mLastY to 0 is the cue the move case uses to restart the total from its
                // own position.
                mLastY = 0;
                mRecentY = 0;
                mTotalMoveDownDis = 0;
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onUp();
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
