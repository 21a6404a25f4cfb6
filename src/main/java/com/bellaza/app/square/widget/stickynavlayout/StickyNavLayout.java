/*
 * Lays out a top view, an indicator and a ViewPager vertically and scrolls the whole layout
 * between 0 and the top view's height, so the top view collapses or expands as a nested scrolling
 * child moves. onMeasure makes the layout taller than its visible area by the top view's height,
 * and onSizeChanged records that height as topViewHeight, which scrollTo uses as its upper bound.
 * Pre-scroll events from a target tagged "tag_nested" are consumed here before the child scrolls.
 * A fling that starts mid-way becomes a short animation to a fully hidden or fully shown top.
 */
package com.bellaza.app.square.widget.stickynavlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bellaza.app.square.R;

/**
 * 顶部视图可随子View嵌套滑动而收起、展开的布局
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    /**
     * 触发滑动的最小距离
     */
    private int touchSlop;

    private int maxFlingVelocity;

    private int minFlingVelocity;
    /**
     * 滑动因子
     */
    private int flingFactor = 3;

    /**
     * Driven by computeScroll, which scrolls to its current Y on each frame while it still has
     * offsets left.
     */
    private OverScroller scroller;

    /**
     * Created on first use in animateScroll and reused after that; each new animation cancels the
     * one still running.
     */
    private ValueAnimator scrollAnimator;
    private Interpolator interpolator;

    /**
     * 顶部视图
     */
    private View topView;

    /**
     * 指示器视图
     */
    private View indicatorView;

    /**
     * 内容 ViewPager
     */
    private ViewPager viewPager;

    /**
     * Upper bound of the scroll range, refreshed in onSizeChanged; it is 0 until the first size
     * change, so scrollTo pins every scroll to 0 before then.
     */
    private int topViewHeight;

    /**
     * Vertical orientation is forced because onMeasure stacks the top view, the indicator and the
     * pager in that order.
     */
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        scroller = new OverScroller(context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    /**
     * 开始嵌套滑动
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepts every nested scroll whatever the axes or target; the tag check happens later, in
        // onNestedPreScroll and onNestedPreFling.
        return true;
    }

    /**
     * 刚刚接受了嵌套滑动
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    /**
     * Notify我们 滑动的distance in pixels
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Only targets tagged "tag_nested" take part; other children scroll without this layout
        // moving.
        if ("tag_nested".equals(target.getTag())) {
            // Scrolling up (dy > 0) collapses the top while it is not fully hidden; scrolling down
            // (dy < 0) reveals it only once the target cannot scroll further toward its own start,
            // so the list content scrolls back first.
            final boolean hiddenTop = dy > 0 && getScrollY() < topViewHeight;
            final boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
            if (hiddenTop || showTop) {
                // consumed[1] reports only what actually moved after scrollTo's clamp: with
                // scrollY 180, topViewHeight 200 and dy 50, the layout moves 20 and the child
                // keeps the other 30.
                final int oldScrollY = getScrollY();
                scrollBy(0, dy);
                consumed[1] = getScrollY() - oldScrollY;
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Notify我们 嵌套的 Child 在 fling 发生之前
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // A fling that starts with the top partly shown is taken over; returning true stops the
        // child from flinging, and the animation snaps to hidden for velocityY >= 0 or to shown
        // otherwise.
        if ("tag_nested".equals(target.getTag()) && getScrollY() < topViewHeight && getScrollY() > 0) {
            animateScroll(velocityY, computeDuration(velocityY), false);
            return true;
        }
        return false;
    }

    /**
     * Animates scrollY from its current value to the top view's height when velocity >= 0, or to 0
     * when velocity is negative and scrollingUp is false; each frame goes through scrollTo, so
     * values stay in [0, topViewHeight].
     */
    private void animateScroll(float velocity, int duration, boolean scrollingUp) {
        final int top = getScrollY();
        final int distance;
        final int topHeight = topView.getHeight();
        distance = topHeight;
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.setInterpolator(interpolator);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo(0, ((Integer) animation.getAnimatedValue()).intValue());
                    }
                }
            });
        } else {
            scrollAnimator.cancel();
        }

        // Caps the duration at 250 ms so that even slow flings finish quickly.
        duration = Math.min(duration, 250);
        scrollAnimator.setDuration(duration);

        if (velocity >= 0) {
            // Hide top
            scrollAnimator.setIntValues(top, distance);
            scrollAnimator.start();
        } else if (!scrollingUp) {
            // Show top
            scrollAnimator.setIntValues(top, 0);
            scrollAnimator.start();
        }
    }

    /**
     * For positive velocity the distance is what is left to hide the top; otherwise height -
     * (height - scrollY) reduces to scrollY itself. With 2000 px/s and 100 px left, 3 * round(1000
     * * 0.05) gives 150 ms; a zero velocity gives 150 ms plus a share of the layout height.
     */
    private int computeDuration(float velocity) {
        final int distance;
        int duration;
        if (velocity > 0) {
            distance = Math.abs(topView.getHeight() - getScrollY());
        } else {
            distance = Math.abs(topView.getHeight() - (topView.getHeight() - getScrollY()));
        }

        final float absVelocity = Math.abs(velocity);
        if (absVelocity > 0) {
            duration = 3 * Math.round(1000 * (distance / absVelocity));
        } else {
            final float pageDelta = (float) distance / getHeight();
            duration = (int) ((pageDelta + 1) * 150);
        }
        return duration;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Finds the three children by id once inflation is done; if the pager id is missing or not
        // a ViewPager, the instanceof check fails and a RuntimeException is thrown.
        topView = findViewById(R.id.id_sticky_nav_layout_top_view);
        indicatorView = findViewById(R.id.id_sticky_nav_layout_indicator);
        View viewpager = findViewById(R.id.id_sticky_nav_layout_viewpager);
        if (viewpager instanceof ViewPager) {
            viewPager = (ViewPager) viewpager;
        } else {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Remeasures the first child with an unspecified height, so the top view gets its full
        // natural height even when it would not fit.
        getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Sets the pager's height to the layout height minus the indicator, so that the indicator
        // and pager together fill the view once the top is scrolled away.
        viewPager.getLayoutParams().height = getMeasuredHeight() - indicatorView.getMeasuredHeight();

        // 为 StickyNavLayout 设置宽高
        setMeasuredDimension(getMeasuredWidth(), topView.getMeasuredHeight() + indicatorView.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Measured height rather than laid-out height is taken, as produced by the unspecified
        // measure in onMeasure.
        topViewHeight = topView.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path (nested pre-scroll, the animator, the scroller) goes through this
        // clamp to [0, topViewHeight], and scrolls that change nothing are skipped.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * True when the top is fully hidden and dy is positive, fully shown and dy is negative, or
     * strictly between the two for any dy; false at either end when dy is zero or points the other
     * way.
     */
    public boolean consumeScroll(int dy) {
        return getScrollY() == topViewHeight && dy > 0
                || (getScrollY() == 0 && dy < 0)
                || (getScrollY() > 0 && getScrollY() < topViewHeight);
    }

}
