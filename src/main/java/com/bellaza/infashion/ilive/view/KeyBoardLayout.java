/*
 * Detects the soft keyboard showing or hiding by watching how far this layout's bottom edge moves
 * between layouts, and reports it to one listener. Screen width and height minus the status bar
 * are read once at construction. They set both the jump threshold and the fixed size used to
 * measure the last child.
 */
package com.bellaza.infashion.ilive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;

public class KeyBoardLayout extends FrameLayout{

    OnKeyBordChangeListener mListener;

    // a bottom change larger than this is treated as the soft keyboard showing or hiding
    private int mKeyHeight = 0;

    /**
     * Both specs are EXACTLY, so the child gets these sizes whatever space the parent offers.
     */
    private int mChildWidthMeasureSpec;
    private int mChildHeightMeasureSpec;

    public KeyBoardLayout(Context context) {
        super(context);
        initMeasureSpec(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMeasureSpec(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMeasureSpec(context);
    }

    private void initMeasureSpec(Context context) {
        mChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context),MeasureSpec.EXACTLY);
        int childHeight = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
        mChildHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight,MeasureSpec.EXACTLY);
        // One fifth of the usable height: a 1920 px screen with a 60 px status bar gives
        // childHeight 1860 and a threshold of 372 px.
        mKeyHeight = childHeight / 5;
    }

    /**
     * Each call registers one more layout-change listener; every registered one calls whatever
     * mListener holds at the time.
     */
    public void setOnKeyBordChangeListener(OnKeyBordChangeListener listener) {
        mListener = listener;

        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom on either side is skipped, as on the first layout. Otherwise a
                // bottom falling from 1860 to 1200 (660 > 372) counts as the keyboard showing.
                if (oldBottom != 0
                        && bottom != 0
                        && (oldBottom - bottom) > mKeyHeight) {
                    if (mListener != null) {
                        mListener.onKeyBordShow();
                    }
                } else if (oldBottom != 0
                        && bottom != 0
                        && (bottom - oldBottom) > mKeyHeight) {
                    // Reached when the bottom rises past the threshold, such as 1200 back to 1860.
                    if (mListener != null) {
                        mListener.onKeyBordHide();
                    }
                }
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The last child is re-measured at the fixed screen size, so it keeps full height while
        // the keyboard shrinks this layout. At least one child is required.
        getChildAt(getChildCount() - 1).measure(mChildWidthMeasureSpec,mChildHeightMeasureSpec);
    }

    /**
     * Only jumps larger than the threshold fire these; smaller size changes report nothing.
     */
    public interface OnKeyBordChangeListener {
        void onKeyBordShow();

        void onKeyBordHide();
    }
}
