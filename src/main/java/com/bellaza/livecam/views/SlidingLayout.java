/*
 * Lets the user drag the last child in from the left as a drawer, or drag vertically to move two
 * background views that switch live rooms. dispatchTouchEvent sees each event first: it picks a
 * gesture kind in dragState from raw coordinates, moves the views, and on release starts snap
 * animations. It then passes the event on, so onInterceptTouchEvent reads the updated dragState
 * and the black-list flags to decide whether children keep the event. While any animation runs,
 * the shared animating flag switches off all gesture handling. onLayout must run before a drag so
 * drawerView and its size are known, and the velocity tracker exists only while attached to a
 * window.
 */
package com.bellaza.livecam.views;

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
import java.util.Iterator;
import java.util.List;

/**
 * Keyboard visibility notifications lock or unlock dragging through lockMove.
 */
public class SlidingLayout extends RelativeLayout implements KeybordLayout.NotificationKeyBoardChange {
    //当前事件,不响应任何事件
    private final int STATE_NONE = 0;
    //当前事件,左右滑动
    private final int STATE_HORIZONTAL = 1;
    //当前事件,上下滑动
    private final int STATE_VERTICAL = 2;
    //当前事件,在黑名单控件上滑动
    private final int STATE_DRAG_DRAWER = 3;
    //当前事件,长按屏幕
    private final int STATE_LONG_PRESS = 4;

    /**
     * Time in ms for a full drawer-width travel; the actual duration scales with the distance
     * left, so a drawer half open closes in 250 ms.
     */
    private final int animDuration = 500;
    /**
     * initView sets vertical switching off and horizontal on, so room switching needs
     * setDisableVerticalSwitch(false).
     */
    private boolean disableVerticalSwitch;
    private boolean disableHorizontalSwitch;
    /* 是否是打开状态 */
    boolean drawerOpened;

    /**
     * Raw X of the previous event, used to get the per-event delta that moves the drawer; both
     * touch methods update it.
     */
    private int lastRawX;
    /*按下点是否在上下滑动的黑名单内*/
    private boolean touchOnHorizontalBlackList;
    /*按下点是否在左右滑动的黑名单内*/
    private boolean touchOnVerticalBlackList;
    /* 按下时的坐标 */
    private float touchDownX;
    private float touchDownY;

    /**
     * Both animators are reused for every run; values, duration and target are set again before
     * each start.
     */
    private ObjectAnimator openAnimator;
    private ObjectAnimator closeAnimator;
    DrawerDragCallBack drawerDragCallBack;
    VerticalPullCallBack verticalPullCallBack;
    private List<View> horizontalScrollBlackList;
    private List<View> verticalScrollBlackList;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxFlingVelocity;
    View drawerView;
    /**
     * Screen height minus the status bar: how far the backgrounds travel in a vertical switch, and
     * the base of its completion threshold.
     */
    private int screenHeight;
    private int drawerHeight;
    private int drawerWidth;
    /**
     * Holds one STATE_* value; reset to STATE_NONE on each down and each release, and set at most
     * once per gesture while it is STATE_NONE.
     */
    private int dragState;
    /**
     * Time of the down event; if no direction is chosen within 500 ms, the gesture becomes a long
     * press.
     */
    private long pressTime;
    //禁止滑动
    private boolean lockMove;
    //当前是否正在进行动画
    boolean animating;
    //切换的直播背景页面
    private View liveBgView;
    private View liveBgOverlayView;
    /* 抽屉打开/关闭的滑动阈值 */
    private int drawerSlop = 200;

    private boolean touchEnabled;
    /**
     * Either "STATE_IDLE" or "STATE_DRAGING"; the drawer follows the finger only in
     * "STATE_DRAGING", which onInterceptTouchEvent sets once the touch leaves touchSlop.
     * Comparisons use == on the same literals, which match because equal string literals share one
     * instance.
     */
    String stateName = "STATE_IDLE";

