/*
 * A ScrollView that passes every change in scroll position, together with itself and the old and
 * new offsets, to one optional listener.
 */
package com.bellaza.infashion.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置变化的ScrollView
 */
public class ListenScrollChangeScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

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
        // Only one listener is kept; a new one replaces it, and null removes it.
        mScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass handles the change before the listener hears of it, so the listener sees
        // the view already at x, y.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
