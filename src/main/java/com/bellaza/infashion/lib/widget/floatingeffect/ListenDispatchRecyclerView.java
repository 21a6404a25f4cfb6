/*
 * Watches each touch event sent down to this list and reports vertical finger movement to an
 * OnFingerMoveListener before passing the event on to RecyclerView. A down records the start
 * point, and up or cancel clears the vertical state and reports onUp. A move that
 * WidgetMotionEventUtil.getMotionOrientation does not flag reports the step since the previous
 * vertical move and the total since down. Raw screen coordinates are used, so the list's own
 * scrolling does not shift the values.
 */
package com.bellaza.infashion.lib.widget.floatingeffect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.util.WidgetMotionEventUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListenDispatchRecyclerView extends RecyclerView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = ListenDispatchRecyclerView.class.getSimpleName();
    private float mRecentX;
    /**
     * Baseline for deltaY; it jumps to the current Y on a flagged move, so that move's vertical
     * part is left out of the next step.
     */
    private float mRecentY;
    private OnFingerMoveListener mOnFingerMoveListener;
    /**
     * Baseline for the orientation test, advanced on every move, flagged or not.
     */
    private float mRecentY2;
    /**
     * Raw Y at down, or 0 after up or cancel. A move seen while it is 0 adopts its own Y as the
     * start, so the total begins at 0.
     */
    private float mLastY;
    private float mTotalMoveDownDis;
    private boolean mIsIntercept;

    public ListenDispatchRecyclerView(Context context) {
        super(context);
    }

    public ListenDispatchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenDispatchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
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
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 13248, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 13248, new Class[]{MotionEvent.class}, Boolean.TYPE);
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
                    return super.dispatchTouchEvent(ev);
                }

                mRecentX = ev.getRawX();
                mRecentY2 = ev.getRawY();

                float y = ev.getRawY();
                if (mLastY == 0) {
                    mLastY = y;
                }
                // Down at raw Y 500, then moves to 530 and 520, report (30, 30) and then (-10,
                // 20).
                float deltaY = y - mRecentY;
                mTotalMoveDownDis = y - mLastY;
                if (mOnFingerMoveListener != null) {
                    mOnFingerMoveListener.onMove(deltaY, mTotalMoveDownDis);
                }
                mRecentY = y;

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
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
