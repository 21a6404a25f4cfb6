/*
 * Bottom panel of the live camera that switches between a row of skincare levels and a face-thin
 * slider. After inflation it looks up its children and wires click, seek bar and gesture
 * listeners. From then on switchMode decides which section, divider and tab highlight is visible,
 * and it restores the last choice from StatusManager. User changes flow out through
 * OnBeautyChangeListener and are saved under the cameraBeauty_skincare and cameraBeauty_facethin
 * keys. Taps, double taps and flings on the empty area are posted to the default EventBus, and
 * show and hide slide the panel 200dp vertically while fading it.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.camera.event.HideLiveBeautyEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.camera2.util.PhonePerformTool;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.bellaza.lib.in.widget.widget.Bubble;
import com.bellaza.rec.camera.RecordCameraActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class BeautyView extends LinearLayout implements View.OnClickListener {

    /**
     * Passed to PatchProxy by the guard at the top of each guarded method; when isSupport returns
     * true, the dispatched call replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Values for currentMode and switchMode; the chosen one is also attached as "type" to the
     * analytics event that switchMode posts.
     */
    public static final int MODE_SKINCARE = 0;
    public static final int MODE_FACETHIN = 1;

    /**
     * Receiver for skincare and face-thin changes; it may stay null, because each call site checks
     * it before use.
     */
    private OnBeautyChangeListener beautyChangeListener;

    /**
     * Source and store of the saved selections. It must be set through setStatusManager before the
     * first skincare tap or settled slider change, because those handlers use it without a null
     * check, while switchMode tolerates null.
     */
    private StatusManager statusManager;

    private LinearLayout skincareLayout;
    private LinearLayout facethinLayout;

    private View facethinContainer;

    private View divider1;
    private View divider2;
    private StartPointSeekBar facethinSeekBar;
    private TextView skincareText;
    private TextView facethinText;
    private TextView lowTipsText;

    /**
     * Transparent gesture area; the same view is also registered for plain clicks in
     * initListeners, where it is found again by its id.
     */
    private DoubleTouchFrameLayout doubleTouchLayout;

    /**
     * Last mode passed to switchMode; show reapplies it so the panel reopens on the section that
     * was chosen last.
     */
    private int currentMode = MODE_SKINCARE;

    public BeautyView(Context context) {
        super(context);
    }

    public BeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3889, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Views must be looked up before listeners are attached, since initListeners dereferences
        // the fields that initViews fills.
        initViews();
        initListeners();
    }

    /**
     * 禁止/允许双击事件
     *
     * @param disable true 为禁止双击
     */
    public void setDisableDoubleTap(boolean disable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3890, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3890, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Relies on onFinishInflate having run; before inflation doubleTouchLayout is still null.
        doubleTouchLayout.setDisableDoubleTap(disable);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3891, new Class[0], Void.TYPE);
            return;
        }
        skincareLayout = (LinearLayout) findViewById(R.id.ll_skincare_layout);
        facethinLayout = (LinearLayout) findViewById(R.id.ll_facethin_layout);

        divider1 = findViewById(R.id.divider_1);
        divider2 = findViewById(R.id.divider_2);
        facethinSeekBar = (StartPointSeekBar) findViewById(R.id.facethin_ratio);
        facethinText = (TextView) findViewById(R.id.tv_facethin);
        skincareText = (TextView) findViewById(R.id.tv_skincare);
        lowTipsText = (TextView) findViewById(R.id.tv_low_tips);

        // Bubble sizes are converted from dp, so on a density-3 screen the 3dp triangle, 12dp
        // radius and 6dp padding become 9, 36 and 18 px.
        int bubbleTriangleW = DisplayUtil.dip2px(getContext(), 3);
        int radius = DisplayUtil.dip2px(getContext(), 12);
        int padding = DisplayUtil.dip2px(getContext(), 6);
        Bubble bubble = new Bubble(bubbleTriangleW, 0.75f, radius, padding, Bubble.DIRECTION_BOTTOM, Color.WHITE);
        lowTipsText.setBackgroundDrawable(bubble);

        doubleTouchLayout = (DoubleTouchFrameLayout) findViewById(R.id.live_beauty_empty);
        facethinContainer = findViewById(R.id.facethin_container);

        // When the initial data in LoginPrefs marks the face detector as disabled, the whole
        // face-thin tab container is hidden, so face-thin mode cannot be reached by tapping.
        if (LoginPrefs.getInstance(getContext()).getInitialData().facedetector_disable) {
            facethinContainer.setVisibility(GONE);
        }

    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3892, new Class[0], Void.TYPE);
            return;
        }
        int screenW = DisplayUtil.getScreenWidth(getContext());
        int padding = DisplayUtil.dip2px(getContext(), 42);
        // Gap placed after each skincare item so that six 42dp widths plus seven equal gaps fill
        // the screen width. For example, 1080 px at density 3 gives padding 126 px and (1080 -
        // 756) / 7 = 46 px; integer division drops any remainder.
        int divider = (screenW - padding * 6) / 7;

        for (int i = 0; i < skincareLayout.getChildCount(); i++) {
            final View v = skincareLayout.getChildAt(i);
            v.setOnClickListener(skincareClickListener);

            // The last child gets no right margin, so margins appear only between items; its
            // params stay as they were inflated.
            if (i != skincareLayout.getChildCount() - 1) {
                LayoutParams params = (LayoutParams) v.getLayoutParams();
                params.setMargins(0, 0, divider, 0);
                v.setLayoutParams(params);
            }
        }

        facethinText.setOnClickListener(this);
        skincareText.setOnClickListener(this);

        // Clicks on the empty area and on the panel itself reach onClick, where no tab id matches
        // them, so they only serve to dismiss the low-performance tip.
        findViewById(R.id.live_beauty_empty).setOnClickListener(this);
        this.setOnClickListener(this);

        facethinSeekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeekBarValueChange(StartPointSeekBar seekBar, double value) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 3902, new Class[]{StartPointSeekBar.class, double.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 3902, new Class[]{StartPointSeekBar.class, double.class}, Void.TYPE);
                    return;
                }
                // Receives the settled value, which is both saved and reported with isTouchEnd
                // true. The double is truncated, so 42.9 becomes 42.
                statusManager.setSPStatus("cameraBeauty_facethin", (int) value);
                int intValue = (int) value;
                if (beautyChangeListener != null) {
                    beautyChangeListener.onFaceThinChange(intValue, true);
                }
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar seekBar) {
            }

            @Override
            public void onSeekBarValueMoving(StartPointSeekBar seekBar, double value) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 3903, new Class[]{StartPointSeekBar.class, double.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 3903, new Class[]{StartPointSeekBar.class, double.class}, Void.TYPE);
                    return;
                }
                // While the thumb is moving, the value is only reported with isTouchEnd false and
                // is not saved, so the stored value changes only when a settled value arrives.
                int intValue = (int) value;
                if (beautyChangeListener != null) {
                    beautyChangeListener.onFaceThinChange(intValue, false);
                }
            }
        });

        doubleTouchLayout.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3904, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3904, new Class[0], Void.TYPE);
                    return;
                }
                // A double tap posts SwitchCameraEvent on the default EventBus; the view itself
                // changes nothing here.
                EventBus.getDefault().post(new SwitchCameraEvent());
            }

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3905, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3905, new Class[0], Void.TYPE);
                    return;
                }
                // A single tap posts HideLiveBeautyEvent with true; the panel does not call hide
                // on itself here.
                EventBus.getDefault().post(new HideLiveBeautyEvent(true));
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                if (PatchProxy.isSupport(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3906, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3906, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                // Fling velocities are passed on unchanged inside LiveFlingEvent.
                LiveFlingEvent liveFlingEvent = new LiveFlingEvent(velocityX, velocityY);
                EventBus.getDefault().post(liveFlingEvent);
            }
        });

    }

    public void show(boolean anim, long time) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(time)}, this, changeQuickRedirect, false, 3893, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(time)}, this, changeQuickRedirect, false, 3893, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (anim) {
            // switchMode runs before the panel becomes visible, so sections and selection are
            // already refreshed when the slide-in starts; the non-animated branch refreshes them
            // only after making the view visible.
            switchMode(currentMode);

            // The start state matches what a non-animated hide leaves, which is transparent and
            // 200dp below the layout position. The animation then brings translation to 0 and
            // alpha to 1 over time milliseconds.
            setAlpha(0);
            setVisibility(VISIBLE);
            int value = DisplayUtil.dip2px(getContext(), 200);
            setTranslationY(value);

            // A fresh DefaultAnimatorListener replaces the one hide installs, because a
            // ViewPropertyAnimator keeps its listener for later animations. Without it, the end of
            // this show animation would run hide's callback and set the view GONE.
            animate().setDuration(time).translationY(0).alpha(1).setListener(new DefaultAnimatorListener()).start();
        } else {
            setAlpha(1);
            setVisibility(VISIBLE);
            setTranslationY(0);

            switchMode(currentMode);
        }
    }

    public void show(boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3894, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3894, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Shorthand for a 150 ms animation; the body sits in an else branch, which has the
            // same effect as returning after the dispatch.
            show(anim, 150);
        }
    }

    public void hide(boolean anim, long time) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(time)}, this, changeQuickRedirect, false, 3895, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0), new Long(time)}, this, changeQuickRedirect, false, 3895, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (anim) {
            int value = DisplayUtil.dip2px(getContext(), 200);
            // The view stays VISIBLE while it slides down 200dp and fades out; only the listener
            // sets GONE, once the animation ends or is cancelled.
            animate().setDuration(time).translationY(value).alpha(0).setListener(new DefaultAnimatorListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3908, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3908, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3909, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3909, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationCancel(animation);
                    setVisibility(GONE);
                }
            }).start();
        } else {
            // An immediate hide leaves exactly the state the animated show starts from:
            // transparent, GONE and 200dp down.
            setAlpha(0);
            setVisibility(GONE);
            int value = DisplayUtil.dip2px(getContext(), 200);
            setTranslationY(value);
        }
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3896, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Judged only by the vertical offset: show leaves it at 0 and hide moves it away.
        // Visibility and alpha are not consulted, so the result turns false as soon as a slide-out
        // has moved the view.
        return getTranslationY() == 0;
    }

    public void hide(boolean anim) {
        if (PatchProxy.isSupport(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3897, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3897, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Shorthand for the same 150 ms duration that show(boolean) uses.
            hide(anim, 150);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3898, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3898, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // While the low-performance tip is showing, any click wired to this handler only dismisses
        // it and no tab is switched; the next click is handled normally.
        if (lowTipsText.getVisibility() == View.VISIBLE) {
            lowTipsText.setVisibility(View.GONE);
            return;
        }
        if (id == R.id.tv_skincare) {
            switchMode(MODE_SKINCARE);
        } else if (id == R.id.tv_facethin) {
            // Face thin needs a solution level of at least 1; at level 0 the tip appears instead
            // and currentMode stays unchanged.
            if (getSolutionLevel() < 1) {
                showLowTips();
            } else {
                switchMode(MODE_FACETHIN);
            }
        }
    }

    private void showLowTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3899, new Class[0], Void.TYPE);
        } else if (lowTipsText.getVisibility() != View.VISIBLE) {
            lowTipsText.setVisibility(View.VISIBLE);
        }
    }

    public int getSolutionLevel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3900, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3900, new Class[0], Integer.TYPE)).intValue();
        }
        // The level comes from low_mobile in the LoginPrefs initial data, but
        // PhonePerformTool.isMobileLevelLow overrides it with 0. For example, low_mobile 2 on a
        // device reported as low yields 0, and tapping the face-thin tab then shows the tip.
        int higherLevel = LoginPrefs.getInstance(getContext()).getInitialData().low_mobile;
        int finalLevel; // 最终的档位级别
        finalLevel = higherLevel;
        if (PhonePerformTool.isMobileLevelLow()) {
            finalLevel = 0;
        }
        return finalLevel;
    }

    private void switchMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3901, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3901, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored before the switch so that show can reapply it. A value other than the two
        // constants is stored too but changes no views, although the analytics event is still
        // posted.
        currentMode = mode;
        switch (mode) {
            case MODE_SKINCARE:
                if (statusManager != null) {
                    // Index 3 is used when nothing has been saved; an index outside the child
                    // range leaves every child's selection as it was.
                    int index = statusManager.getSPStatus("cameraBeauty_skincare", 3);
                    if (index < skincareLayout.getChildCount() && index >= 0) {
                        View checkedView = skincareLayout.getChildAt(index);
                        for (int i = 0; i < skincareLayout.getChildCount(); i++) {
                            View child = skincareLayout.getChildAt(i);
                            if (checkedView == child) {
                                child.setSelected(true);
                            } else {
                                child.setSelected(false);
                            }
                        }
                    }
                }
                divider1.setVisibility(VISIBLE);
                divider2.setVisibility(GONE);

                skincareText.setAlpha(1);
                facethinText.setAlpha(0.5f);

                skincareLayout.setVisibility(VISIBLE);
                facethinLayout.setVisibility(GONE);
                break;
            case MODE_FACETHIN:
                if (statusManager != null) {
                    // Saved face-thin value, 0 by default; values outside 0..100 are ignored, and
                    // the seek bar keeps its current progress.
                    int sp = statusManager.getSPStatus("cameraBeauty_facethin", 0);
                    if (sp <= 100 && sp >= 0) {
                        facethinSeekBar.setProgress(sp);
                    }
                }
                divider1.setVisibility(GONE);
                divider2.setVisibility(VISIBLE);

                skincareText.setAlpha(0.5f);
                facethinText.setAlpha(1);

                skincareLayout.setVisibility(GONE);
                facethinLayout.setVisibility(VISIBLE);

                // The bar is restyled only when the context is a RecordCameraActivity. With
                // mEnableFaceThinAdjust set it gets the first track color, the _white thumb and is
                // enabled; otherwise it gets the other color, the _gray thumb and is disabled. In
                // any other context it keeps its previous look and enabled state.
                if (getContext() instanceof RecordCameraActivity) {
                    if (((RecordCameraActivity) getContext()).mEnableFaceThinAdjust) {
                        //瘦脸功能可用
                        facethinSeekBar.setBackgroundRangeColor(Color.parseColor("#ff4338"));
                        BitmapDrawable thumDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_cam_rec_ratio_thumb_white);
                        facethinSeekBar.setThumbImage(thumDrawable);
                        facethinSeekBar.setThumbPressedImage(thumDrawable);
                        facethinSeekBar.setEnabled(true);
                    } else {
                        facethinSeekBar.setBackgroundRangeColor(Color.parseColor("#B0B0B0"));
                        BitmapDrawable thumDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_cam_rec_ratio_thumb_gray);
                        facethinSeekBar.setThumbImage(thumDrawable);
                        facethinSeekBar.setThumbPressedImage(thumDrawable);
                        facethinSeekBar.setEnabled(false);
                    }
                }
                break;
        }

        // The same analytics event is reported on every call, including the ones made by show,
        // with the mode number attached as type.
        StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_beauty_facelift_btn);
        ContentValues values = new ContentValues();
        values.put("type", mode);
        StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_beauty_facelift_btn, values);
    }

    public void setBeautyChangeListener(OnBeautyChangeListener beautyChangeListener) {
        this.beautyChangeListener = beautyChangeListener;
    }

    /**
     * onSkincareChange receives the tapped child's index in the skincare row; onFaceThinChange
     * receives the truncated slider value, with isTouchEnd true only for the settled value.
     */
    public interface OnBeautyChangeListener {

        void onSkincareChange(int position);

        void onFaceThinChange(int value, boolean isTouchEnd);

    }

    /**
     * One shared listener for every child of the skincare row, attached in initListeners.
     */
    private OnClickListener skincareClickListener = new OnClickListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3907, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3907, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Walks the whole row so that only the tapped child ends up selected; the other
            // children are touched only if they are currently selected.
            for (int i = 0; i < skincareLayout.getChildCount(); i++) {
                final View child = skincareLayout.getChildAt(i);
                if (v == child) {
                    // Any running animation is cleared first, so repeated taps on the same item
                    // replay the fade-in from its start.
                    child.clearAnimation();
                    child.setSelected(true);
                    Animation fadeInAni = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                    child.startAnimation(fadeInAni);

                    if (beautyChangeListener != null) {
                        // i is the child position, the same index switchMode reads back from
                        // cameraBeauty_skincare to restore the selection; it is saved even when no
                        // listener is set.
                        beautyChangeListener.onSkincareChange(i);
                    }

                    statusManager.setSPStatus("cameraBeauty_skincare", i);
                } else {
                    if (child.isSelected()) {
                        child.clearAnimation();
                        child.setSelected(false);
                    }
                }
            }
        }
    };

    public void setStatusManager(StatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
