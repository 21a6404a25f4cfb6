/*
 * Stacks two children vertically, a content view on top and a menu view directly beneath it, and
 * slides both up together by the menu's height to reveal the menu, or back down to hide it.
 * openMenu and closeMenu flip the state field and start one of two ScrollerCompat animations.
 * computeScroll then reads the current offset from the scroller that matches the state, and swipe
 * re-lays both children at that offset, posting another invalidate each frame until the scroller
 * finishes. onLayout places the children at the resting position for the current state. The child
 * references and scrollers are set only in onFinishInflate, so the layout must be inflated with
 * exactly two children before the other methods are used.
 */
package com.bellaza.infashion.publish2.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @說明 swipe edit support to swipe menu in and menu out
 * 
 * layout structure:
 * FrameLayout
 * +-------------+
 * |- content view
 * +-------------+
 * |- menu layout
 * +-------------+
 */
public class SwipeEditLayout extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final int ANIM_DURATION = 500;
    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    /**
     * Carries the closing offset from its start value down to 0.
     */
    private ScrollerCompat mCloseScroller;
    /**
     * Carries the opening offset from 0 up to the menu height.
     */
    private ScrollerCompat mOpenScroller;
    private View mContentView;
    private View mMenuView;
    /**
     * Target state, switched when an animation starts rather than when it ends; computeScroll and
     * onLayout both read it.
     */
    private int state = STATE_CLOSE;

    public SwipeEditLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwipeEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19912, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Content must be child 0 and the menu child 1; any other child count throws here, at
        // inflation time.
        if (getChildCount() != 2) {
            throw new RuntimeException("photo edit activity can only have two layout");
        }
        mContentView = getChildAt(0);
        //content view should not be null
        if (mContentView == null) {
            throw new RuntimeException("content view can not be null");
        }
        mMenuView = getChildAt(1);
        // Scrollers are created only once the children are known; openMenu, closeMenu and
        // computeScroll all use them.
        init();
    }

    /**
     * init close scroller and open scroller
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19913, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19913, new Class[0], Void.TYPE);
            return;
        }
        mCloseScroller = ScrollerCompat.create(getContext());
        mOpenScroller = ScrollerCompat.create(getContext());
    }

    /**
     * open menu
     */
    public void openMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19914, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19914, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing while already open, so repeated calls do not restart the animation.
        if (state == STATE_CLOSE) {
            state = STATE_OPEN;
            // The offset runs from 0 to the menu's current height, e.g. 0 to 120 for a 120 px
            // menu; a menu not yet laid out has height 0, so nothing moves although the state
            // becomes open.
            mOpenScroller.startScroll(0, 0, 0, mMenuView.getHeight(), ANIM_DURATION);
            // The redraw makes the framework call computeScroll, which starts stepping the
            // animation.
            postInvalidate();
        }
    }

    /**
     * close menu view
     */
    public void closeMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19915, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing while already closed.
        if (state == STATE_OPEN) {
            state = STATE_CLOSE;
            // This is the reverse of the open animation: the offset goes from the current offset
            // (the full menu height once open) back to 0, e.g. 120 down to 0.
            int from = mOpenScroller.isFinished() ? mMenuView.getHeight() : mOpenScroller.getCurrY();
            // Stops the opening scroll where it is; from now on computeScroll polls mCloseScroller
            // because the state is closed.
            mOpenScroller.abortAnimation();
            mCloseScroller.startScroll(0, from, 0, -from, ANIM_DURATION);
            postInvalidate();
        }
    }

    /**
     * menu open
     * @return true if the menu is open
     */
    public boolean isOpen() {
        // Becomes true as soon as openMenu starts, not only after the animation ends.
        return state == STATE_OPEN;
    }

    /* (non-Javadoc)
     * @see android.view.View#computeScroll()
     */
    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,19916, new Class[0], Void.TYPE);
            return;
        }
        // Only the scroller for the target state is polled; computeScrollOffset returns false once
        // it has finished, which ends the postInvalidate loop.
        if (state == STATE_OPEN) {
            if (mOpenScroller.computeScrollOffset()) {
                // The children are moved by re-laying them out, not by scrolling this view.
                swipe(mOpenScroller.getCurrY());
                postInvalidate();
            }
        } else {
            if (mCloseScroller.computeScrollOffset()) {
                swipe(mCloseScroller.getCurrY());
                postInvalidate();
            }
        }
    }

    /**
     * swipe to height
     * @param height offset by which both children are moved up
     */
    private void swipe(int height) {
        if (PatchProxy.isSupport(new Object[] { new Integer(height)}, this, changeQuickRedirect, false, 19917, new Class[] {Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(height)}, this, changeQuickRedirect, false, 19917, new Class[] {Integer.TYPE}, Void.TYPE);
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        int left = getPaddingLeft() + layoutParams.leftMargin;
        // The content top moves up by height: with padding 0, margin 0 and height 120, the top
        // becomes -120.
        int top = getPaddingTop() + layoutParams.topMargin - height;
        mContentView.layout(left, top, left + mContentView.getMeasuredWidth(),
                top + mContentView.getMeasuredHeight());
        
        layoutParams = (LayoutParams) mMenuView.getLayoutParams();
        // The menu sits directly under the content and moves by the same amount. With a content
        // height of 1000 and height 120 its top is 880, against 1000 when closed; its left edge
        // reuses the content's left.
        top = getPaddingTop() + layoutParams.topMargin + mContentView.getMeasuredHeight() - height;
        mMenuView.layout(left, top, left + mMenuView.getMeasuredWidth(), top + mMenuView.getMeasuredHeight());
    }

    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[] { new Byte(changed ? (byte) 1 : (byte) 0),
                new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)
        }, this, changeQuickRedirect, false, 19918, new Class[] { Boolean.TYPE, Integer.TYPE,
                Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {
                    new Byte(changed ? (byte) 1 : (byte) 0),
                    new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)
            }, this, changeQuickRedirect, false, 19918, new Class[] { Boolean.TYPE, Integer.TYPE, Integer.TYPE,
                    Integer.TYPE, Integer.TYPE }, Void.TYPE);
            return;
        }
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
        int leftBound = getPaddingLeft() + layoutParams.leftMargin;
        // Resting position for the current state: when open, both children are shifted up by the
        // full menu height, so a relayout during an animation places them at the end position at
        // once.
        int topBound = getPaddingTop() + layoutParams.topMargin - (isOpen() ? mMenuView.getMeasuredHeight() : 0);
        mContentView.layout(leftBound, topBound, leftBound + mContentView.getMeasuredWidth(),
                topBound + mContentView.getMeasuredHeight());

        layoutParams = (LayoutParams) mMenuView.getLayoutParams();
        // The menu's own top margin is applied, but its left edge reuses leftBound computed from
        // the content's margin.
        topBound = getPaddingTop() + layoutParams.topMargin + mContentView.getMeasuredHeight()
                - (isOpen() ? mMenuView.getMeasuredHeight() : 0);
        mMenuView.layout(leftBound, topBound, leftBound + mMenuView.getMeasuredWidth(),
                topBound + mMenuView.getMeasuredHeight());
    }

}
