/*
 * Drives the sliding top bar of the photo edit screen, whose switch icon sits between a 30 dp
 * collapsed offset and a 110 dp expanded offset. Taps, drags and flings, caught by
 * onInterceptTouchEvent and onTouchEvent, either move the children directly with
 * doMoveDown/doMoveUp or start a 200 ms ValueAnimator through open/close, which calls the same
 * methods each frame. Both methods place the icon, white background and divider from one dp value
 * and pass a progress fraction to PublishPhotoSwitch. While the bar is expanding or being dragged,
 * the layout height is MATCH_PARENT; once it is fully collapsed, the height returns to
 * mDefaultHeight. The fields mState, hasSet and showGallery are shared across the touch handlers,
 * the animators and init.
 */
package com.bellaza.infashion.publish2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理顶部画廊开关的滑动效果
 *
 */

public class PublishTopLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Every method body below first asks PatchProxy whether this method is supported. If it is,
     * the call goes to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView mIvGallerySwitch;
    private PublishPhotoSwitch mSwitchPhotoView;
    /**
     * Target state of the gallery: true once expansion starts and false once collapse starts. It
     * picks between the two hit areas in onInterceptTouchEvent and decides a zero-velocity release
     * in onTouchEvent.
     */
    private boolean showGallery = true;
    /**
     * Pixel height the layout returns to when collapsed. It is read from a dimension resource in
     * onFinishInflate.
     */
    private int mDefaultHeight;
    /**
     * The one running open/close animation. Every new animation cancels the previous one first, so
     * two animators never drive the children at once.
     */
    private ValueAnimator mValueAnimator;
    private View mWhiteBg;
    private View mDiver;
    /**
     * Y in pixels of the previous touch event. ACTION_MOVE applies only the change since that
     * event.
     */
    private float mLastY;
    /**
     * Y in pixels where the current gesture began. It is compared with a 150 dp cutoff and with
     * the release point for the 5 px tap test.
     */
    private float mDownY;
    private TextView mTvTips;
    /**
     * One-shot latch, so the icon swap in doMoveDown/doMoveUp runs once per transition instead of
     * on every frame. It is reset by open, close and a drag-starting ACTION_DOWN.
     */
    private boolean hasSet = false;

    private VelocityTracker mVelocityTracker;
    /**
     * Gesture/animation state. Animator listeners set ANIMATING and IDLE, and touch handling sets
     * DRAGING. close(int) does nothing while DRAGING, and ACTION_DOWN is refused unless IDLE.
     */
    private int mState = STATE_IDLE;
    private final static int STATE_ANIMATING = 1001;
    private final static int STATE_DRAGING = 1002;
    private final static int STATE_IDLE = 1003;
    /**
     * Whether the tips text may show. It is set in init and checked before doMoveDown reveals the
     * tips.
     */
    private boolean mShowDelete;

    public PublishTopLayout(Context context) {
        super(context);
    }

    public PublishTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onFinishInflate() {
        // Views must be looked up here, after inflation, because every other method dereferences
        // these fields.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19891, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            mIvGallerySwitch = (ImageView) findViewById(R.id.iv_gallery_switch);
            mIvGallerySwitch.setOnClickListener(this);
            mSwitchPhotoView = (PublishPhotoSwitch) findViewById(R.id.fl_publish_switch);
            // Collapsed layout height in pixels. doMoveUp, closeNoAnim and the drag release at 30
            // dp restore it.
            mDefaultHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
            mTvTips = (TextView) findViewById(R.id.tv_gallery_tips);
            mWhiteBg = findViewById(R.id.v_white_bg);
            mDiver= findViewById(R.id.v_divider);
            // Also listens on the whole layout, so a tap on an empty area reaches the else branch
            // below and collapses the bar.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19892, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19892, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.iv_gallery_switch) {
            if (showGallery) {
                close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", 0);
                StatisticsUtil.ALL.onEvent(R.string.um_client_preview_pack_up, contentValues);
            }
        } else {
            //点击layout 全部收回
            if (mSwitchPhotoView.hideDelete()) {//如果先收回delete按钮,return
                return;
            }
            // Reached only when no delete button was hidden. The layout tap then collapses the
            // gallery and logs type 1.
            if (showGallery) {
                close();
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", 1);
                StatisticsUtil.ALL.onEvent(R.string.um_client_preview_pack_up, contentValues);
            }
        }
    }

    /**
     * Animates the icon offset from currentY (dp) to the expanded 110 dp over 200 ms with
     * deceleration. For example, open(30) runs the full 80 dp travel.
     */
    public void open(int currentY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(currentY)}, this, changeQuickRedirect, false, 19893, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(currentY)}, this, changeQuickRedirect, false, 19893, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hasSet = false;
            ViewGroup.LayoutParams params = getLayoutParams();
            // The layout must be full height before the children move down, or the expanding
            // gallery would be clipped to mDefaultHeight.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
            mWhiteBg.setVisibility(VISIBLE);
            showGallery = true;
            // Cancelling fires the old animator's end callback, which sets IDLE; the new
            // animator's start callback then sets ANIMATING again.
            if(mValueAnimator != null && mValueAnimator.isRunning()){
                mValueAnimator.cancel();
            }
            mValueAnimator = ValueAnimator.ofInt(currentY, 110);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19904, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19904, new Class[]{ValueAnimator.class}, Void.TYPE);
                    } else {
                        // The animated value is an Integer; the string round trip gives its int dp
                        // value.
                        int dp = Integer.valueOf(animation.getAnimatedValue()+"");
                        doMoveDown(dp);
                    }
                }
            });

            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19905, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19905, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationStart(animation);
                        // While ANIMATING, ACTION_DOWN in onTouchEvent returns false, so a touch
                        // cannot grab the bar mid-animation.
                        mState = STATE_ANIMATING;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19906, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19906, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        super.onAnimationEnd(animation);
                        mState = STATE_IDLE;
                    }
                }
            });
            mValueAnimator.setDuration(200);
            mValueAnimator.setInterpolator(new DecelerateInterpolator());
            mValueAnimator.start();
        }
    }

    /**
     * Places the children for an icon offset of dp110 dp and reports expansion progress (dp110 −
     * 30) / 80. For example, 70 dp gives 0.5 and 110 dp gives 1.0. Past 0.8 it swaps the icon to
     * the fold state once per transition.
     */
    public void doMoveDown(int dp110) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp110)}, this, changeQuickRedirect, false, 19894, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dp110)}, this, changeQuickRedirect, false, 19894, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            int transYDP = DisplayUtil.dip2px(getContext(), dp110);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mIvGallerySwitch.getLayoutParams();
            layoutParams.setMargins(0, transYDP, 0, 0);
            mIvGallerySwitch.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams layoutParams1 = (MarginLayoutParams) mWhiteBg.getLayoutParams();
            // The white background ends 20 dp below the icon offset and the divider 19.75 dp below
            // it, so both follow the icon together.
            layoutParams1.height = DisplayUtil.dip2px(getContext(), dp110+20);
            mWhiteBg.setLayoutParams(layoutParams1);
            ViewGroup.MarginLayoutParams layoutParams2 = (MarginLayoutParams) mDiver.getLayoutParams();
            layoutParams2.setMargins(0, DisplayUtil.dip2px(getContext(), dp110+19.75f), 0, 0);
            mDiver.setLayoutParams(layoutParams2);
            float percent = (dp110 - 30) / 80f;
            mSwitchPhotoView.open(percent);
            // The hasSet latch keeps the image resource and content description from being reset
            // on every frame after the 0.8 threshold.
            if (percent > 0.8f && !hasSet) {
                hasSet = true;
                if (mShowDelete) {
                    mTvTips.setVisibility(VISIBLE);
                }
                mIvGallerySwitch.setImageResource(R.drawable.publish_icon_top_show);
                mIvGallerySwitch.setContentDescription(getContext().getString(R.string.publish_edit_top_fold));
            }
        }
    }

    /**
     * Collapses from wherever the icon currently is, measured in dp from its top margin.
     */
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19895, new Class[0], Void.TYPE);
        } else {
            int dp110 = getCurrentTransYDP();
            close(dp110);
        }
    }

    /**
     * Animates the icon offset from dp110 down to the collapsed 30 dp. The call is ignored while a
     * drag is in progress, so a finger keeps control.
     */
    public void close(int dp110) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dp110)}, this, changeQuickRedirect, false, 19896, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dp110)}, this, changeQuickRedirect, false, 19896, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            if (mState != STATE_DRAGING) {
                hasSet = false;
                showGallery = false;
                if (mValueAnimator != null && mValueAnimator.isRunning()) {
                    mValueAnimator.cancel();
                }
                // Already collapsed: showGallery is cleared and any animation is cancelled, but no
                // new animation starts.
                if (dp110 == 30) {
                    return;
                }
                mValueAnimator = ValueAnimator.ofInt(dp110, 30);
                mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19907, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19907, new Class[]{ValueAnimator.class}, Void.TYPE);
                        } else {
                            int dp = Integer.valueOf(animation.getAnimatedValue()+"");
                            // force=true lets the final frame at 30 dp (progress 1) shrink the
                            // layout back to mDefaultHeight.
                            doMoveUp(dp, true);
                        }
                    }
                });
                mValueAnimator.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19908, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19908, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            super.onAnimationStart(animation);
                            mState = STATE_ANIMATING;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19909, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19909, new Class[]{Animator.class}, Void.TYPE);
                        } else {
                            super.onAnimationEnd(animation);
                            mState = STATE_IDLE;
                        }
                    }
                });
                mValueAnimator.setDuration(200);
                mValueAnimator.setInterpolator(new DecelerateInterpolator());
                mValueAnimator.start();
            }
        }
    }

    /**
     * dpVal 为 dp 值
     */
    private void doMoveUp(int dpVal, boolean force) {
        // Mirror of doMoveDown for collapsing: the children use the same offsets, and progress
        // runs (110 − dpVal) / 80, so 110 dp gives 0 and 30 dp gives 1. Past 0.2 it hides the tips
        // and shows the unfold icon once. Only force=true at exactly progress 1 restores the
        // default height.
        if (PatchProxy.isSupport(new Object[]{new Integer(dpVal), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19897, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dpVal), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19897, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            int transYDP = DisplayUtil.dip2px(getContext(), dpVal);
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mIvGallerySwitch.getLayoutParams();
            layoutParams.setMargins(0, transYDP, 0, 0);
            mIvGallerySwitch.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams layoutParams1 = (MarginLayoutParams) mWhiteBg.getLayoutParams();
            layoutParams1.height = DisplayUtil.dip2px(getContext(), dpVal+20);
            mWhiteBg.setLayoutParams(layoutParams1);
            ViewGroup.MarginLayoutParams layoutParams2 = (MarginLayoutParams) mDiver.getLayoutParams();
            layoutParams2.setMargins(0, DisplayUtil.dip2px(getContext(), dpVal+19.75f), 0, 0);
            mDiver.setLayoutParams(layoutParams2);
            float percent = (110 - dpVal) / 80f;
            mSwitchPhotoView.close(percent);
            if (percent > 0.2f && !hasSet) {
                hasSet = true;
                mTvTips.setVisibility(GONE);
                mIvGallerySwitch.setImageResource(R.drawable.publish_icon_top_hide);
                mIvGallerySwitch.setContentDescription(getContext().getString(R.string.publish_edit_top_unfold));
            }
            // Drags pass force=false, so the height stays MATCH_PARENT during a drag. onTouchEvent
            // resets it on release at 30 dp instead.
            if (percent == 1f && force) {

                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mDefaultHeight;
                setLayoutParams(params);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19898, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19898, new Class[]{MotionEvent.class}, Boolean.TYPE);
        } else {
            int y = (int) event.getY();
            int x = (int) event.getX();
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    // Collapsed: it claims any down whose x lies more than 60 dp from both screen
                    // edges, so the touch reaches onTouchEvent as a drag or a tap to open.
                    if (!showGallery) {
                        int left = DisplayUtil.dip2px(getContext(), 60);
                        if (x > left && x < DisplayUtil.getScreenWidth(getContext()) - left) {
                            return true;
                        }
                    } else {
                        // Expanded: it claims downs in the 125–150 dp band below the bar. It also
                        // claims downs between 55 and 120 dp that fall right of the photo
                        // container and more than 70 dp from the right edge. Other touches go to
                        // the children.
                        if (y >= DisplayUtil.dip2px(getContext(), 125) && y < DisplayUtil.dip2px(getContext(), 150)) {
                            return true;
                        }
                        //并且x 要不在view上
                        if (y < DisplayUtil.dip2px(getContext(), 120) && y > DisplayUtil.dip2px(getContext(), 55) && x > mSwitchPhotoView.getContainerWidth() && x < DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 70)) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every non-down event, and any down outside those zones, defers to FrameLayout's
            // default interception.
            return super.onInterceptTouchEvent(event);
        }

    }

    /**
     * Lazily obtains the tracker. It is recycled and nulled on release or detach, so each gesture
     * gets a fresh one.
     */
    private void initVelocityTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19899, new Class[0], Void.TYPE);
        } else {
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the pooled tracker when the view leaves the window mid-gesture.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19900, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19900, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        final int y = (int) event.getY();
        // The local named dp50 holds the icon's current top margin in pixels. Move deltas are
        // added to it, then converted to dp.
        float dp50 = ((MarginLayoutParams) mIvGallerySwitch.getLayoutParams()).topMargin;
        final int action = MotionEventCompat.getActionMasked(event);
        // The tracker records every event, including the down, so the release velocity spans the
        // whole gesture.
        initVelocityTracker();
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mDownY = y;
                if (mState == STATE_IDLE) {
                    // A gesture starting below 150 dp is not a bar drag. Its down, move and up all
                    // go to the default handling.
                    if (mDownY > DisplayUtil.dip2px(getContext(), 150)) {
                        return super.onTouchEvent(event);
                    }
                    // Accepting the drag widens the layout to MATCH_PARENT first, so content
                    // dragged downward is not clipped.
                    mState = STATE_DRAGING;
                    hasSet = false;

                    ViewGroup.LayoutParams params = getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(params);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The state is cleared before the release is handled, so the close(int) call below
                // is not blocked by DRAGING.
                mState = STATE_IDLE;
                if (mDownY > DisplayUtil.dip2px(getContext(), 150)) {
                    return super.onTouchEvent(event);
                }
                // tyDP is where the icon was left, in dp. Exactly 30 or 110 means the bar sits at
                // a rest position, and the tap test decides. Any other value is settled by fling
                // direction.
                int tyDP = DisplayUtil.px2dip(getContext(), dp50);
                // Units of 1000 give pixels per second. A negative y velocity means the finger was
                // moving up.
                mVelocityTracker.computeCurrentVelocity(1000);
                float v = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (tyDP == 30 || tyDP == 110) {
                    if (tyDP == 30) {
                        // At 30 dp, a release within 5 px of the down counts as a tap and expands.
                        // A longer drag that still ends at 30 dp only restores the collapsed
                        // height.
                        if(Math.abs(mDownY-y) <= 5){
                            open(30);
                        }else{
                            ViewGroup.LayoutParams params = getLayoutParams();
                            params.height = mDefaultHeight;
                            setLayoutParams(params);
                        }
                    } else if (tyDP == 110) {
                        if(Math.abs(mDownY-y) <=5){
                            // At 110 dp, a tap first dismisses a visible delete button and stops
                            // there. Only a tap with no delete button showing collapses the bar
                            // and logs type 0.
                            if (mSwitchPhotoView.hideDelete()) {
                                return true;
                            }
                            close();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("type", 0);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_preview_pack_up, contentValues);
                        }
                    }
                } else if (v < 0 || (v == 0 && showGallery)) {//close
                    // Stopped between rest positions: an upward fling collapses, and so does a
                    // zero-velocity release while the gallery was expanded. For example, releasing
                    // at 70 dp with v = −300 calls close(70), animating 70→30.
                    close(tyDP);
                } else {//open
                    // A downward fling, or a zero-velocity release while collapsed, expands from
                    // the current offset.
                    open(tyDP);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Marking DRAGING on each move keeps a pending close(int) from animating while the
                // finger still drives the bar.
                mState = STATE_DRAGING;
                if (mDownY > DisplayUtil.dip2px(getContext(), 150)) {
                    return super.onTouchEvent(event);
                }
                // A positive y delta means the finger moved down and drives the expand layout. For
                // example, at density 2, a 140 px margin (70 dp) plus 20 px gives 80 dp, and
                // doMoveDown(80) reports progress 0.625.
                if (y - mLastY > 0) {//move down
                    float currentY = dp50 + y - mLastY;
                    float currentYDp = DisplayUtil.px2dip(getContext(), currentY);
                    // Moves that would pass 110 dp (down) or 30 dp (up) are dropped, so the icon
                    // never leaves the 30–110 dp range.
                    if (currentYDp <= 110) {
                        doMoveDown((int) currentYDp);
                    }
                } else {
                    float currentY = dp50 + y - mLastY;
                    float currentYDp = DisplayUtil.px2dip(getContext(), currentY);
                    if (currentYDp >= 30) {
                        doMoveUp((int) currentYDp, false);
                    }
                }
                // Only the last event's y is kept, so each move applies the step since the
                // previous one, not since the down.
                mLastY = y;
                break;
        }
        return true;
    }

    public void init(PhotoProcessCenter photoProcessCenter, boolean isGalleryEmpty, boolean showDelete) {
        if (PatchProxy.isSupport(new Object[]{photoProcessCenter, new Byte(isGalleryEmpty ? (byte) 1 : (byte) 0), new Byte(showDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19901, new Class[]{PhotoProcessCenter.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoProcessCenter, new Byte(isGalleryEmpty ? (byte) 1 : (byte) 0), new Byte(showDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19901, new Class[]{PhotoProcessCenter.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // The tips text is shown at start only when delete is allowed. doMoveDown shows it
            // again only under the same condition.
            mShowDelete = showDelete;
            if (!mShowDelete) {
                mTvTips.setVisibility(View.GONE);
            } else {
                mTvTips.setVisibility(View.VISIBLE);
            }
            // Reads a stored flag that defaults to true to pick the initial state. When it reads
            // true, it writes false under the same key.
            SpStore spStore = new SpStore(getContext(), "sp_shoto_edit");
            showGallery = spStore.getBoolean("sp_key_publish_edit_first_top_layout", true);
            if (showGallery) {
                spStore.putBoolean("sp_key_publish_edit_first_top_layout", false);
            }
            // The switch view receives the chosen initial state so its content matches
            // showGallery.
            mSwitchPhotoView.init(photoProcessCenter, isGalleryEmpty, showDelete, showGallery);
        }

    }

    public PublishPhotoSwitch getSwitchPhotoView() {
        return mSwitchPhotoView;
    }

    /**
     * Snaps straight to the collapsed state. It sets the unfold icon, hides the tips and restores
     * mDefaultHeight, then lays out the children at 30 dp through doMoveUp with force.
     */
    public void closeNoAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19902, new Class[0], Void.TYPE);
        } else {
            mTvTips.setVisibility(GONE);
            mIvGallerySwitch.setImageResource(R.drawable.publish_icon_top_hide);
            mIvGallerySwitch.setContentDescription(getContext().getString(R.string.publish_edit_top_unfold));
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = mDefaultHeight;
            setLayoutParams(params);
            doMoveUp(30, true);
        }
    }

    /**
     * 返回dp
     */
    public int getCurrentTransYDP() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19903, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19903, new Class[0], Integer.TYPE);
        }
        // The icon's top margin in pixels converted to dp, which is the offset that close() and
        // the release logic work in.
        float dp50 = ((MarginLayoutParams) mIvGallerySwitch.getLayoutParams()).topMargin;
        return DisplayUtil.px2dip(getContext(), dp50);
    }
}
