/*
 * A danmaku view that offers each touch event to a helper created for this view, and hands the
 * event to the base view's handling only when the helper does not consume it.
 */
package com.bellaza.infashion.ilive.view.danmaku;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuWrapperView extends DanmakuView {
    private DanmakuTouchHelper mTouchFixedHelper;

    public DanmakuWrapperView(Context context) {
        super(context);
        init();
    }

    public DanmakuWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = mTouchFixedHelper.onTouchEvent(event);
        // Returns true when the helper consumed the event; otherwise the base view's result is
        // returned.
        return !result ? super.onTouchEvent(event) : result;
    }

    private void init() {
        mTouchFixedHelper = DanmakuTouchHelper.instance(this);
    }
}
