/*
 * Beauty panel that slides down into view and offers two tabs: a row of skincare levels and a seek
 * bar for face thinning. Choices are saved per scene through the SpStatusManager under fixed keys
 * and reported to an OnBeautyChangeListener, and applyMode reads the saved values back whenever a
 * tab is shown. setStatusManager must run before the user taps a level or moves the bar, because
 * those handlers use it without a null check. A touch layer inside the panel turns single taps
 * into a HideLiveBeautyEvent and flings into a LiveFlingEvent on the default EventBus; the panel
 * does not hide itself on a tap.
 */
package com.bellaza.artechsuper.arview.arbeauty;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.camera.event.HideLiveBeautyEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera2.view.DoubleTouchFrameLayout;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * 美化面板，包含美肤和瘦脸两个模式
 */
public class ARBeautyView extends LinearLayout implements View.OnClickListener {
    /**
     * Redirect hook read by the PatchProxy checks in this class's methods; when isSupport accepts
     * a call, accessDispatch runs in its place and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "ARSuperCameraActivity";
    /**
     * Mode values handled by the switch in applyMode; any other int is stored in mode but changes
     * no views.
     */
    public static final int MODE_SKINCARE = 0;
    public static final int MODE_FACETHIN = 1;
    private int mode = MODE_SKINCARE;
    private SpStatusManager statusManager;
    private LinearLayout skincareLayout, facethinLayout;private View facethinContainer;
    private View skincareDivider, facethinDivider;
    private StartPointSeekBar facethinRatioBar;
    private TextView facethinTab, skincareTab;
    private String currSceneType;private DoubleTouchFrameLayout emptyTouchLayer;
    /**
     * Upward offset in pixels (200dp) at which a hidden panel sits; it is static, so every
     * instance shares the value last computed in onFinishInflate.
     */
    private static int hiddenOffset;
    private OnBeautyChangeListener beautyChangeListener;

    public ARBeautyView(Context context) {
        this(context, null);
    }

