/*
 * On each touch down, walks the attached rows, finds the first SwipeMenuLayout inside each row
 * other than the one under the finger, and animates it closed if open. After that, RecyclerView's
 * own interception decides as usual.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView for rows that hold a SwipeMenuLayout: touching another row closes the menu that is
 * open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Null when the touch falls between rows or off every row; the loop then closes the
            // open menu in every row.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == touched) {
                    continue;
                }
                SwipeMenuLayout menuLayout = findSwipeMenuLayout(child);
                if (menuLayout != null && menuLayout.isOpen()) {
                    menuLayout.smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Depth-first search in child order that returns the first match or null, so a row holding
     * several SwipeMenuLayouts only has its first one closed.
     */
    private static SwipeMenuLayout findSwipeMenuLayout(View view) {
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeMenuLayout found = findSwipeMenuLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
