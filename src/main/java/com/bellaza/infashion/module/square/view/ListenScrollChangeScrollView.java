/*
 * Extends ScrollView so that every scroll change, after ScrollView has handled it, is also
 * reported to an optional listener, which receives the new and old offsets.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll position change to a listener.
 */
public class ListenScrollChangeScrollView extends ScrollView {

    private ScrollViewListener mScrollViewListener;

    public ListenScrollChangeScrollView(Context context) {
        super(context);
    }

    public ListenScrollChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenScrollChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(ScrollViewListener listener) {
        // Only one listener is kept; setting another replaces it, and null stops the reports.
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            // Passes the new x and y first, then the old ones.
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
