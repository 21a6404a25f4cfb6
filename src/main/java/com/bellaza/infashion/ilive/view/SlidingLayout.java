/*
 * A RelativeLayout that turns drags into two gestures. A horizontal drag slides its last child, a
 * drawer placed just off the left edge, in and out through translationX. A vertical drag moves a
 * live container and a background view together to switch pages. dispatchTouchEvent sees each
 * event first: it records the down point, sorts the gesture into a direction once it passes a
 * slop, and moves views during the drag, while onInterceptTouchEvent uses that direction to decide
 * whether to take events from children. On release, distance and VelocityTracker speed choose
 * open/close or switch/settle, and animator listeners update state and call DrawerDragCallBack or
 * VerticalPullCallBack.
 */
package com.bellaza.infashion.ilive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SlidingLayout extends RelativeLayout implements KeybordLayout.NotificationKeyBoardChange {
    /**
     * Values held in mMoveDirection. INIT means not yet sorted. DISABLE means the dominant axis
     * began on a blacklisted view, so this layout leaves the drag alone. LONGCLICK means 500 ms
     * passed before the gesture was sorted.
     */
    private final int MOVE_DIRECTION_INIT = 0;
    private final int MOVE_DIRECTION_HORIZONTAL = 1;
    private final int MOVE_DIRECTION_VERTIVAL = 2;
    private final int MOVE_DIRECTION_DISABLE = 3;
    private final int MOVE_DIRECTION_LONGCLICK = 4;
    /**
     * Duration in ms for the drawer to travel its full width; shorter travels get a proportional
     * share in smoothScrollOpen and smoothScrollClose.
     */
    private final int ANIMATOR_TIME = 500;

    /**
     * Views whose on-screen bounds, when they contain the down point, hand horizontal drags to the
     * child instead of moving the drawer.
     */
    private List<View> mHorizontalScrollBlackList;

    /**
     * Same role for vertical drags; AbsListView entries count only while their content can
     * actually scroll, as checked by canScroll.
     */
    private List<View> mVerticalScrollBlackList;

    /**
     * Raw X of the previous event, so the drawer moves by per-event increments rather than by the
     * total distance from the down point.
     */
    private int mLastX;

    /**
     * Refreshed on every layout as the last child; it is laid out at negative x, so translationX 0
     * hides it and mDrawerWidth shows it fully.
     */
    private View mDrawer;
    /**
     * 垂直滑动切换直播背景view，由直播页面设置
     */
    private View mVSwitchLiveBg;
    /**
     * 直播真实容器
     */
    private View mLiveContainer;
    /**
     * Obtained when attached and recycled when detached; it is fed every move event and cleared on
     * up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * True while a drawer or vertical-switch animation runs; dispatchTouchEvent then passes events
     * to children with no gesture handling.
     */
    private boolean mDisableTouchWhileAnimating;
    /**
     * 是否禁用横向滑动切换效果
     */
    private boolean mDisableHorizontalSwitch;
    /**
     * 是否禁用垂直滑动切换效果
     */
    private boolean mDisableVerticalSwitch;
    /**
     * Twice the system touch slop; a drag must pass this on either axis before its direction is
     * decided.
     */
    private int mMinTouchSlop;
    /**
     * Half the system maximum fling velocity, in pixels per second to match
     * computeCurrentVelocity(1000); faster releases act as flings whatever the distance.
     */
    private int mMinVelocity;
    /**
     * Set only by animation end listeners, so it reflects the last finished animation, not a drag
     * in progress.
     */
    private boolean mIsDrawerOpened;

    private int mDrawerHeight;
    private int mDrawerWidth;

    private int mMoveDirection;

    private ObjectAnimator mOpenAnimator;
    private ObjectAnimator mCloseAnimator;

    // low-level touch coordinates
    private float mDownX;
    /**
     * Down time used for the 500 ms long-press test in ACTION_MOVE.
     */
    private long mDownTime;
    private float mDownY;

    private DrawerDragCallBack mCallBack;
    private VerticalPullCallBack mVerticalPullCallBack;
    //是否与滚动冲突
    private boolean mIsVerticalMoveConfilict;
    //是否与滚动冲突
    private boolean mIsHorizontalMoveConfilict;
    //是否可滑动
    private boolean mLockMove;

    /**
     * Screen height minus status bar height; the distance a vertical page switch travels.
     */
    private int mHeight;

    /**
     * Pixel distance a horizontal drag must cover to toggle the drawer without a fling; init and
     * setSlop replace it with a dp-converted value.
     */
    private int mSlop = 200;
    private boolean mIsAnimatorInit = false;

    private static final String STATE_IDLE = "STATE_IDLE";
    private static final String STATE_DRAGING = "STATE_DRAGING";
    /**
     * Set to DRAGING by onInterceptTouchEvent once movement passes the slop; dispatchTouchEvent
     * moves the drawer only in this state, and animation ends reset it.
     */
    private String mState = STATE_IDLE;
    /**
     * 垂直滑动初始点是否是直播背景View
     */
    private boolean outsideCheck = true;
    /**
     * Makes onPullStart run once per vertical gesture; it is reset on up or cancel.
     */
    private boolean isTriggeredPullStart = false;

    public SlidingLayout(Context context) {
        super(context);
        init();
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mOpenAnimator = new ObjectAnimator();
        mCloseAnimator = new ObjectAnimator();
        mHorizontalScrollBlackList = new ArrayList<>();
        mVerticalScrollBlackList = new ArrayList<>();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Measured once here, so later rotation or resizing does not change the vertical switch
        // distance.
        mHeight = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.getStatusBarHeight(getContext());
        mMinTouchSlop = configuration.getScaledTouchSlop() * 2;
        mMinVelocity = configuration.getScaledMaximumFlingVelocity() / 2;
        mDisableHorizontalSwitch = false;
        mDisableVerticalSwitch = true;//关闭垂直滑动切换
        // Overrides the 200 px default with 100 dp, e.g. 300 px at density 3.
        mSlop = DisplayUtil.dip2px(getContext(), 100);
        initAnimator();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After super places the children, the drawer is moved to (-width, 0, 0, height); with
        // width 300, left is -300, and translationX 300 brings it fully on screen.
        mDrawer = getChildAt(getChildCount() - 1);
        if (null != mDrawer) {
            mDrawerHeight = mDrawer.getMeasuredHeight();
            mDrawerWidth = mDrawer.getMeasuredWidth();
            mDrawer.layout(-mDrawerWidth, 0, 0, mDrawerHeight);
        }
    }

    private void initAnimator() {
        // Both animators drive translationX; their target, values and duration are set anew on
        // each run in smoothScrollOpen and smoothScrollClose.
        mCloseAnimator.setPropertyName("translationX");
        mCloseAnimator.setDuration(ANIMATOR_TIME);
        mCloseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enables touch handling, records the final drawer state and resets mState, so
                // the next drag must pass the slop again before it moves the drawer.
                mDisableTouchWhileAnimating = false;
                mIsDrawerOpened = false;
                mState = STATE_IDLE;
                if (mCallBack != null && null != mDrawer)
                    mCallBack.onDrawerClosed(mDrawer);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mDisableTouchWhileAnimating = true;
            }
        });

        mOpenAnimator.setPropertyName("translationX");
        mOpenAnimator.setDuration(ANIMATOR_TIME);
        mOpenAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDisableTouchWhileAnimating = false;
                mIsDrawerOpened = true;
                mState = STATE_IDLE;
                if (mCallBack != null && null != mDrawer)
                    mCallBack.onDrawerOpened(mDrawer);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mDisableTouchWhileAnimating = true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handle = false;
        final int currentX = (int) ev.getRawX();
        final int currentY = (int) ev.getRawY();
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mState = STATE_IDLE;
                // A down during an opening animation is marked as dragging at once, skipping the
                // slop test.
                if (mOpenAnimator.isRunning()) {
                    mState = STATE_DRAGING;
                }
                mDownX = currentX;
                mDownY = currentY;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mState = STATE_IDLE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A move over a horizontally blacklisted view leaves mState unchanged, so the
                // drawer cannot start dragging from there.
                if (isHorizontalScrollConflict(ev.getRawX(), ev.getRawY())) {
                    break;
                }
                float dx = Math.abs(ev.getRawX() - mDownX);
                float dy = Math.abs(ev.getRawY() - mDownY);
                // Outside the range 0 to mDrawerWidth, the event returns without intercepting.
                if (mDrawer.getTranslationX() > mDrawerWidth) return handle;
                if (mDrawer.getTranslationX() < 0) return handle;

                if (mState == STATE_IDLE && (dx > mMinTouchSlop || dy > mMinTouchSlop)) {
                    mState = STATE_DRAGING;
                }
                break;
            }
            default:
                mState = STATE_IDLE;
                break;
        }
        // On ACTION_DOWN this is where mLastX gets the down X, because dispatchTouchEvent stores
        // it only on moves; interception runs inside super.dispatchTouchEvent.
        mLastX = currentX;

        // Intercepts once the gesture is sorted as horizontal or vertical with no conflicts, or as
        // horizontal with only a vertical conflict, or as vertical with only a horizontal
        // conflict. With both conflict flags set, or still unsorted or long-pressed, children keep
        // the events.
        if (mMoveDirection != MOVE_DIRECTION_INIT && mMoveDirection != MOVE_DIRECTION_LONGCLICK) {
            if (!mIsVerticalMoveConfilict && !mIsHorizontalMoveConfilict) {
                handle = true;
            } else if (mIsVerticalMoveConfilict && !mIsHorizontalMoveConfilict && mMoveDirection == MOVE_DIRECTION_HORIZONTAL) {
                handle = true;
            } else if (mIsHorizontalMoveConfilict && !mIsVerticalMoveConfilict && mMoveDirection == MOVE_DIRECTION_VERTIVAL) {
                handle = true;
            }
        }


        return handle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = true;
        // While locked or animating, events go straight to children and no tracking or direction
        // state is updated.
        if (mLockMove || mDisableTouchWhileAnimating)
            return super.dispatchTouchEvent(ev);

        final int currentX = (int) ev.getRawX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mOpenAnimator.isRunning()) {
                    // A down during the opening animation is consumed here and never reaches
                    // children or interception.
                    return handle;
                }
                mMoveDirection = MOVE_DIRECTION_INIT;
                mDownTime = System.currentTimeMillis();
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Both blacklist tests run once, at the down point, and hold for the whole
                // gesture.
                mIsVerticalMoveConfilict = isVerticalScrollConflict(mDownX, mDownY);
                mIsHorizontalMoveConfilict = isHorizontalScrollConflict(mDownX, mDownY);
                outsideCheck = true;

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Total horizontal travel from the down point, used to choose how the drawer
                // settles.
                int dx = (int) (currentX - mDownX);
                if (mMoveDirection == MOVE_DIRECTION_VERTIVAL) {
                    checkPullComplete(ev);
                } else if (mMoveDirection == MOVE_DIRECTION_HORIZONTAL && !mDisableHorizontalSwitch) {
                    // A near-tap release animates back to the last completed state, e.g. a drawer
                    // nudged while closed closes again.
                    if (Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        if (mIsDrawerOpened) {
                            smoothScrollOpen();
                        } else {
                            smoothScrollClose();
                        }
                    } else if (dx > 0 && (dx > mSlop || mVelocityTracker.getXVelocity() > mMinVelocity) && !mIsDrawerOpened) {
                        smoothScrollOpen();
                    } else if (dx < 0 && (dx < -mSlop || mVelocityTracker.getXVelocity() < -mMinVelocity) && mIsDrawerOpened) {
                        smoothScrollClose();
                    } else if (dx > 0 && dx < mSlop && !mIsDrawerOpened) {
                        smoothScrollClose();
                    } else if (dx < 0 && dx > -mSlop && mIsDrawerOpened) {
                        smoothScrollOpen();
                    }
                }
                mMoveDirection = MOVE_DIRECTION_INIT;
                mIsVerticalMoveConfilict = false;
                mIsHorizontalMoveConfilict = false;
                if (null != mVelocityTracker) {
                    mVelocityTracker.clear();
                }
                isTriggeredPullStart = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // dx is the increment since the previous event; deltaX and deltaY are totals from
                // the down point.
                int dx = currentX - mLastX;
                mLastX = currentX;
                float deltaX = ev.getRawX() - mDownX;
                float deltaY = ev.getRawY() - mDownY;

                mVelocityTracker.addMovement(ev);
                mVelocityTracker.computeCurrentVelocity(1000);

                if (mMoveDirection == MOVE_DIRECTION_INIT) {
                    // The direction is decided once per gesture. A move arriving more than 500 ms
                    // after down while still unsorted becomes a long press; otherwise the larger
                    // axis wins, e.g. deltaX 40 and deltaY 10 is horizontal, or disabled if a
                    // horizontal conflict was recorded at down.
                    if (System.currentTimeMillis() - mDownTime > 500) {
                        mMoveDirection = MOVE_DIRECTION_LONGCLICK;
                    } else if (Math.abs(deltaX) > mMinTouchSlop ||
                            Math.abs(deltaY) > mMinTouchSlop) {
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            if (mIsHorizontalMoveConfilict) {
                                mMoveDirection = MOVE_DIRECTION_DISABLE;
                            } else {
                                mMoveDirection = MOVE_DIRECTION_HORIZONTAL;
                            }

                        } else {
                            if (mIsVerticalMoveConfilict) {
                                mMoveDirection = MOVE_DIRECTION_DISABLE;
                            } else {
                                mMoveDirection = MOVE_DIRECTION_VERTIVAL;
                            }

                        }
                    }
                }

                if (mMoveDirection == MOVE_DIRECTION_VERTIVAL && !mIsVerticalMoveConfilict) {
                    // Vertical drags reposition the container and background on every move event.
                    drawerViewVertical(deltaY);
                } else if (mMoveDirection == MOVE_DIRECTION_HORIZONTAL) {
                    if (mMoveDirection != MOVE_DIRECTION_VERTIVAL) {
                        if (!mDisableHorizontalSwitch && mState == STATE_DRAGING) {
                            // The new position is kept only if it stays strictly between 0 and
                            // mDrawerWidth; a step that would reach or pass either end is dropped,
                            // leaving the drawer where it was.
                            int t = (int) (mDrawer.getTranslationX() + dx);
                            if (t < mDrawerWidth && t > 0) {
                                mDrawer.setTranslationX(t);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

        // Events still reach children through super, which is also where onInterceptTouchEvent
        // runs.
        handle = super.dispatchTouchEvent(ev);
        return handle;
    }

    private void checkPullComplete(MotionEvent ev) {
        if (mDisableVerticalSwitch) {
            return;
        }
        float currentY = ev.getRawY();
        float deltaY = currentY - mDownY;
        float yv = mVelocityTracker != null ? Math.abs(mVelocityTracker.getYVelocity()) : 0f;
        boolean pullDown = deltaY > 0; // 下拉
        // Switches pages when the drag covers more than a quarter of mHeight or the fling beats
        // mMinVelocity, and only if onPullStart returned true. E.g. mHeight 1800 and deltaY 500
        // passes the 450 threshold.
        boolean canChange = (Math.abs(deltaY) > mHeight / 4 || yv > mMinVelocity) && outsideCheck;
        // The background continues from its drag position, e.g. a 500 px pull down puts it at
        // -1300; it ends at 0 on a switch or returns to -1800 otherwise.
        float bgStartY = deltaY + (pullDown ? -mHeight : mHeight);
        float bgEndY = 0;
        if (pullDown) {
            bgEndY = canChange ? 0 : -mHeight;
        } else {
            bgEndY = canChange ? 0 : mHeight;
        }
        float moveY = Math.abs(deltaY);
        // Duration shrinks with distance already covered: 200 ms times (1800 - 500) / 1800 gives
        // about 144 ms; a drag of the full height or more gives zero or less, which is raised to
        // 10 ms.
        float percentY = (mHeight - moveY) / mHeight;
        int MIN_DURATION = 200;
        int duration = (int) (MIN_DURATION * percentY);
        if (duration <= 0) {
            duration = 10;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        final boolean canSwitchFinal = canChange;
        final boolean isPullDownFinal = pullDown;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDisableTouchWhileAnimating = false;

                if (canSwitchFinal) {
                    if (isPullDownFinal) {
                        mVerticalPullCallBack.onPullDownComplete();
                    } else {
                        mVerticalPullCallBack.onPullUpComplete();
                    }
                } else {
                    mVerticalPullCallBack.onPullEnd(outsideCheck);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                mDisableTouchWhileAnimating = true;
            }
        });
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(mVSwitchLiveBg, "translationY", bgStartY, bgEndY);
        float contentEndY = 0f;
        if (canChange) {
            // On a switch the container slides a full screen in the pull direction; otherwise it
            // returns to 0.
            contentEndY = pullDown ? mHeight : -mHeight;
        }
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(mLiveContainer, "translationY", deltaY, contentEndY);
        animatorSet.play(bgAnimator).with(contentAnimator);
        animatorSet.start();
    }

    private void drawerViewVertical(float deltaY) {
        if (mDisableVerticalSwitch) {
            return;
        }
        mVSwitchLiveBg.setVisibility(View.VISIBLE);
        boolean pullDown = deltaY > 0; // 下拉
        // The background sits one screen above for a pull down, or below for a pull up, shifted by
        // the drag, so it stays edge to edge with the container.
        float translationYStart = pullDown ? -mHeight + deltaY : mHeight + deltaY;
        mVSwitchLiveBg.setTranslationY(translationYStart);
        mLiveContainer.setTranslationY(deltaY);
        if (isTriggeredPullStart == false) {
            isTriggeredPullStart = true;
            // With no callback set, outsideCheck becomes false, and checkPullComplete will then
            // settle back instead of switching.
            outsideCheck = mVerticalPullCallBack != null && mVerticalPullCallBack.onPullStart();
        }
    }

    public void showCoverDirectly() {
        if (mVSwitchLiveBg != null) {
            mVSwitchLiveBg.setVisibility(View.VISIBLE);
            // A 10 ms animation from one screen below to 0, placing the cover over the content
            // almost at once.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(10);
            animatorSet.play(ObjectAnimator.ofFloat(mVSwitchLiveBg, "translationY", mHeight, 0));
            animatorSet.start();
        }
    }

    public void openDrawer() {
        smoothScrollOpen();
    }

    private void smoothScrollOpen() {
        // Calls made while either drawer animator runs are ignored, not queued.
        if (!mOpenAnimator.isRunning() && !mCloseAnimator.isRunning()) {
            float current = mDrawer.getTranslationX();
            // Duration matches the remaining distance: with width 300 and current 100, 2/3 of 500
            // gives 333 ms.
            float precent = (mDrawerWidth - current) / mDrawerWidth;
            int time = (int) (ANIMATOR_TIME * precent);
            mOpenAnimator.setFloatValues(current, mDrawerWidth);
            mOpenAnimator.setDuration(time);
            mOpenAnimator.setTarget(mDrawer);
            mOpenAnimator.start();
        }
    }

    public void closeDrawer() {
        smoothScrollClose();
    }

    private void smoothScrollClose() {
        if (!mOpenAnimator.isRunning() && !mCloseAnimator.isRunning()) {
            float current = mDrawer.getTranslationX();
            // With current 150 of width 300, the close takes half of 500, i.e. 250 ms.
            float precent = current / mDrawerWidth;
            int time = (int) (ANIMATOR_TIME * precent);
            mCloseAnimator.setFloatValues(current, 0);
            mCloseAnimator.setDuration(time);
            mCloseAnimator.setTarget(mDrawer);
            mCloseAnimator.start();
        }
    }

    private boolean isTouchPointInView(View view, float x, float y) {
        boolean flag = false;
        if (view != null) {
            int location[] = new int[2];
            // Screen coordinates are used to match the raw event coordinates; the bounds use
            // measured size and include their edges.
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            if (y >= top && y <= bottom && x >= left
                    && x <= right) {
                flag = true;
            }
        }
        return flag;
    }

    public void addHorizontalScrollBlackList(View view) {
        if (view != null && !mHorizontalScrollBlackList.contains(view)) {
            mHorizontalScrollBlackList.add(view);
        }
    }

    public void addVertitalScrollBlackList(View view) {
        if (view != null && !mVerticalScrollBlackList.contains(view)) {
            mVerticalScrollBlackList.add(view);
        }
    }

    /**
     * Unlike the single-view overload, this adds every element without null or duplicate checks.
     */
    public void addHorizontalScrollBlackList(List list) {
        if (list != null && list.size() > 0) {
            mHorizontalScrollBlackList.addAll(list);
        }
    }

    public void removeALlScrollBlackList() {
        mHorizontalScrollBlackList.clear();
        mVerticalScrollBlackList.clear();
    }

    private boolean isHorizontalScrollConflict(float x, float y) {
        boolean isConflict = false;
        if (mHorizontalScrollBlackList != null && mHorizontalScrollBlackList.size() > 0) {
            for (View view : mHorizontalScrollBlackList) {
                if (isTouchPointInView(view, x, y)) {
                    return true;
                }
            }
        }

        return isConflict;
    }

    private boolean isVerticalScrollConflict(float x, float y) {
        boolean isConflict = false;
        if (mVerticalScrollBlackList != null && mVerticalScrollBlackList.size() > 0) {
            for (View view : mVerticalScrollBlackList) {
                if (view instanceof AbsListView) {//不能滚动的列表不算冲突
                    if (!canScroll((AbsListView) view)) {
                        continue;
                    }
                }

                if (isTouchPointInView(view, x, y)) {
                    return true;
                }
            }
        }

        return isConflict;
    }

    /**
     * 是否能滚动
     */
    private boolean canScroll(AbsListView absListView) {
        // If the adapter count differs from the shown child count, some items are off screen, so
        // the list can scroll. An empty list cannot scroll. When all items are shown, it can
        // scroll only if the first child starts above the top or the last ends below the list
        // height.
        final int count = absListView.getCount();
        int childCount = absListView.getChildCount();
        if (count != childCount) {
            return true;
        }
        if (count == 0) {
            return false;
        }
        // 条目数相等，第一个显示的位置为0，最后一个显示的位置是childCount - 1
        final int firstViewTop = absListView.getChildAt(0).getTop();
        final int lastViewBottom = absListView.getChildAt(childCount - 1).getBottom();
        return (firstViewTop < 0 || lastViewBottom > absListView.getHeight());
    }

    public void setDisableVerticalSwitch(boolean mDisableVerticalSwitch) {
        this.mDisableVerticalSwitch = mDisableVerticalSwitch;
    }

    public void setDisableHorizontalSwitch(boolean mDisableHorizontalSwitch) {
        this.mDisableHorizontalSwitch = mDisableHorizontalSwitch;
    }

    public boolean isDrawerOpened() {
        return mIsDrawerOpened;
    }

    /**
     * While locked, dispatchTouchEvent passes every event to children untouched.
     */
    public void setLockMove(boolean mLockMove) {
        this.mLockMove = mLockMove;
    }

    /**
     * Both views are used directly by the vertical switch code, so they must be set before
     * vertical switching is enabled.
     */
    public void setSwitchLiveBg(View mVSwitchLiveBg, View mLiveContainer) {
        this.mVSwitchLiveBg = mVSwitchLiveBg;
        this.mLiveContainer = mLiveContainer;
    }

    public void setCallBack(DrawerDragCallBack callBack) {
        mCallBack = callBack;
    }

    public void setVerticalPullCallBack(VerticalPullCallBack callBack) {
        mVerticalPullCallBack = callBack;
    }

    public interface DrawerDragCallBack {
        void onDrawerOpened(View v);

        void onDrawerClosed(View v);
    }

    public interface VerticalPullCallBack {
        /**
         * 开始垂直滑动
         */
        boolean onPullStart();

        /**
         * 垂直滑动完成（下拉），需要切到上一个页面
         */
        void onPullDownComplete();

        /**
         * 垂直滑动完成（上拉），需要切换到下一个页面
         */
        void onPullUpComplete();

        /**
         * 垂直滑动结束
         *
         * @param isOutSideCheck 垂直滑动初始是否在直播背景区域
         */
        void onPullEnd(boolean isOutSideCheck);
    }

    @Override
    public void notification(boolean isShow) {
        // A shown keyboard locks all drag handling; a hidden one unlocks it.
        if (isShow) {
            setLockMove(true);
        } else {
            setLockMove(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtained once per attachment, because onDetachedFromWindow recycles and nulls it.
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps to the final value and fires the end listeners, so the drawer state and
        // callbacks settle before detaching.
        if (mOpenAnimator.isRunning()) {
            mOpenAnimator.end();
        }

        if (mCloseAnimator.isRunning()) {
            mCloseAnimator.end();
        }
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setSlop(int slop) {
        // The argument is in dp and is converted to pixels for the horizontal release test.
        this.mSlop = DisplayUtil.dip2px(getContext(), slop);
    }
}
