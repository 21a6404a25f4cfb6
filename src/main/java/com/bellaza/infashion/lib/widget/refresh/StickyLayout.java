/*
 * A vertical LinearLayout that acts as a nested-scrolling parent, so that a scrolling child first
 * scrolls this layout to hide or reveal the top view and only then scrolls itself. onFinishInflate
 * looks up the top view and the list, and onSizeChanged takes the top view's height as the scroll
 * range. scrollTo clamps every scroll to the range 0 to that height, and onNestedPreScroll and
 * onNestedPreFling move the layout while it is inside that range; computeScroll steps the
 * OverScroller during a fling. Targets tagged "Horizontal" are not scrolled here, and they make
 * the enclosing refresh layout and ViewPager stop intercepting. Gestures that start on the frozen
 * view are not intercepted, and an OnScrollListener is given the scroll position together with the
 * top height.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickyLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = StickyLayout.class.getSimpleName();
    /**
     * Robust patch slot: each method below first asks PatchProxy whether a replacement is
     * registered here, and if one is, it returns that replacement's result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mTop;//上方,吸顶View
    /**
     * Set in onSizeChanged from the top view's measured height, it is the largest scrollY that
     * scrollTo allows and the upper bound of a fling; while it is still 0, scrolling stays pinned
     * at 0.
     */
    private int mTopViewHeight;//吸顶View的高度
    private OverScroller mScroller;//弹性滑动
    private View mListContainer;//下面的列表
    private View mFrozenView; //整个顶部都不响应手势，独立消耗掉手势事件

    private OnScrollListener mOnScrollListener;

    /**
     * True from an ACTION_DOWN inside mFrozenView until ACTION_UP or ACTION_CANCEL; while it is
     * set, onInterceptTouchEvent returns false so the child keeps the whole gesture.
     */
    private boolean mIsDisableIntercept;


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (PatchProxy.isSupport(new Object[]{child, target, new Integer(nestedScrollAxes)}, this, changeQuickRedirect, false, 13782, new Class[]{View.class, View.class, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{child, target, new Integer(nestedScrollAxes)}, this, changeQuickRedirect, false, 13782, new Class[]{View.class, View.class, Integer.TYPE}, Boolean.TYPE);
        }

        // Every nested scroll is accepted, but a target tagged "Horizontal" also makes the
        // ancestor refresh layout and ViewPager stop intercepting, so the horizontal child keeps
        // the gesture.
        if ("Horizontal".equals(target.getTag())) {
            requestParentDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 13783, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 13783, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Reports the position at which the child's nested scroll ended; for example, scrollY 100
        // with height 100 means the top view is fully scrolled out.
        if (mOnScrollListener != null) {
            mOnScrollListener.onStopScroll(getScrollY(), mTopViewHeight);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    /**
     * 我们的嵌套滑动策略是，只要整在滑动的控件还没有顶到顶上限制 ，我们就要消耗掉滑动的距离,同时将嵌套滑动的控件的位置恢复
     * 到顶部可见。对于滑动的方向来说，无论是向上滑动还是向下滑动，我们需要将其竖直方向滑动的距离在参数consumed中表明。
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (PatchProxy.isSupport(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 13785, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target, new Integer(dx), new Integer(dy), consumed}, this, changeQuickRedirect, false, 13785, new Class[]{View.class, Integer.TYPE, Integer.TYPE, int[].class}, Void.TYPE);
            return;
        }

        boolean needHorizontalScroll = "Horizontal".equals(target.getTag());
        // Only an upward drag (dy > 0) made while the top view is not yet fully scrolled out is
        // taken by this layout.
        boolean stickTop = dy > 0 && getScrollY() < mTopViewHeight;//上推时吸顶View还未完全滑出，滑动自身
        // A downward drag is taken only when the target can no longer scroll up, meaning its own
        // content is already at its top.
        boolean listDisplayState = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);//下拉的时候，悬浮头部没露出来，滑动自身
        // The listener sees the position from before this event's scroll is applied, and it is
        // called for horizontal targets as well.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(getScrollY(), mTopViewHeight);
        }

        // Horizontal targets have nothing consumed here, so the whole dy stays with the child.
        if (needHorizontalScroll) {
            return;
        }

        // On an upward drag only the distance this layout actually moved is reported as consumed.
        // At scrollY 90, height 100 and dy 30, this layout moves 10 and the target moves 20.
        if (stickTop || listDisplayState) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // On a downward drag all of dy is reported, even when clamping in scrollTo moved less;
            // at scrollY 0, a drag with dy -20 moves neither this layout nor the target.
            consumed[1] = stickTop ? getScrollY() - oldScrollY : dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * Stick-Bottom-View向上滑动到顶后，吸顶View消费事件，fling出一段位移
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (PatchProxy.isSupport(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 13786, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{target, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 13786, new Class[]{View.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        }

        // A fling is taken over only while the top view is still partly visible: returning true
        // stops the child's own fling, and fling() animates this layout within 0 to mTopViewHeight
        // instead.
        if (!"Horizontal".equals(target.getTag())) {//非横向滑动
            if (getScrollY() < mTopViewHeight) {//吸顶View还未完全滑出
                fling((int) velocityY);
                return true;
            }
        }
        return false;
    }

    public void setFrozenView(View frozenView) {
        mFrozenView = frozenView;
    }


    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical stacking puts the top view above the list, which the scroll range depends on;
        // the OverScroller created here is shared by fling and computeScroll.
        setOrientation(LinearLayout.VERTICAL);
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 13787, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 13787, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }

        // ACTION_DOWN decides for the whole gesture whether interception is disabled, by testing
        // the raw touch point against the frozen view's visible bounds.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mFrozenView != null) {
                    Rect frozenRect = new Rect();
                    mFrozenView.getGlobalVisibleRect(frozenRect);
                    mIsDisableIntercept = frozenRect.contains((int) ev.getRawX(), (int) ev.getRawY());
                    if (mIsDisableIntercept) {
                        requestParentDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture has ended, so the flag is cleared and the ancestors are released,
                // letting the next gesture start with normal interception.
                mIsDisableIntercept = false;
                requestParentDisallowInterceptTouchEvent(false);
                break;
        }

        if (!mIsDisableIntercept) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }


    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13788, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disallowIntercept ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13788, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // This only has an effect when the direct parent is a SwipeRefreshLayoutIn; the ViewPager
        // two levels above that parent is told as well, so neither of them takes the gesture from
        // the child.
        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayoutIn) {
            ((SwipeRefreshLayoutIn) parent).disallowInterceptTouchEvent(disallowIntercept);
            ViewParent refreshParent = parent.getParent().getParent();
            if (refreshParent instanceof ViewPager) {
                refreshParent.requestDisallowInterceptTouchEvent(disallowIntercept);//也得让viewPager不消费事件
            }
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13789, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13789, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        // Both views are looked up by fixed ids; if either is absent, its field stays null and
        // onSizeChanged skips it.
        mTop = findViewById(R.id.id_stickylayout_topview);
        mListContainer = findViewById(R.id.id_stickylayout_recyclerview);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 13790, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 13790, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        if (mTop != null) {
            // The top view's measured height at this size change becomes the scroll range used by
            // scrollTo and fling.
            mTopViewHeight = mTop.getMeasuredHeight();
        }
        if (mListContainer != null) {
            // The list is given this layout's full height. With a layout 1000 high and a top view
            // 300 high directly above the list, scrolling by 300 brings the list to the top edge,
            // where it fills all 1000.
            ViewGroup.LayoutParams params = mListContainer.getLayoutParams();
            params.height = getMeasuredHeight();
            mListContainer.setLayoutParams(params);
        }
    }

    /**
     * 快速滑动
     *
     * @param distanceY 垂直滑动速度 >0:向上滑动，<0:向下滑动
     */
    public void fling(int distanceY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(distanceY)}, this, changeQuickRedirect, false, 13791, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(distanceY)}, this, changeQuickRedirect, false, 13791, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Starts a fling from the current scrollY with vertical velocity distanceY, bounded to 0
        // to mTopViewHeight with no overscroll; invalidate() schedules the draw whose
        // computeScroll drives the animation.
        mScroller.fling(0, getScrollY(), 0, distanceY, 0, 0, 0, mTopViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 13792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 13792, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Every scroll passes through this clamp, including scrollBy and the fling steps; with
        // height 100, y -5 becomes 0 and y 130 becomes 100.
        if (y < 0) {
            y = 0;
        }
        if (y > mTopViewHeight) {
            y = mTopViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /**
     * 得到当前的滚动距离
     */
    public int getCurrentScrollY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13784, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13784, new Class[0], Integer.TYPE);
        }

        return getScrollY();
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13793, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13793, new Class[0], Void.TYPE);
            return;
        }

        // While the OverScroller is still running, its current position is applied and another
        // frame is requested; once the fling finishes, computeScrollOffset returns false and the
        // loop stops.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    /**
     * Both callbacks receive scrollY and mTopViewHeight, so scrollY / topViewHeight gives how much
     * of the top view is hidden, from 0 to 1.
     */
    public interface OnScrollListener {
        void onScroll(int scrollY, int topViewHeight);

        void onStopScroll(int scrollY, int topViewHeight);
    }
}