    /**
     * Called from the animator end listeners with drawerView, once the drawer finishes opening or
     * closing.
     */
    public interface DrawerDragCallBack {
        void onDrawerOpened(View view);

        void onDrawerClosed(View view);
    }

    /**
     * onPullStart fires on every vertical move event, and exactly one of the other three fires
     * when the release animation ends. The release animation calls this callback directly, so it
     * must be set whenever vertical switching is on.
     */
    public interface VerticalPullCallBack {
        void onPullStart();

        void onPullEnd();

        void onPullUpComplete();

        void onPullDownComplete();
    }

    public SlidingLayout(Context context) {
        super(context);
        initView();
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        openAnimator = new ObjectAnimator();
        closeAnimator = new ObjectAnimator();
        horizontalScrollBlackList = new ArrayList<>();
        verticalScrollBlackList = new ArrayList<>();
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        screenHeight = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.getStatusBarHeight(getContext());
        // Doubling the platform slop means a finger must travel twice as far before a direction is
        // chosen.
        touchSlop = viewConfiguration.getScaledTouchSlop() * 2;
        // Releases faster than this, in px per second, count as a fling that completes a switch or
        // moves the drawer.
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity() / 2;
        disableHorizontalSwitch = false;
        disableVerticalSwitch = true;
        drawerSlop = DisplayUtil.dip2px(getContext(), 100);
        closeAnimator.setPropertyName("translationX");
        closeAnimator.setDuration(animDuration);
        // While the animation runs, animating stays true, which stops dispatchTouchEvent from
        // handling gestures; at the end the drawer is recorded closed and the drag state is
        // cleared.
        closeAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                animating = false;
                drawerOpened = false;
                stateName = "STATE_IDLE";
                if (drawerDragCallBack != null && drawerView != null) {
                    drawerDragCallBack.onDrawerClosed(drawerView);
                }
            }

