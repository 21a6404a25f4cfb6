/*
 * Arranges three child views across the screen width as a wrap-around horizontal carousel: one
 * child is centred at full scale, and the other two sit centred on the left and right screen edges
 * at 0.6 scale. The first pre-draw pass captures the children and places them for the default
 * selection. After that this layout takes every touch, and each horizontal move shifts all three
 * centres together, wrapping past either edge. On finger up or cancel, each child animates over
 * 200 ms to its nearest node (0, half width or full width), then its scale animates to match, and
 * the child that lands in the middle is reported through OnSelectedListener. The touch code, the
 * slide listener and the animators all share the mChildViews array and the screen-width fractions
 * computed in init.
 */
package com.bellaza.infashion.module.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Only child indices 0, 1 and 2 are positioned, scaled or dragged, so the layout needs at least
 * three children in that order.
 */
public class ThreeObjectSlideRelativeLayout extends RelativeLayout {

    private final String LOG_TAG = "ThreeObjectSlideRelativeLayout";
    /**
     * Scale given to children whose centre sits on an edge node (0 or the screen width).
     */
    private final float DEFAULT_NONE_SELECTED_SCALE = 0.6f;
    /**
     * Scale given to the child whose centre sits on the middle node (half the screen width).
     */
    private final float DEFAULT_SELECTED_SCALE = 1.0f;
    private Scroller mScroller;
    private Context mContext;
    /**
     * Null until the first pre-draw pass fills it; every drag, snap and default-setup step reads
     * it directly.
     */
    private View[] mChildViews;
    private final int CHILD_1_POSITION = 0;
    private final int CHILD_2_POSITION = 1;
    private final int CHILD_3_POSITION = 2;
    /**
     * Taken from DisplayUtil in init rather than from this layout's measured width, so all node
     * positions are fractions of the screen width and line up only when the layout spans the
     * screen.
     */
    private float mScreenWidth;

    /**
     * 事件监听
     */
    private OnFingerSlideListener mOnFingerSlideListener;
    /**
     * Receives (index, false) from the default setup and (index, true) when a snap animation
     * leaves a child on the middle node.
     */
    private OnSelectedListener mOnSelectedListener;

