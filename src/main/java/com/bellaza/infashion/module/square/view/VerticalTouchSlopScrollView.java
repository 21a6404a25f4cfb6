/*
 * Makes a ScrollView take over a gesture only when it moves mostly vertically, so horizontal drags
 * stay with child views such as a nested pager. The down point is recorded on down and cleared on
 * up or cancel. isReach measures each move against that point before the ScrollView's own
 * interception logic is consulted.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.bellaza.infashion.lib.util.DisplayUtil;

/**
 * 显示ScrollView 和 PagerView嵌套 滑动冲突
 */
public class VerticalTouchSlopScrollView extends ScrollView {

    private float mLastX;
    private float mLastY;
    private float mVerticalSlop;
    private static final String TAG = VerticalTouchSlopScrollView.class.getSimpleName();

    public VerticalTouchSlopScrollView(Context context) {
        this(context, null);
    }

    public VerticalTouchSlopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTouchSlopScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.mVerticalSlop = DisplayUtil.dip2px(getContext(), 6);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        Log.d(TAG, "onInterceptTouchEvent " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.mLastX = ev.getX();
                this.mLastY = ev.getY();
                // Down still goes to super so the ScrollView can start tracking the gesture.
                return super.onInterceptTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                float newX = ev.getX();
                float newY = ev.getY();
                // mLastX and mLastY are not updated on move, so the angle is always taken from the
                // down point.
                if (isReach(mLastX, mLastY, newX, newY)) {
                    return super.onInterceptTouchEvent(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.mLastX = 0;
                this.mLastY = 0;
                return super.onInterceptTouchEvent(ev);
        }
        // Moves that fail the test return false and leave the events with the child.
        return false;
    }

    private boolean isReach(float lastX, float lastY, float x, float y) {
        float yDiff = Math.abs(y - lastY);
        if (yDiff < mVerticalSlop) {
            return false;
        }
        float xDiff = Math.abs(x - lastX);
        float ration = xDiff / yDiff;
        // A ratio below 0.57 keeps the drag within about 30 degrees of vertical: xDiff 10 and
        // yDiff 20 give 0.5 and pass, while xDiff 15 gives 0.75 and fails.
        boolean isReach = (ration < 0.57f);
        Log.d(TAG, "xDiff: "+xDiff + "  yDiff: "+yDiff+ "  ration: "+ration);
        return isReach;
    }

}
