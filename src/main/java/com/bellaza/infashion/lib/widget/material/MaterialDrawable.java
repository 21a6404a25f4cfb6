/*
 * Abstract drawable that makes itself a view's background and touch listener, draws the view's
 * earlier background underneath, and shows click and long-click effects drawn by subclasses. Touch
 * events go through onTouch, which uses a touch-slop test and delayed runnables on mHandler (a tap
 * check, then a long-press check) to choose between performClick and performLongClick. Each of
 * those starts the subclass effect at mCenterX/mCenterY and calls the registered listener from the
 * effect's end runnable. Subclasses implement the four abstract start and draw methods and share
 * the paints, center point, durations and animators. A view must be attached through the view
 * constructor or view() before start(), touch handling or updateBounds run. Most method bodies
 * begin with a PatchProxy check on changeQuickRedirect and, when it reports support, return the
 * dispatched result instead of running their own code.
 */
package com.bellaza.infashion.lib.widget.material;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.common.base.animation.interpolator.Quad;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class MaterialDrawable extends Drawable implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect; //patch的凭证
    protected int mAlpha = 0xff;
    /**
     * Paint.setColor also takes its alpha from the color's top byte, so whichever of setColor and
     * setAlpha runs last on a paint decides that paint's alpha.
     */
    protected int mColor = 0xccececec;
    protected int mLongColor = 0x66b2b2b2;
    protected int mRepeatTime = 0;
    protected Paint mClickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLongClickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mLongClickCoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held weakly, so code reading it must go through get() and may see null once the view is
     * collected; it stays null after the no-arg constructor or reset() until view() is called.
     */
    protected WeakReference<View> mView;
    protected ValueAnimator mAnimatorClick;
    protected ValueAnimator mAnimatorLongClick;
    protected long mClickDuration = 350;
    protected long mLongClickDuration = 700;
    protected Interpolator mClickInterpolator = Quad.IN;
    protected Interpolator mLongClickInterpolator = Quad.IN;
    /**
     * The view's background from before this drawable replaced it; draw() paints it first and
     * updateBounds() sizes it, so the old look stays under the effects.
     */
    protected Drawable mOriginBackgroud;
    protected float mClickRadius = 0;
    protected float mLongClickRadius = 0;
    protected boolean mDrawClickEffect = false;
    protected boolean mDrawLongClickEffect = false;
    /**
     * Effect center: set to the touch-down point in onTouch or to the view's middle in start(),
     * and passed to both effect starters.
     */
    protected float mCenterX = 0; //当前点的位置
    protected float mCenterY = 0;
    protected View.OnClickListener mOnClickListener;
    protected View.OnLongClickListener mOnLongClickListener;
    protected Interpolator mInterpolator = Cubic.IN;
    /**
     * Runs once, just before the next draw, when layout has given the view a real size, so
     * updateBounds() can set non-zero bounds.
     */
    protected ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13360, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13360, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // It unregisters itself only while the view is still reachable; returning true lets
            // the frame draw as usual.
            if (mView.get() != null) {
                updateBounds();
                removeVtbListener();
            }
            return true;
        }
    };
    /**
     * Down point used as the origin of the touch-slop test; kept apart from mCenterX/mCenterY,
     * which subclasses read.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set once a move passes the touch slop; while true, ACTION_UP fires no click and no later
     * move is measured.
     */
    private boolean mMoved = false;
    private CheckForLongPress mPendingCheckForLongPress;
    private PerformClick mPerformClick;
    /**
     * Set by CheckForLongPress after the long-click effect starts, so the following ACTION_UP does
     * not also fire a click.
     */
    private boolean mHasPerformedLongPress = false;
    private CheckForTap mPendingCheckForTap = null;
    /**
     * Bound to the looper of the thread that builds the drawable; every tap, long-press and
     * posted-click runnable runs there.
     */
    private Handler mHandler = new Handler();

    /**
     * Leaves mView null; view(...) has to attach a view before methods that call mView.get() run.
     */
    public MaterialDrawable() {
    }

    public MaterialDrawable(View view) {
        if (view == null) {
            throw new IllegalArgumentException("param view can't be null");
        }
        mView = new WeakReference<>(view);
        Drawable originDrawable = view.getBackground();
        // Skipping the case where the background is already this drawable keeps draw() from
        // calling itself through mOriginBackgroud.
        if (originDrawable != null && originDrawable != this) {
            mOriginBackgroud = originDrawable;
        }
        // Replaces any touch listener and background the view had; the touch listener is not kept
        // anywhere, while the background is kept in mOriginBackgroud.
        view.setOnTouchListener(this);
        view.setBackgroundDrawable(this);
        view.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        // Color is set before alpha here, so the click and long-click paints end with alpha mAlpha
        // rather than the colors' own alpha; the cover paint gets only the color.
        mClickPaint.setColor(mColor);
        mClickPaint.setAlpha(mAlpha);
        mLongClickPaint.setColor(mLongColor);
        mLongClickPaint.setAlpha(mAlpha);
        mLongClickCoverPaint.setColor(mColor);

        // Called now for a view that is already laid out; for one that is not, width or height is
        // 0 and the pre-draw listener sets the bounds later.
        updateBounds();
    }

    /**
     * Moves the drawable to another view; a null view only removes the pre-draw listener from the
     * current view and keeps the old reference.
     */
    public MaterialDrawable view(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 13339, new Class[]{View.class}, MaterialDrawable.class)) {
            return (MaterialDrawable) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 13339, new Class[]{View.class}, MaterialDrawable.class);
        }
        // Runs before mView is replaced, because removeVtbListener works on whatever view mView
        // holds now.
        removeVtbListener();
        if (view != null) {
            mView = new WeakReference<>(view);
            Drawable originDrawable = view.getBackground();
            if (originDrawable != null && originDrawable != this) {
                mOriginBackgroud = originDrawable;
            }
            view.setOnTouchListener(this);
            view.setBackgroundDrawable(this);
            view.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
            // Unlike the constructor, alpha is set before color here, so the click paint ends with
            // the alpha byte of mColor instead of mAlpha.
            mClickPaint.setAlpha(mAlpha);
            mClickPaint.setColor(mColor);
            mLongClickPaint.setColor(mLongColor);
            mLongClickPaint.setAlpha(mAlpha);
            mLongClickCoverPaint.setColor(mColor);
            updateBounds();
        }
        return this;
    }

    public void removeVtbListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13340, new Class[0], Void.TYPE);
            return;
        }
        // Returns quietly when no view was ever attached, after reset(), or once the view has been
        // collected.
        if (mView == null || mView.get() == null) {
            return;
        }
        ViewTreeObserver vtb = mView.get().getViewTreeObserver();
        if (vtb != null) {
            vtb.removeOnPreDrawListener(mPreDrawListener);
        }
    }

    /**
     * The end runnables read these fields when an effect finishes, so clearing them during a
     * running effect also suppresses that effect's callback.
     */
    public void removeClkListeners() {
        mOnClickListener = null;
        mOnLongClickListener = null;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13341, new Class[0], Void.TYPE);
            return;
        }
        // A null token removes every pending runnable on mHandler, which drops any tap check,
        // long-press check or posted click still waiting.
        mHandler.removeCallbacksAndMessages(null);
        mAnimatorClick = null;
        mAnimatorLongClick = null;
        mOriginBackgroud = null;
        removeVtbListener();
        removeClkListeners();
        // After this, start(), performClick(), setOnTouchListener() and updateBounds() call
        // mView.get() on null, so view(...) must run again before they are used.
        mView = null;
    }

    // 设置点击时颜色
    public MaterialDrawable color(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13342, new Class[]{Integer.TYPE}, MaterialDrawable.class)) {
            return (MaterialDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13342, new Class[]{Integer.TYPE}, MaterialDrawable.class);
        }
        // Only the click paint changes; mLongClickCoverPaint keeps the color it got when the view
        // was attached.
        mColor = color;
        mClickPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    // 设置点击效果动画时间
    public MaterialDrawable duration(long duration) {
        // Read only when the next click effect starts through the three-argument startClickEffect,
        // so an effect already running keeps its duration.
        mClickDuration = duration;
        return this;
    }

    // 设置长按效果动画时间
    public MaterialDrawable longDuration(long duration) {
        mLongClickDuration = duration;
        return this;
    }

    // 设置长按时颜色
    public MaterialDrawable longColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13343, new Class[]{Integer.TYPE}, MaterialDrawable.class)) {
            return (MaterialDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13343, new Class[]{Integer.TYPE}, MaterialDrawable.class);
        }
        mLongColor = color;
        mLongClickPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    // 设置点击效果动画结束时的回调
    public MaterialDrawable click(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    // 设置长按效果动画结束时的回调
    public MaterialDrawable longClick(View.OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
        return this;
    }

    /**
     * A null argument is ignored and the current interpolator stays; the three-argument start
     * methods pass this one interpolator to both the click and the long-click effect.
     */
    public MaterialDrawable interpolator(Interpolator interpolator) {
        if (interpolator != null) {
            mInterpolator = interpolator;
        }
        return this;
    }

    // 设置动画的重复次数
    public MaterialDrawable repeat(int time) {
        mRepeatTime = time;
        return this;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13344, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13344, new Class[0], Void.TYPE);
            return;
        }
        // Integer division of the view size, so a view 101 px wide gives a center x of 50.
        mCenterX = mView.get().getWidth() / 2;
        mCenterY = mView.get().getHeight() / 2;
        // Runs the click effect at once on the calling thread, with no tap or long-press checks,
        // and calls the click listener when the effect ends.
        performClick();
    }

    // 停止当前的动画，不会调用回调方法
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13345, new Class[0], Void.TYPE);
            return;
        }
        // Either animator is null until the subclass creates it, and both are null again after
        // reset().
        if (mAnimatorClick != null) {
            mAnimatorClick.cancel();
        }
        if (mAnimatorLongClick != null) {
            mAnimatorLongClick.cancel();
        }
    }

    public void setOnTouchListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13346, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13346, new Class[0], Void.TYPE);
            return;
        }
        // Installs this drawable again as the touch listener, replacing any listener set on the
        // view since it was attached.
        View targetView = mView.get();
        if (targetView != null) {
            targetView.setOnTouchListener(this);
        }
    }

    public void updateBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13347, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13347, new Class[0], Void.TYPE);
            return;
        }
        View mView = this.mView.get();
        if (mView == null) {
            return;
        }
        int width = mView.getWidth();
        int height = mView.getHeight();
        // A view that has not been laid out reports 0 for width or height; the bounds are then
        // left as they were and the pre-draw listener tries again.
        if (width > 0 && height > 0) {
            setBounds(0, 0, width, height);
            if (mOriginBackgroud != null) {
                mOriginBackgroud.setBounds(0, 0, width, height);
            }
        }
    }

    /**
     * Final, so the touch and start() paths always reach the abstract overload with the configured
     * interpolator and duration.
     */
    public final void startClickEffect(float x, float y, Runnable endRunnable) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), endRunnable}, this, changeQuickRedirect, false, 13348, new Class[]{Float.TYPE, Float.TYPE, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), endRunnable}, this, changeQuickRedirect, false, 13348, new Class[]{Float.TYPE, Float.TYPE, Runnable.class}, Void.TYPE);
        } else {
            // Uses the duration set through duration(), with the interpolator set through interpolator().
            startClickEffect(x, y, mInterpolator, mClickDuration, endRunnable);
        }
    }

    public final void startLongClickEffect(float x, float y, Runnable endRunnable) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), endRunnable}, this, changeQuickRedirect, false, 13349, new Class[]{Float.TYPE, Float.TYPE, Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), endRunnable}, this, changeQuickRedirect, false, 13349, new Class[]{Float.TYPE, Float.TYPE, Runnable.class}, Void.TYPE);
        } else {
            // Uses the duration set through longDuration(), with the interpolator set through interpolator().
            startLongClickEffect(x, y, mInterpolator, mLongClickDuration, endRunnable);
        }
    }

    // 先绘制原背景，再绘制点击与长按效果
    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 13350, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 13350, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (mOriginBackgroud != null) {
            mOriginBackgroud.draw(canvas);
        }
        // The click effect is drawn before the long-click effect, so when both are visible the
        // long-click effect is on top.
        drawClickEffect(canvas);
        drawLongClickEffect(canvas);
    }

    // 子类实现
    abstract public void startClickEffect(float x, float y, Interpolator interpolator, long duration, Runnable runnable);

    // 子类实现
    abstract public void startLongClickEffect(float x, float y, Interpolator interpolator, long duration, Runnable runnable);

    // 子类实现
    abstract public void drawLongClickEffect(Canvas canvas);

    // 子类实现
    abstract public void drawClickEffect(Canvas canvas);

    /****************************************
     * 基类的功能
     *******************************/

    @Override
    public void setAlpha(int alpha) {
        if (PatchProxy.isSupport(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 13351, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(alpha)}, this, changeQuickRedirect, false, 13351, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An out-of-range value throws before any state changes; an equal value skips the redraw.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must between [0...255]");
        }
        if (mAlpha != alpha) {
            // Only the field and a redraw happen here; mAlpha reaches the click paints in the
            // constructor and in view().
            mAlpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (PatchProxy.isSupport(new Object[]{cf}, this, changeQuickRedirect, false, 13352, new Class[]{ColorFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cf}, this, changeQuickRedirect, false, 13352, new Class[]{ColorFilter.class}, Void.TYPE);
            return;
        }
        // The filter goes on the click and long-click paints only; mLongClickCoverPaint and
        // mOriginBackgroud do not get it.
        mClickPaint.setColorFilter(cf);
        mLongClickPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override

    /**
     * 处理点击以及长按相关的events
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true and so takes the whole gesture, which means the view's own
        // onTouchEvent click handling does not run; clicks reach callers only through click() and
        // longClick().
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 13353, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 13353, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the flags left by the previous one before any check is
                // posted.
                mHasPerformedLongPress = false;
                mMoved = false;
                mDownX = x;
                mDownY = y;
                mCenterX = event.getX();
                mCenterY = event.getY();
                if (mPendingCheckForTap == null) {
                    mPendingCheckForTap = new CheckForTap();
                }
                // The long-press check is not posted yet; CheckForTap posts it once the tap
                // timeout has passed, so a quick tap never schedules one.
                mHandler.postDelayed(mPendingCheckForTap, ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_UP:
                // Click only when no long press has fired and the finger stayed within the slop;
                // for example, a tap released before the long-press timeout reaches here with both
                // flags false.
                if (!mHasPerformedLongPress && !mMoved) {
                    removeLongPressCallback();
                    if (mPerformClick == null) {
                        mPerformClick = new PerformClick();
                    }
                    // Posting lets the click effect start after this event has been handled; if
                    // the post fails, the click is run directly so it is not lost.
                    if (!mHandler.post(mPerformClick)) {
                        performClick();
                    }
                }
                // Dropped after the click decision so that a release before the tap timeout never
                // goes on to schedule a long-press check.
                removeTapCallback();
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过touchSlop后取消点击与长按检测
                if (!mMoved) {
                    final float touchSlop = ViewConfiguration.getTouchSlop();
                    float deltaX = Math.abs(x - mDownX);
                    float deltaY = Math.abs(y - mDownY);

                    // Each axis is checked on its own: with a slop of 8 px, a move from (10,10) to
                    // (19,10) gives deltaX 9 > 8 and cancels both checks.
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        removeTapCallback();
                        removeLongPressCallback();
                        mMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Flags are left unchanged, and a click already posted to mHandler by an earlier
                // ACTION_UP still runs.
                removeTapCallback();
                removeLongPressCallback();
                break;
        }
        return true;
    }

    /**
     * 执行点击效果
     */
    public boolean performClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13354, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13354, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The view is read when the effect starts, and the end runnable hands that same reference,
        // possibly null if the view was collected, to the listener.
        final View view = mView.get();
        Runnable endAction = new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13361, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13361, new Class[0], Void.TYPE);
                    return;
                }
                // The listener field is read when the effect ends, not when it starts, so a
                // listener set or cleared during the effect is the one used.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        };
        startClickEffect(mCenterX, mCenterY, endAction);
        // Always true; CheckForLongPress depends on the same result from performLongClick to set
        // mHasPerformedLongPress.
        return true;
    }

    /**
     * 执行长按效果
     */
    public boolean performLongClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13355, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13355, new Class[0], Boolean.TYPE)).booleanValue();
        }
        final View view = mView.get();
        Runnable endAction = new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13362, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13362, new Class[0], Void.TYPE);
                    return;
                }
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(view);
                }
            }
        };
        startLongClickEffect(mCenterX, mCenterY, endAction);
        return true;
    }

    /**
     * delayOffset is the time already spent waiting in CheckForTap, so the long press fires at the
     * long-press timeout counted from touch-down: with a tap timeout of 100 ms and a long-press
     * timeout of 500 ms, it is posted 400 ms after the tap check, 500 ms after down.
     */
    private void checkForLongClick(int delayOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(delayOffset)}, this, changeQuickRedirect, false, 13356, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(delayOffset)}, this, changeQuickRedirect, false, 13356, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mHasPerformedLongPress = false;

        // One runnable is reused, so removeLongPressCallback can cancel it by identity.
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mHandler.postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout() - delayOffset);
    }

    /**
     * 执行点击效果
     */
    private final class PerformClick implements Runnable {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13365, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13365, new Class[0], Void.TYPE);
            } else {
                // Runs the same performClick as start(), at the center stored by the last
                // ACTION_DOWN.
                performClick();
            }
        }
    }

    /**
     * 轻触超时后开始检测长按
     */
    private final class CheckForTap implements Runnable {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13364, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13364, new Class[0], Void.TYPE);
            } else {
                // Passes the tap timeout it waited, which checkForLongClick subtracts from the
                // long-press delay.
                checkForLongClick(ViewConfiguration.getTapTimeout());
            }
        }
    }

    /**
     * 执行长按点击效果
     */
    private final class CheckForLongPress implements Runnable {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13363, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13363, new Class[0], Void.TYPE);
            } else if (performLongClick()) {
                // Set after the long-click effect has started, so an ACTION_UP that comes later
                // skips the click branch.
                mHasPerformedLongPress = true;
            }
        }
    }

    private void removeTapCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13357, new Class[0], Void.TYPE);
            return;
        }
        // The runnable is created only on the first ACTION_DOWN, so before any touch there is
        // nothing to remove.
        if (mPendingCheckForTap != null) {
            mHandler.removeCallbacks(mPendingCheckForTap);
        }
    }

    private void removeLongPressCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13358, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13358, new Class[0], Void.TYPE);
            return;
        }
        // Null until the first long-press check is scheduled; removing a runnable that is not
        // queued changes nothing.
        if (mPendingCheckForLongPress != null) {
            mHandler.removeCallbacks(mPendingCheckForLongPress);
        }
    }

    public boolean pointInView(View v, float x, float y, float slop) {
        if (PatchProxy.isSupport(new Object[]{v, new Float(x), new Float(y), new Float(slop)}, this, changeQuickRedirect, false, 13359, new Class[]{View.class, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Float(x), new Float(y), new Float(slop)}, this, changeQuickRedirect, false, 13359, new Class[]{View.class, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The slop widens the view on every side: with width 100 and slop 8, x is inside for -8 <=
        // x < 108, and the same rule applies to y with the height.
        int width = v.getWidth();
        int height = v.getHeight();
        return x >= -slop && y >= -slop && x < ((width - 0) + slop) &&
                y < ((height - 0) + slop);
    }

}