    public ARBeautyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARBeautyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3257, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3257, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Computed here, before any show or hide call uses it as the off-screen translation.
        hiddenOffset = DisplayUtil.dip2px(getContext(), 200);
        // initViews must run before initListeners, which attaches listeners to the views it looks
        // up.
        initViews();
        initListeners();
    }

    /**
     * Forwards to the touch layer, so it works only after inflation has set emptyTouchLayer.
     */
    public void setDisableDoubleTap(boolean disableDoubleTap){
        if (PatchProxy.isSupport(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3258, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3258, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        emptyTouchLayer.setDisableDoubleTap(disableDoubleTap);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3259, new Class[0], Void.TYPE);
            return;
        }
        skincareLayout = (LinearLayout) findViewById(R.id.ll_skincare_layout);
        facethinLayout = (LinearLayout) findViewById(R.id.ll_facethin_layout);
        skincareDivider = findViewById(R.id.divider_1);
        facethinDivider = findViewById(R.id.divider_2);
        facethinRatioBar = (StartPointSeekBar) findViewById(R.id.facethin_ratio);
        facethinTab = (TextView) findViewById(R.id.tv_facethin);
        skincareTab = (TextView) findViewById(R.id.tv_skincare);
        // The touch area spans the full screen width and the screen height minus 100dp; for
        // example, a 1920px-high screen at density 3 gives 1920 - 300 = 1620px.
        emptyTouchLayer = (DoubleTouchFrameLayout) findViewById(R.id.live_beauty_empty);int height = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 100);
        int width = DisplayUtil.getScreenWidth(getContext());
        Rect rect = new Rect(0, 0, width, height);
        emptyTouchLayer.setTouchRect(rect, true);
        // When face detection is disabled in the initial login data, the face-thin container is
        // removed from layout.
        facethinContainer = findViewById(R.id.facethin_container);if (LoginPrefs.getInstance(getContext()).getInitialData().facedetector_disable) {
            facethinContainer.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3260, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3260, new Class[0], Void.TYPE);
            return;
        }
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        // six items of 42dp share the width with seven equal gaps
        int itemMargin = (screenWidth - DisplayUtil.dip2px(getContext(), 42) * 6) / 7;
        for (int i = 0; i < skincareLayout.getChildCount(); i++) {
            final View child = skincareLayout.getChildAt(i);
            child.setOnClickListener(skincareClickListener);
            // Only the right margin is set and the last child gets none, so the computed gap is
            // placed only between items.
            if (i != skincareLayout.getChildCount() - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                params.setMargins(0, 0, itemMargin, 0);
                child.setLayoutParams(params);
            }
        }
        facethinTab.setOnClickListener(this);
        skincareTab.setOnClickListener(this);
        // This is the same view as emptyTouchLayer; onClick matches neither tab id for it, so this
        // listener has no effect for it.
        findViewById(R.id.live_beauty_empty).setOnClickListener(this);
        // Registering a listener makes the panel itself clickable, so taps on its background are
        // consumed here and then ignored by onClick.
        setOnClickListener(this);
        facethinRatioBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSeekBarValueChange(StartPointSeekBar startPointSeekBar, double value) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(value)}, this, changeQuickRedirect, false, 3268, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(value)}, this, changeQuickRedirect, false, 3268, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    return;
                }
                // The cast truncates toward zero, so 42.9 is saved and reported as 42.
                int i = (int) value;
                // The value is saved per scene only in this callback; the moving callback below
                // reports without saving.
                statusManager.setSPStatusIntByKey(currSceneType, "ar_scene_cameraBeauty_facethin", i);
                if (beautyChangeListener != null) {
                    beautyChangeListener.onFaceThinChange(i, true);
                }
                LogUtil.d(logTag, "onSeekBarValueChange ratio = " + i);
            }

            @Override
            public void onSeekBarValueMoving(StartPointSeekBar startPointSeekBar, double value) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar, new Double(value)}, this, changeQuickRedirect, false, 3269, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar, new Double(value)}, this, changeQuickRedirect, false, 3269, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                    return;
                }
                int i = (int) value;
                if (beautyChangeListener != null) {
                    // false marks an in-progress value that has not been saved.
                    beautyChangeListener.onFaceThinChange(i, false);
                }
                LogUtil.v(logTag, "onSeekBarValueMoving ratio = " + i);
            }

            // Both tracking callbacks only log the bar's progress.
            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 3270, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 3270, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(logTag, "onStartTrackingTouch ratio = " + startPointSeekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {
                if (PatchProxy.isSupport(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 3271, new Class[]{StartPointSeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{startPointSeekBar}, this, changeQuickRedirect, false, 3271, new Class[]{StartPointSeekBar.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(logTag, "onStopTrackingTouch ratio = " + startPointSeekBar.getProgress());
            }
        });
        emptyTouchLayer.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3272, new Class[0], Void.TYPE);
                } else {
                    // The panel is not hidden here; the tap only posts the event.
                    EventBus.getDefault().post(new HideLiveBeautyEvent(true));
                }
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onFling(float distanceX, float distanceY) {
                if (PatchProxy.isSupport(new Object[]{new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 3273, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 3273, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                } else {
                    // Fling distances are passed on unchanged in the event.
                    LiveFlingEvent event = new LiveFlingEvent(distanceX, distanceY);
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it already exists when initListeners assigns it to the
     * skincare children during onFinishInflate.
     */
    private OnClickListener skincareClickListener = new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3274, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3274, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The clicked child's position in skincareLayout is the level reported and saved, so
            // reordering the children in the layout changes what each stored level means.
            for (int i = 0; i < skincareLayout.getChildCount(); i++) {
                View child = skincareLayout.getChildAt(i);
                if (v == child) {
                    // Clearing first restarts the fade-in even when the same item is tapped again;
                    // a repeat tap also reports and saves the same level again.
                    child.clearAnimation();
                    child.setSelected(true);
                    Animation zoomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
                    child.startAnimation(zoomAnim);
                    if (beautyChangeListener != null) {
                        beautyChangeListener.onSkincareChange(i, true);
                    }
                    statusManager.setSPStatusIntByKey(currSceneType, "ar_scene_cameraBeauty_skincare", i);
                } else if (child.isSelected()) {
                    child.clearAnimation();
                    child.setSelected(false);
                }
            }
        }
    };

    /**
     * 是否正在显示
     *
     * @return boolean
     */
    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3264, new Class[0], Boolean.TYPE);
        }
        // Showing is judged only by translation, not by visibility or alpha; during a show
        // animation this stays false until the slide reaches 0.
        return getTranslationY() == 0;
    }

    public void show(boolean animation, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3261, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3261, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Every show opens on the skincare tab, whatever tab was last active.
        mode = MODE_SKINCARE;
        if (animation) {
            // Applied before the animation so the restored selection is already in place as the
            // panel fades in.
            applyMode(mode);
            setAlpha(0);
            setVisibility(VISIBLE);
            setTranslationY(-hiddenOffset);
            // The new listener replaces any listener a running hide has set, whose end or cancel
            // callback would set the panel GONE.
            animate().setDuration(duration).translationY(0).alpha(1).setListener(new DefaultAnimatorListener()).start();
        } else {
            // The listener is cleared before cancel so that a pending hide's onAnimationCancel
            // does not set the panel GONE right after it is made visible.
            animate().setListener(null);
            animate().cancel();
            setAlpha(1);
            setVisibility(VISIBLE);
            setTranslationY(0);
            applyMode(mode);
        }
    }

    public void show(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3262, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3262, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The default slide lasts 150ms; hide(boolean) uses the same value.
        show(animation, 150);
    }

    public void hide(boolean animation, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3263, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3263, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // hide leaves mode and the saved selections untouched; the next show resets to skincare
        // anyway.
        if (animation) {
            animate().setDuration(duration).translationY(-hiddenOffset).alpha(0).setListener(new DefaultAnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3275, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3275, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationEnd(animation);
                    // Both the end and the cancel path leave the panel GONE, so it is not left
                    // half-faded and clickable.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3276, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3276, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    super.onAnimationCancel(animation);
                    setVisibility(GONE);
                }
            }).start();
        } else {
            // Puts the panel straight into the state an animated hide ends in.
            setAlpha(0);
            setVisibility(GONE);
            setTranslationY(-hiddenOffset);
        }
    }

    public void hide(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3265, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3265, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        hide(animation, 150);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3266, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3266, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Only the two tab ids switch mode; clicks from the panel itself or the empty layer fall
        // through with no effect.
        if (id == R.id.tv_skincare) {
            applyMode(MODE_SKINCARE);
        } else if (id == R.id.tv_facethin) {
            applyMode(MODE_FACETHIN);
        }
    }

    private void applyMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3267, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3267, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored before the switch so the statistics check at the end sees the new mode.
        this.mode = mode;
        switch (mode) {
            case MODE_SKINCARE:
                // Without a status manager the saved state is skipped, but the tab views still
                // switch below.
                if (statusManager != null) {
                    // Falls back to level 3 when nothing is saved for this scene; with six
                    // children that selects the fourth item.
                    int skincareSelected = statusManager.getSPStatusIntByKey(currSceneType, "ar_scene_cameraBeauty_skincare", 3);
                    // An out-of-range index, for example 7 with six children, leaves the current
                    // selection as it is.
                    if (skincareSelected < skincareLayout.getChildCount() && skincareSelected >= 0) {
                        View selectedView = skincareLayout.getChildAt(skincareSelected);
                        for (int i = 0; i < skincareLayout.getChildCount(); i++) {
                            final View child = skincareLayout.getChildAt(i);
                            if (selectedView == child) {
                                child.setSelected(true);
                            } else {
                                child.setSelected(false);
                            }
                        }
                    }
                }
                skincareDivider.setVisibility(VISIBLE);
                facethinDivider.setVisibility(GONE);
                skincareTab.setAlpha(1);
                facethinTab.setAlpha((float) 0.5);
                skincareLayout.setVisibility(VISIBLE);
                facethinLayout.setVisibility(GONE);
                break;
            case MODE_FACETHIN:
                if (statusManager != null) {
                    // The saved ratio defaults to 0; values outside 0 to 100 leave the bar at its
                    // current progress.
                    int ratio = statusManager.getSPStatusIntByKey(currSceneType, "ar_scene_cameraBeauty_facethin", 0);
                    if (ratio <= 100 && ratio >= 0) {
                        facethinRatioBar.setProgress(ratio);
                    }
                }
                skincareDivider.setVisibility(GONE);
                facethinDivider.setVisibility(VISIBLE);
                skincareTab.setAlpha((float) 0.5);
                facethinTab.setAlpha(1);
                skincareLayout.setVisibility(GONE);
                facethinLayout.setVisibility(VISIBLE);
                break;
        }
        // Statistics are sent each time the face-thin tab is applied, repeat taps included, with
        // the current scene under the key scene; show never sends them because it always applies
        // skincare.
        if (this.mode == MODE_FACETHIN) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_facelift_btn_ar);
            ContentValues values = new ContentValues();
            values.put("scene", currSceneType);
            StatisticsUtil.post(getContext(), R.string.um_client_camera_pic_facelift_btn_ar, values);
        }
    }

    /**
     * The setters only store the reference; call them before show so that applyMode reads the
     * right scene's saved values.
     */
    public void setBeautyChangeListener(OnBeautyChangeListener beautyChangeListener) {
        this.beautyChangeListener = beautyChangeListener;
    }

    public void setStatusManager(SpStatusManager statusManager) {
        this.statusManager = statusManager;
    }

    public void setCurrSceneType(String currSceneType) {
        this.currSceneType = currSceneType;
    }

    /**
     * level is the index of the skincare child, and ratio is the truncated seek bar value;
     * isChanged is true for values already saved and false while the bar is still moving, and
     * skincare changes always pass true.
     */
    public interface OnBeautyChangeListener {
        void onSkincareChange(int level, boolean isChanged);

        void onFaceThinChange(int ratio, boolean isChanged);
    }
}