            public void onAnimationStart(Animator animator) {
                animating = true;
            }
        });
        openAnimator.setPropertyName("translationX");
        openAnimator.setDuration(animDuration);

        // Same as the close listener, but records the drawer as opened.
        openAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                animating = false;
                drawerOpened = true;
                stateName = "STATE_IDLE";
                if (drawerDragCallBack != null && drawerView != null) {
                    drawerDragCallBack.onDrawerOpened(drawerView);
                }
            }

            public void onAnimationStart(Animator animator) {
                animating = true;
            }
        });
    }

    /* 重写layout */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The last child is the drawer. It is placed just left of this layout, from -width to 0,
        // so translationX of drawerWidth shows it fully and 0 hides it.
        drawerView = getChildAt(getChildCount() - 1);
        if (drawerView != null) {
            drawerHeight = drawerView.getMeasuredHeight();
            drawerWidth = drawerView.getMeasuredWidth();
            drawerView.layout(-drawerWidth, 0, 0, drawerHeight);
        }
    }

    /*拦截并处理,主要是处理好左右滑动的时间处理*/
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:

                stateName = "STATE_IDLE";
                // A touch that lands while the drawer is opening is treated as a drag already in
                // progress.
                if (openAnimator.isRunning()) {
                    stateName = "STATE_DRAGING";
                }

                touchDownX = rawX;
                touchDownY = rawY;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stateName = "STATE_IDLE";
                break;
            case MotionEvent.ACTION_MOVE:

                if (!isPointInHorizontalBlackList(ev.getRawX(), ev.getRawY())) {

                    float slopX = Math.abs(ev.getRawX() - touchDownX);
                    float slopY = Math.abs(ev.getRawY() - touchDownY);

                    // A drawer moved outside 0 to drawerWidth is not intercepted, and lastRawX is
                    // left as it was.
                    if (drawerView.getTranslationX() > drawerWidth || drawerView.getTranslationX() < 0) {
                        return false;
                    }

                    // Once the finger moves more than touchSlop from the down point on either
                    // axis, drawer movement is enabled for the rest of the gesture.
                    if (stateName == "STATE_IDLE" && (slopX > touchSlop || slopY > touchSlop)) {
                        stateName = "STATE_DRAGING";
                    }
                }
                break;
            default:
                stateName = "STATE_IDLE";
        }
        lastRawX = rawX;
        // Children keep taps and long presses, since nothing is intercepted until a direction is
        // chosen.
        if (dragState == STATE_NONE || dragState == STATE_LONG_PRESS) {
            return false;
        }
        // Over no black-listed view, any chosen drag is taken from the children.
        if (!touchOnHorizontalBlackList && !touchOnVerticalBlackList) {
            return true;
        } else {
            // touchOnHorizontalBlackList means the down point is over a view in
            // verticalScrollBlackList. Vertical moves there became STATE_DRAG_DRAWER and stay with
            // the child, so only horizontal drags are taken.
            if (touchOnHorizontalBlackList && !touchOnVerticalBlackList && dragState == STATE_HORIZONTAL) {
                return true;
            }
            // Mirror case: over a view in horizontalScrollBlackList, horizontal moves stay with
            // the child and only vertical drags are taken.
            if (touchOnVerticalBlackList && !touchOnHorizontalBlackList && dragState == STATE_VERTICAL) {
                return true;
            }
        }
        // Over views from both lists, nothing is intercepted.
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        int rawX = (int) ev.getRawX();
        // While dragging is locked by the keyboard or an animation runs, events skip all gesture
        // logic.
        if (!lockMove && !animating) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (openAnimator.isRunning()) {
                        return true;
                    }
                    dragState = STATE_NONE;
                    pressTime = System.currentTimeMillis();
                    touchDownX = ev.getRawX();
                    touchDownY = ev.getRawY();

                    //当前触摸点是否在垂直黑名单内
                    touchOnHorizontalBlackList = isPointInVerticalBlackList(touchDownX, touchDownY);
                    //当前触摸点是否在水平黑名单内
                    touchOnVerticalBlackList = isPointInHorizontalBlackList(touchDownX, touchDownY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Total horizontal travel since the down event, in raw pixels.
                    int dx = (int) (rawX - touchDownX);

                    if (dragState == STATE_VERTICAL) {

                        if (!disableVerticalSwitch) {
                            ev.getX();
                            float dragedY = ev.getRawY() - touchDownY;

                            float yVelocity = 0;
                            if (velocityTracker != null) {
                                // This is the velocity computed at the last move, in pixels per
                                // second.
                                yVelocity = Math.abs(velocityTracker.getYVelocity());
                            }
                            boolean pullingDown = dragedY > 0;
                            // The switch completes past a quarter screen or on a fast fling. With
                            // screenHeight 1920, a 500 px drag completes and a 400 px drag does
                            // not, unless it is flung.
                            boolean completed = Math.abs(dragedY) > screenHeight / 4 || yVelocity > maxFlingVelocity ? true : false;
                            // Start from where the last move left the background. Pulling down 300
                            // on 1920 gives -1620.
                            float toFirstTransY = dragedY + (pullingDown ? -screenHeight : screenHeight);
                            // On completion the incoming background slides to 0 and fills the
                            // screen; otherwise it returns off-screen on the side it came from.
                            float toSecondTransY = pullingDown ? completed ? 0 : -screenHeight : completed ? 0 : screenHeight;
                            // Time is proportional to the distance still left: a 300 px drag on
                            // 1920 gives 1620 * 200 / 1920, which is 168 ms after truncation.
                            int duration = (int) ((screenHeight - Math.abs(dragedY)) * 200 / screenHeight);
                            final boolean _completed = completed;
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.setDuration(duration);
                            animatorSet.setInterpolator(new LinearInterpolator());
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    if (_completed) {
                                        if (pullingDown) {
                                         //下滑直播间切换完成
                                            verticalPullCallBack.onPullDownComplete();
                                        } else {
                                         //上滑直播间切换完成
                                            verticalPullCallBack.onPullUpComplete();
                                        }
                                    } else {
                                       //上下滑动直播间切换失败
                                        verticalPullCallBack.onPullEnd();
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    animating = true;
                                }
                            });
                            ObjectAnimator objAnim1 = ObjectAnimator.ofFloat(liveBgView, "translationY", new float[]{toFirstTransY, toSecondTransY});
                            float overlayTransY;
                            if (_completed) {
                                // The current view leaves in the drag direction on completion, and
                                // otherwise springs back to 0.
                                overlayTransY = pullingDown ? (float) screenHeight : (float) -screenHeight;
                            } else {
                                overlayTransY = 0;
                            }
                            ObjectAnimator objAnim2 = ObjectAnimator.ofFloat(liveBgOverlayView, "translationY", new float[]{dragedY, overlayTransY});
                            // Both views animate together with the same linear timing.
                            animatorSet.play(objAnim1).with(objAnim2);
                            animatorSet.start();
                        }
                    } else if (dragState == STATE_HORIZONTAL) {
                        if (!disableHorizontalSwitch) {
                            // A release inside the single platform slop snaps the drawer to the
                            // state it was last recorded in.
                            if (Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                                if (drawerOpened) {
                                    openDrawerAnimated();
                                } else {
                                    closeDrawerAnimated();
                                }
                            } else {
                                // Open on a rightward drag past drawerSlop, or a right fling,
                                // while closed; close on the mirror case while open. For example,
                                // drawerSlop of 100 dp at density 3 is 300 px. Shorter drags in
                                // the same cases snap back.
                                if (dx > 0 && (dx > drawerSlop || velocityTracker.getXVelocity() > maxFlingVelocity) && !drawerOpened) {
                                    openDrawerAnimated();
                                } else if (dx < 0 && (dx < -drawerSlop || velocityTracker.getXVelocity() < -maxFlingVelocity) && drawerOpened) {
                                    closeDrawerAnimated();
                                } else if (dx > 0 && dx < drawerSlop && !drawerOpened)
                                    closeDrawerAnimated();
                                else if (dx < 0 && dx > -drawerSlop && drawerOpened)
                                    openDrawerAnimated();
                            }
                        }
                    }

                    // Reset for the next gesture whatever the outcome, including when switching is
                    // disabled.
                    dragState = STATE_NONE;
                    touchOnHorizontalBlackList = false;
                    touchOnVerticalBlackList = false;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement since the previous event; the drawer follows by this delta, not by
                    // the total.
                    int eachRawX = rawX - lastRawX;
                    lastRawX = rawX;
                    float xUnit = ev.getRawX() - touchDownX;
                    float yUnit = ev.getRawY() - touchDownY;
                    // Relies on the tracker obtained in onAttachedToWindow; velocity is computed
                    // in pixels per second for the release logic.
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    if (dragState == STATE_NONE) {
                        // The direction is chosen only once per gesture, while dragState is still
                        // STATE_NONE.
                        if (System.currentTimeMillis() - pressTime > 500) {
                            dragState = STATE_LONG_PRESS;
                        } else if ((Math.abs(xUnit) > touchSlop || Math.abs(yUnit) > touchSlop)) {
                            // The dominant axis wins and a tie counts as vertical. A drag that
                            // starts over a view blocking that direction becomes
                            // STATE_DRAG_DRAWER, which is never intercepted.
                            if (Math.abs(xUnit) > Math.abs(yUnit)) {
                                if (touchOnVerticalBlackList) {
                                    dragState = STATE_DRAG_DRAWER;
                                } else {
                                    dragState = STATE_HORIZONTAL;
                                }
                            } else {
                                if (touchOnHorizontalBlackList) {
                                    dragState = STATE_DRAG_DRAWER;
                                } else {
                                    dragState = STATE_VERTICAL;
                                }
                            }
                        }
                    }
                    if (dragState == STATE_VERTICAL && !touchOnHorizontalBlackList) {
                        if (!disableVerticalSwitch) {
                            liveBgView.setVisibility(VISIBLE);
                            boolean pullingDown = yUnit > 0;
                            // The incoming background sits one screen above when pulling down, or
                            // below when pulling up, shifted by the drag so it follows the finger:
                            // pulling down 300 on 1920 places it at -1620.
                            float translationY = pullingDown ? -screenHeight + yUnit : screenHeight + yUnit;
                            liveBgView.setTranslationY(translationY);
                            liveBgOverlayView.setTranslationY(yUnit);
                            if (verticalPullCallBack != null) {
                                verticalPullCallBack.onPullStart();
                            }
                        }
                    } else if (dragState == STATE_HORIZONTAL && dragState != STATE_VERTICAL && !disableHorizontalSwitch && stateName == "STATE_DRAGING") {
                        // Moves that would reach or pass 0 or drawerWidth are skipped; the release
                        // animation finishes the travel.
                        int newTransX = (int) (drawerView.getTranslationX() + eachRawX);
                        if (newTransX >= drawerWidth || newTransX <= 0) {
                            break;
                        }
                        drawerView.setTranslationX(newTransX);
                    }
            }
            // Handled or not, the event still goes through normal dispatch, so children and
            // onInterceptTouchEvent see it.
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void openDrawer() {
        openDrawerAnimated();
    }

    private void openDrawerAnimated() {
        // A new request is ignored while either animation runs, rather than reversing it.
        if (openAnimator.isRunning() || closeAnimator.isRunning()) {
            return;
        }
        float startX = drawerView.getTranslationX();
        int endX = drawerWidth;
        // The duration scales with the distance left: width 600 and start 150 give 450 / 600 * 500
        // = 375 ms.
        int duration = (int) ((endX - startX) / drawerWidth * animDuration);
        openAnimator.setFloatValues(startX, endX);
        openAnimator.setDuration(duration);
        openAnimator.setTarget(drawerView);
        openAnimator.start();
    }

    public void closeDrawer() {
        closeDrawerAnimated();
    }

    private void closeDrawerAnimated() {
        if (openAnimator.isRunning() || closeAnimator.isRunning()) {
            return;
        }
        float startX = drawerView.getTranslationX();
        int endX = 0;

        // With width 600 and start 150, the drawer closes in 150 / 600 * 500 = 125 ms.
        int duration = (int) ((startX - endX) / drawerWidth * animDuration);

        closeAnimator.setFloatValues(startX, endX);
        closeAnimator.setDuration(duration);
        closeAnimator.setTarget(drawerView);
        closeAnimator.start();
    }

    /**
     * Tests raw screen coordinates against the view's on-screen location plus its measured size,
     * with edges inclusive; a null view never matches.
     */
    private static boolean isPointInView(View view, float touchX, float touchY) {
        boolean isInView = false;
        if (view != null) {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            isInView = (touchY >= top) && (touchY <= bottom) && (touchX >= left) && (touchX <= right);
        }
        return isInView;
    }

    public void addHorizontalScrollBlackList(View view) {
        // Null and duplicate views are ignored.
        if (view != null && !(horizontalScrollBlackList.contains(view))) {
            horizontalScrollBlackList.add(view);
        }
    }

    public void addVertitalScrollBlackList(View view) {
        if (view != null && !(verticalScrollBlackList.contains(view))) {
            verticalScrollBlackList.add(view);
        }
    }

    public void addHorizontalScrollBlackList(List<View> list) {
        if (list != null && list.size() > 0) {
            // Unlike the single-view overload, this appends without checking for duplicates and
            // fills only the horizontal list.
            horizontalScrollBlackList.addAll(list);
        }
    }

    /**
     * Clears both lists, so afterwards every touch counts as outside the black lists.
     */
    public void removeALlScrollBlackList() {
        horizontalScrollBlackList.clear();
        verticalScrollBlackList.clear();
    }

    /**
     * 检测触摸点是否在左右滑动黑名单中的view内
     */
    private boolean isPointInHorizontalBlackList(float touchRawX, float touchRawY) {
        // Returns on the first view containing the point.
        if (horizontalScrollBlackList != null && horizontalScrollBlackList.size() > 0) {
            Iterator iterator = horizontalScrollBlackList.iterator();

            while (iterator.hasNext()) {
                View v = (View) iterator.next();
                if (isPointInView(v, touchRawX, touchRawY)) {
                    return true;
                }
            }
        }

        return false;
    }

    /*
     * 检测触摸点是否在上下滑动黑名单中的view内,内容不能滚动的列表不算
     */
    private boolean isPointInVerticalBlackList(float touchRawX, float touchRawY) {
        if (verticalScrollBlackList != null && verticalScrollBlackList.size() > 0) {
            Iterator iterator = verticalScrollBlackList.iterator();
            while (iterator.hasNext()) {
                View v = (View) iterator.next();
                // List views whose whole content fits on screen are skipped, so they do not block
                // vertical dragging; every other view is hit-tested.
                if (v instanceof AbsListView) {
                    int rawTotalCount = ((AbsListView) v).getCount();

                    int visibleCount = ((AbsListView) v).getChildCount();
                    //列表内容是否超出可见区域(可以滚动)
                    int scrollY;
                    // If every item has a child view, the list can scroll only when the first item
                    // starts above the top or the last item ends past the bottom.
                    if (rawTotalCount == visibleCount) {
                        // An empty list counts as not scrollable.
                        if (rawTotalCount == 0) {
                            scrollY = 0;
                        } else {
                            if (((AbsListView) v).getChildAt(0).getTop() >= 0 && ((AbsListView) v).getChildAt(visibleCount - 1).getBottom() <= ((AbsListView) v).getHeight()) {
                                scrollY = 0;
                            } else {
                                scrollY = 1;
                            }
                        }
                    } else {
                        // More items than visible children means the content overflows, so the
                        // list can scroll.
                        scrollY = 1;
                    }
                    if (scrollY == 0) {
                        continue;
                    }
                }
                if (isPointInView(v, touchRawX, touchRawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setDisableVerticalSwitch(boolean disableVerticalSwitch) {
        this.disableVerticalSwitch = disableVerticalSwitch;
    }

    public void setDisableHorizontalSwitch(boolean disableHorizontalSwitch) {
        this.disableHorizontalSwitch = disableHorizontalSwitch;
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    public void setLockMove(boolean locked) {
        this.lockMove = locked;
    }

    /**
     * The first view is the incoming background placed off-screen; the overlay follows the finger.
     * Both must be set before vertical switching is enabled.
     */
    public void setSwitchLiveBg(View view, View overlay) {
        this.liveBgView = view;
        liveBgOverlayView = overlay;
    }

    public void setCallBack(DrawerDragCallBack callBack) {
        this.drawerDragCallBack = callBack;
    }

    public void setVerticalPullCallBack(VerticalPullCallBack callBack) {
        this.verticalPullCallBack = callBack;
    }

    @Override
    public void notification(boolean showing) {
        // While the keyboard shows, all drag handling is suspended.
        if (showing) {
            setLockMove(true);
        } else {
            setLockMove(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One tracker is kept per attachment and recycled on detach.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() rather than cancel() runs the end listeners, so drawerOpened and the callbacks
        // still settle.
        if (openAnimator.isRunning()) {
            openAnimator.end();
        }

        if (closeAnimator.isRunning()) {
            closeAnimator.end();
        }

        // After this, a move event before the next attach would find no tracker.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setSlop(int slop) {
        // The value is taken in dp and stored in pixels.
        drawerSlop = DisplayUtil.dip2px(getContext(), slop);
    }
}
