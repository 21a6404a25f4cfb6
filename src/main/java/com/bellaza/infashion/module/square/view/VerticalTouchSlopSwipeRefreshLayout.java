/*
 * Pull-to-refresh layout that lets its children keep a move gesture until the finger has travelled
 * vertically more than eight times the system touch slop from where it went down. Down and up
 * events always go to the base class's intercept logic, and moves go there only once past that
 * distance. Setting mAllowVerticalScoll to false turns interception off completely.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VerticalTouchSlopSwipeRefreshLayout extends SwipeRefreshLayoutIn {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = VerticalTouchSlopSwipeRefreshLayout.class.getSimpleName();
    /**
     * Y of the last down event, kept across moves, so distance is measured from touch-down rather
     * than step by step.
     */
    private int mLastMotionY = 0;
    private int mTouchSlop = 0;
    private boolean mAllowVerticalScoll = true;

    public VerticalTouchSlopSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalTouchSlopSwipeRefreshLayout(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15935, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15935, new Class[0], void.class);
            return;
        }
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Example: a slop of 8 pixels gives a 64-pixel threshold.
        mTouchSlop *= 8;
        Log.d(TAG, "min vertical response distance: " + mTouchSlop);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 15936, new Class[]{MotionEvent.class}, boolean.class))
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 15936, new Class[]{MotionEvent.class}, boolean.class);
        else {
            boolean needIntercept = true;
            int X = (int) ev.getX();
            float Y = ev.getY();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With that 64-pixel threshold, a down at 100 and a move to 150 give 50 and are
                // left to the children; a move to 180 gives 80 and reaches the base class.
                int yDiff = (int) Math.abs(mLastMotionY - Y);
                if (yDiff > mTouchSlop)
                    needIntercept = true;
                else
                    needIntercept = false;
                break;
            case MotionEvent.ACTION_DOWN:
                needIntercept = true;
                mLastMotionY = (int) Y;
                break;
            case MotionEvent.ACTION_UP:
                needIntercept = true;
                break;
            // Other actions keep needIntercept true and are passed to the base class.
            default:
                break;
            }
            // Returning false leaves the event with the children.
            return needIntercept && mAllowVerticalScoll ? super.onInterceptTouchEvent(ev) : false;
        }
    }
}
