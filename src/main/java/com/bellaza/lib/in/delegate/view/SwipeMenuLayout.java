/*
 * Shows a row whose first child fills the width and whose optional second child sits just past the
 * right edge. The menu is revealed by moving this layout's own scrollX between 0 and the menu's
 * measured width. onInterceptTouchEvent watches for a horizontal move past the touch slop and then
 * claims the gesture. onTouchEvent follows the finger, clamped to that range, and on release
 * animates open or closed through the OverScroller, which computeScroll advances. mDownX, mLastX
 * and mDragging are shared by the two touch methods.
 */
package com.bellaza.lib.in.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * List item with a menu behind it: the first child is the content and fills the layout, the second
 * child (if any) is the menu, laid out to the right of the content. Swiping left (or
 * smoothOpenMenu) scrolls the menu into view.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length in milliseconds of each open or close animation.
     */
    private static final int DURATION = 250;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        // A missing or gone menu gives 0, and both touch methods then fall back to plain ViewGroup
        // handling.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable && getScrollX() != 0) {
            smoothCloseMenu();
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public boolean isOpen() {
        int menuWidth = getMenuWidth();
        // Counts as open only when the full width is revealed; a half-dragged row counts as
        // closed.
        return menuWidth > 0 && getScrollX() >= menuWidth;
    }

    public void smoothOpenMenu() {
        smoothScrollTo(getMenuWidth());
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Aborting first lets a new target replace a running animation. startScroll takes a
        // distance, so scrollX 40 heading to 0 gives dx -40.
        mScroller.abortAnimation();
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the scroller still has frames, it moves the view and requests
        // another draw, which keeps the animation going until it ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContentView();
        View menu = getMenuView();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
            // In UNSPECIFIED mode the spec's size carries no limit, so the content's own measured
            // width is used instead.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = content.getMeasuredWidth();
            }
        }
        if (menu != null && menu.getVisibility() != GONE) {
            // The menu gets exactly the content's height, so it fills the row; with no content
            // height it falls back to the parent's spec.
            int menuHeightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            // An unspecified width lets the menu choose its own width, and that width becomes the
            // swipe distance.
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
            height = Math.max(height, menu.getMeasuredHeight());
        }
        // Only vertical padding is added; both children are laid out from x 0.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(0, getPaddingTop(), width, getPaddingTop() + content.getMeasuredHeight());
        }
        View menu = getMenuView();
        if (menu != null && menu.getVisibility() != GONE) {
            // Placed from x = width to width + menu width, outside the visible area until scrollX
            // brings it in.
            menu.layout(width, getPaddingTop(), width + menu.getMeasuredWidth(), getPaddingTop() + menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || getMenuWidth() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture starts and stops any running animation, so the finger
                // takes over from the current scroll position.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly horizontal move beyond the slop claims the gesture. With slop 16,
                // dx -20 and dy 5 intercepts, while dx -20 and dy 30 is left to the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    // Keeps a parent such as a RecyclerView from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || getMenuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // Returning true on the down keeps the following moves arriving here when no child
                // took the down.
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The delta is measured from the previous event and is positive when the finger
                // moves left, so adding it to scrollX opens the menu.
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int x = (int) (getScrollX() + dx);
                    // Clamped to [0, menu width]. A 200 menu with scrollX 190 and dx 30 gives 220,
                    // which is stored as 200.
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Snaps at the halfway point: a 200 menu opens when scrollX is above 100 and
                    // closes otherwise.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    mDragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