    public ThreeObjectSlideRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ThreeObjectSlideRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeObjectSlideRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init installs mSlideEventListener through this setter, so a caller-supplied listener
     * replaces it and takes over all four callbacks, including the built-in dragging and snapping.
     */
    public void setOnFingerSlideListener(OnFingerSlideListener listener) {
        mOnFingerSlideListener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /**
     * Returns the live array, which is null before the first pre-draw.
     */
    public View[] getChildViews() {
        return mChildViews;
    }

    /**
     * 是否完成了子视图初始化
     */
    private boolean mIsMeasured = false;
    /**
     * Index 0, 1 or 2 of the child to centre; the setup switch handles no other value.
     */
    private int mDefaultSelectedPosition = 1;// 设置中间的view默认选中

    /**
     * Stays registered and returns true, so drawing always proceeds; mIsMeasured limits the setup
     * to the first pass, when children already have widths.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {

            if (!mIsMeasured) {
                // Sized by the real child count, so any children past index 2 are stored but never
                // touched by the carousel code.
                mChildViews = new View[getChildCount()];
                for (int i = CHILD_1_POSITION; i < getChildCount(); i++) {
                    mChildViews[i] = getChildAt(i);
                }

                // Placement centres each child by subtracting getWidth() / 2, which is why it runs
                // here and not in init, where widths are still 0.
                setUpChildDefaultState(mDefaultSelectedPosition);

                mIsMeasured = true;
            }
            return true;
        }
    };


    /**
     * Default drag handler installed by init; it turns the per-event x deltas from onTouchEvent
     * into child positions and snaps them on release.
     */
    private OnFingerSlideListener mSlideEventListener = new OnFingerSlideListener() {

        @Override
        public void onTouchUp() {

            // Centres use integer half widths, so a 401-pixel-wide child counts 200 as its half.
            float centerXofLeftView = mChildViews[CHILD_1_POSITION].getX() + (mChildViews[CHILD_1_POSITION].getWidth() / 2);
            float centerXofCenterView = mChildViews[CHILD_2_POSITION].getX() + (mChildViews[CHILD_2_POSITION].getWidth() / 2);
            float centerXofRightView = mChildViews[CHILD_3_POSITION].getX() + (mChildViews[CHILD_3_POSITION].getWidth() / 2);

            // 寻找最近的节点
            final float closestNodeLeft = closestNodePoint(centerXofLeftView);
            // With a 1080-wide screen, a centre at 700 falls in [270, 810) and snaps to 540; a
            // centre at 900 snaps to 1080.
            final float closestNodeCenter = closestNodePoint(centerXofCenterView);
            final float closestNodeRight = closestNodePoint(centerXofRightView);

            // Converts the node back to a left x; for a 400-wide child snapping to 540 the target
            // x is 340.
            float dstPosLeft = closestNodeLeft - mChildViews[CHILD_1_POSITION].getWidth() / 2;
            float dstPosCenter = closestNodeCenter - mChildViews[CHILD_2_POSITION].getWidth() / 2;
            float dstPosRight = closestNodeRight - mChildViews[CHILD_3_POSITION].getWidth() / 2;
            // Animates the x property from the current position, so a snap starts wherever the
            // drag left the view.
            final ObjectAnimator leftViewAnimator = ObjectAnimator.ofFloat(mChildViews[CHILD_1_POSITION], "x", mChildViews[CHILD_1_POSITION].getX(), dstPosLeft);
            leftViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            leftViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Scale follows only after the move ends, and also on cancel, so an
                    // interrupted snap still updates scale and may still report a selection.
                    changeViewScale(mChildViews[CHILD_1_POSITION], closestNodeLeft, CHILD_1_POSITION);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    changeViewScale(mChildViews[CHILD_1_POSITION], closestNodeLeft, CHILD_1_POSITION);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            // All three snap animators share the 200 ms duration and run together.
            leftViewAnimator.setDuration(200).start();

            ObjectAnimator centerViewAnimator = ObjectAnimator.ofFloat(mChildViews[CHILD_2_POSITION], "x", mChildViews[CHILD_2_POSITION].getX(), dstPosCenter);
            centerViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            centerViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    changeViewScale(mChildViews[CHILD_2_POSITION], closestNodeCenter, CHILD_2_POSITION);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    changeViewScale(mChildViews[CHILD_2_POSITION], closestNodeCenter, CHILD_2_POSITION);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            centerViewAnimator.setDuration(200).start();

            ObjectAnimator rightViewAnimator = ObjectAnimator.ofFloat(mChildViews[CHILD_3_POSITION], "x", mChildViews[CHILD_3_POSITION].getX(), dstPosRight);
            rightViewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rightViewAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    changeViewScale(mChildViews[CHILD_3_POSITION], closestNodeRight, CHILD_3_POSITION);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    changeViewScale(mChildViews[CHILD_3_POSITION], closestNodeRight, CHILD_3_POSITION);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            rightViewAnimator.setDuration(200).start();

        }

        @Override
        public void onTouchDown() {

        }

        // Adds deltaX to each centre and wraps it through exceedCorrect; e.g. on a 1080 screen a
        // 400-wide child at x 340 (centre 540) dragged by 30 moves to x 370.
        @Override
        public void onSlideRight(float distance, float deltaX) {

            float leftViewX = mChildViews[CHILD_1_POSITION].getX();
            float centerViewX = mChildViews[CHILD_2_POSITION].getX();
            float rightViewX = mChildViews[CHILD_3_POSITION].getX();

            float leftViewCenterX = leftViewX + (mChildViews[CHILD_1_POSITION].getWidth() / 2);// 以中心点计算
            float centerViewCenterX = centerViewX + (mChildViews[CHILD_2_POSITION].getWidth() / 2);
            float rightViewCenterX = rightViewX + (mChildViews[CHILD_3_POSITION].getWidth() / 2);

            // The wrap works on centres, so a view that leaves past one edge comes back at the
            // other edge with the overshoot kept.
            float dstLeftView = (exceedCorrect(leftViewCenterX + deltaX) - (mChildViews[CHILD_1_POSITION].getWidth() / 2));
            float dstCenterView = (exceedCorrect(centerViewCenterX + deltaX) - (mChildViews[CHILD_2_POSITION].getWidth() / 2));
            float dstRigthView = (exceedCorrect(rightViewCenterX + deltaX) - (mChildViews[CHILD_3_POSITION].getWidth() / 2));

            mChildViews[CHILD_1_POSITION].setX(dstLeftView);// 以中心点计算
            mChildViews[CHILD_2_POSITION].setX(dstCenterView);
            mChildViews[CHILD_3_POSITION].setX(dstRigthView);
        }

        // Same arithmetic as onSlideRight; here deltaX is zero or negative, so centres move left
        // by its size.
        @Override
        public void onSlideLeft(float distance, float deltaX) {

            float leftViewX = mChildViews[CHILD_1_POSITION].getX();
            float centerViewX = mChildViews[CHILD_2_POSITION].getX();
            float rightViewX = mChildViews[CHILD_3_POSITION].getX();

            float leftViewCenterX = leftViewX + (mChildViews[CHILD_1_POSITION].getWidth() / 2);
            float centerViewCenterX = centerViewX + (mChildViews[CHILD_2_POSITION].getWidth() / 2);
            float rightViewCenterX = rightViewX + (mChildViews[CHILD_3_POSITION].getWidth() / 2);

            float dstLeftView = (exceedCorrect(leftViewCenterX + deltaX) - (mChildViews[CHILD_1_POSITION].getWidth() / 2));
            float dstCenterView = (exceedCorrect(centerViewCenterX + deltaX) - (mChildViews[CHILD_2_POSITION].getWidth() / 2));
            float dstRigthView = (exceedCorrect(rightViewCenterX + deltaX) - (mChildViews[CHILD_3_POSITION].getWidth() / 2));

            mChildViews[CHILD_1_POSITION].setX(dstLeftView);
            mChildViews[CHILD_2_POSITION].setX(dstCenterView);
            mChildViews[CHILD_3_POSITION].setX(dstRigthView);
        }
    };


    private void init(Context context) {
        mContext = context;
        // Scroller with a decelerating interpolator; no other method shown here reads mScroller.
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
        mDefaultTouchSlop = CropperUtils.dip2px(getContext(), 10);

        // Must run before any touch arrives, since onTouchEvent only forwards moves when a slide
        // listener is set.
        setOnFingerSlideListener(mSlideEventListener);// 设置默认TouchEvent监听事件（左右滑动左右事件）
        ViewTreeObserver vto = getViewTreeObserver();
        // Defers child collection and placement until children have been measured.
        vto.addOnPreDrawListener(onPreDrawListener);

        mScreenWidth = DisplayUtil.getScreenWidth(mContext);

        // With W = 1080 these are -540, -270, 270, 540, 810, 1350 and 1620, the boundaries used by
        // closestNodePoint and exceedCorrect.
        mNegProportionTowFour = -mScreenWidth * 2 / 4;
        mNegProportionOneFour = -mScreenWidth * 1 / 4;
        mProportionOneFour = mScreenWidth * 1 / 4;
        mProportionTwoFour = mScreenWidth * 2 / 4;
        mProportionThreeFour = mScreenWidth * 3 / 4;
        mProportionFiveFour = mScreenWidth * 5 / 4;
        mProportionSixFour = mScreenWidth * 6 / 4;
    }

    /**
     * Centres the chosen child at W / 2, the next index at W and the remaining one at 0; e.g.
     * position 0 with W = 1080 and 400-wide children gives x 340, 880 and -200.
     */
    private void setUpChildDefaultState(int position) {

        switch (position) {
            case CHILD_1_POSITION:
                mChildViews[CHILD_1_POSITION].setX((mScreenWidth / 2) - (mChildViews[CHILD_1_POSITION].getWidth() / 2));
                mChildViews[CHILD_2_POSITION].setX(mScreenWidth - (mChildViews[CHILD_2_POSITION].getWidth() / 2));
                mChildViews[CHILD_3_POSITION].setX(-(mChildViews[CHILD_3_POSITION].getWidth() / 2));
                mChildViews[CHILD_1_POSITION].setScaleX(DEFAULT_SELECTED_SCALE);
                mChildViews[CHILD_1_POSITION].setScaleY(DEFAULT_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                break;
            case CHILD_2_POSITION:
                mChildViews[CHILD_1_POSITION].setX(-(mChildViews[CHILD_1_POSITION].getWidth() / 2));// 以中心作为依据
                mChildViews[CHILD_2_POSITION].setX((mScreenWidth / 2) - (mChildViews[CHILD_2_POSITION].getWidth() / 2));
                mChildViews[CHILD_3_POSITION].setX(mScreenWidth - (mChildViews[CHILD_3_POSITION].getWidth() / 2));
                mChildViews[CHILD_1_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_1_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleX(DEFAULT_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleY(DEFAULT_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                break;
            case CHILD_3_POSITION:
                mChildViews[CHILD_1_POSITION].setX(mScreenWidth - (mChildViews[CHILD_1_POSITION].getWidth() / 2));
                mChildViews[CHILD_2_POSITION].setX(-(mChildViews[CHILD_2_POSITION].getWidth() / 2));
                mChildViews[CHILD_3_POSITION].setX((mScreenWidth / 2) - (mChildViews[CHILD_3_POSITION].getWidth() / 2));
                mChildViews[CHILD_1_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_1_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleX(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_2_POSITION].setScaleY(DEFAULT_NONE_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleX(DEFAULT_SELECTED_SCALE);
                mChildViews[CHILD_3_POSITION].setScaleY(DEFAULT_SELECTED_SCALE);
                break;
        }

        // Reports the stored default index with ani false, whatever index was passed in.
        if (mOnSelectedListener != null) {
            mOnSelectedListener.onSelected(mDefaultSelectedPosition, false);
        }
    }

    /**
     * 设置初始化选中
     */
    public void setInitSelected(int selectedPosition) {
        // Stores the index that the first pre-draw setup uses, then repositions at once, which
        // reads mChildViews and so needs that pre-draw to have run.
        mDefaultSelectedPosition = selectedPosition;
        setUpChildDefaultState(mDefaultSelectedPosition);// 设置position的view默认居中
    }

    /**
     * 手指位置记录与屏幕宽度的比例节点
     */
    private float mLastMotionY;
    /**
     * Position at ACTION_DOWN; xDis in onTouchEvent measures the whole gesture from here.
     */
    private float mLastMotionX;
    private float mDefaultTouchSlop;
    /**
     * Position of the previous event; xDiff is the step since then and drives the drag.
     */
    private float mRecentMotionX;
    private float mRecentMotionY;
    /**
     * Fractions of the screen width set once in init.
     */
    float mNegProportionOneFour;
    float mNegProportionTowFour;
    float mProportionOneFour;
    float mProportionTwoFour;
    float mProportionThreeFour;
    float mProportionFiveFour;
    float mProportionSixFour;

    /**
     * Returns true for every action, so this layout takes each touch stream and its children never
     * receive touches; the switch only logs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(LOG_TAG, "onInterceptTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d(LOG_TAG, "onInterceptTouchEvent ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LogUtil.d(LOG_TAG, "onInterceptTouchEvent ACTION_UP");
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(LOG_TAG, "onTouchEvent ACTION_DOWN");
                mLastMotionX = ev.getX();
                mLastMotionY = ev.getY();
                mRecentMotionX = ev.getX();// 记录上一次的x
                mRecentMotionY = ev.getY();
                // Asks ancestors not to intercept for the rest of the gesture, so a scrolling
                // parent cannot take the horizontal drag; this is undone on up or cancel.
                requestDisallowInterceptTouchEvent(true);
                if (mOnFingerSlideListener != null) {
                    mOnFingerSlideListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // xDis is the total distance from the down point, while xDiff is only the step
                // since the last move.
                float xDis = Math.abs(mLastMotionX - ev.getX());
                float yDis = Math.abs(mLastMotionY - ev.getY());
                float xDiff = ev.getX() - mRecentMotionX;
                float yDiff = ev.getY() - mRecentMotionY;

                // Updated before the size check, so a skipped large step is not added to the next
                // move.
                mRecentMotionX = ev.getX();// 记录上一次的x
                mRecentMotionY = ev.getY();
                // Steps of a quarter screen or more (270 on a 1080 screen) are dropped; a zero
                // step goes to onSlideLeft and moves nothing.
                if (Math.abs(xDiff) < mScreenWidth / 4) {
                    if (xDiff > 0) {// 右滑动
                        if (mOnFingerSlideListener != null) {
                            mOnFingerSlideListener.onSlideRight(xDis, xDiff);
                        }
                    } else {// 左滑动
                        if (mOnFingerSlideListener != null) {
                            mOnFingerSlideListener.onSlideLeft(xDis, xDiff);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LogUtil.d(LOG_TAG, "onTouchEvent ACTION_UP");
                // Releases the parent-intercept block taken at ACTION_DOWN before snapping starts.
                requestDisallowInterceptTouchEvent(false);
                if (mOnFingerSlideListener != null) {
                    mOnFingerSlideListener.onTouchUp();
                }
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * Maps a centre to a snap node: below -W/4 gives W, [-W/4, W/4) gives 0, [W/4, 3W/4) gives
     * W/2, [3W/4, 5W/4] gives W, and above 5W/4 gives 0; with W = 1080, -300 maps to 1080 and 300
     * maps to 540.
     */
    private float closestNodePoint(float centerViewX) {

        float rtn = 0f;
        if (centerViewX < mNegProportionTowFour) {
            rtn = mScreenWidth;
        } else if (centerViewX >= mNegProportionTowFour && centerViewX < mNegProportionOneFour) {
            rtn = mScreenWidth;
        } else if (centerViewX >= mNegProportionOneFour && centerViewX < 0) {
            rtn = 0;
        } else if (centerViewX >= 0 && centerViewX < mProportionOneFour) {
            rtn = 0;
        } else if (centerViewX >= mProportionOneFour && centerViewX < mProportionTwoFour) {
            rtn = mProportionTwoFour;// 向中间靠拢
        } else if (centerViewX >= mProportionTwoFour && centerViewX < mProportionThreeFour) {
            rtn = mProportionTwoFour;// 向中间靠拢
        } else if (centerViewX >= mProportionThreeFour && centerViewX <= mScreenWidth) {
            rtn = mScreenWidth;// 向右边靠拢
        } else if (centerViewX >= mScreenWidth && centerViewX <= mProportionFiveFour) {
            rtn = mScreenWidth;// 向右边靠拢
        } else if (centerViewX > mProportionFiveFour && centerViewX < mProportionSixFour) {
            rtn = 0;// 跳转到最左边
        } else {
            rtn = 0;// 跳转到最左边
        }

        return rtn;
    }

    /**
     * Compares disX by exact float equality against the same fields closestNodePoint returns, so
     * only the values 0, W/2 and W match and any other value changes nothing.
     */
    private void changeViewScale(final View view, float disX, final int whichOne) {
        float dstScale = 1;
        if (disX == 0) {// 对应节点第一个
            dstScale = DEFAULT_NONE_SELECTED_SCALE;
            // The update listener, not the "xxx" property, applies each animated value to both
            // scaleX and scaleY over 200 ms.
            ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(view, "xxx", view.getScaleX(), dstScale);
            viewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            viewAnimator.setDuration(200).start();
            viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newScale = (float) animation.getAnimatedValue();
                    view.setScaleX(newScale);
                    view.setScaleY(newScale);
                }
            });
        } else if (disX == mProportionTwoFour) {// 对应节点第2个
            dstScale = 1;
            ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(view, "xxx", view.getScaleX(), dstScale);
            viewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            viewAnimator.setDuration(200).start();
            viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newScale = (float) animation.getAnimatedValue();
                    view.setScaleX(newScale);
                    view.setScaleY(newScale);
                }
            });
            // Only the middle node reports a selection, passing the child index with ani true.
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(whichOne, true);
            }
        } else if (disX == mScreenWidth) {// 对应节点第3个
            dstScale = DEFAULT_NONE_SELECTED_SCALE;
            ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(view, "xxx", view.getScaleX(), dstScale);
            viewAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            viewAnimator.setDuration(200).start();
            viewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float newScale = (float) animation.getAnimatedValue();
                    view.setScaleX(newScale);
                    view.setScaleY(newScale);
                }
            });
        }

    }

    /**
     * 越界修正(超过左侧边界，意味者整屏式右移动，超过右侧边界，意味者向左移动)
     */
    private float exceedCorrect(float tempX) {
        // Centres are kept within [-W/4, 5W/4]. Past an edge the view jumps to the opposite edge,
        // and the distance beyond the edge is kept. Example with W = 1080: a centre at -260
        // moved by -20 gives -280, which becomes 1340.
        if (tempX < mNegProportionOneFour) {// 左边越界
            // Left overshoot re-enters at the right edge; e.g. with W = 1080, -280 is 10 past -270
            // and becomes 1350 - 10 = 1340.
            tempX = mProportionFiveFour - (mNegProportionOneFour - tempX);
        } else if (tempX > mProportionFiveFour) {// 右边越界
            // Right overshoot re-enters at the left edge; e.g. 1360 is 10 past 1350 and becomes
            // -270 + 10 = -260.
            tempX = mNegProportionOneFour + (tempX - mProportionFiveFour);
        }
        return tempX;
    }

    /**
     * 当越界时，计算超出边界的距离值
     */
    private float caculateDiffWhenExceed(float x) {
        if (x < mNegProportionOneFour) {
            return x - mProportionFiveFour;
        } else if (x > mProportionFiveFour) {
            return x - mNegProportionOneFour;
        }
        return 0;
    }

    /**
     * 当手指在屏幕上左右滑动所要触发的事件
     *
     */
    public interface OnFingerSlideListener {

        /**
         * 手指按下
         */
        void onTouchDown();

        /**
         * 手指抬起
         */
        void onTouchUp();

        /**
         * 手指屏幕上向右滑动
         */
        void onSlideRight(float xdis, float xdiff);

        /**
         * 手指屏幕上向左滑动
         */
        void onSlideLeft(float xdis, float xdiff);
    }

    public interface OnSelectedListener {

        /**
         * 选中之后判断哪一个被选中
         *
         * @param place 位置
         * @param ani   是否需要进行动画
         */
        void onSelected(int place, boolean ani);
    }
}
