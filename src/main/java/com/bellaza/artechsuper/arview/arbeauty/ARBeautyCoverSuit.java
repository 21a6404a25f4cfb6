/*
 * Builds the AR camera's beauty overlay from two inflated child panels (skin care with face
 * thinning, and filters) plus a header row whose two icons show which panel is open. It turns
 * their callbacks into OnBeautySuitListener events and posts click or drag statistics tagged with
 * the current scene. The expected call order is: inflation runs onFinishInflate, then
 * setStatusManager, then resetBeautyConfig for each scene, then showByType and hideByType as the
 * user opens and closes panels. resetBeautyConfig restores the per-scene skin care mode and
 * face-thin strength from SpStatusManager and replays them through the same listener that the
 * panels use.
 */
package com.bellaza.artechsuper.arview.arbeauty;

import android.animation.Animator;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.manager.SpStatusManager;
import com.bellaza.artechsuper.ARSuperCameraActivity;
import com.bellaza.camera2.callback.IConfigListener;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.bean.BeanFilterResData;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.filterinterface.IRequestResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: AR场景的美颜层，包括美肤、瘦脸和滤镜。
 */
public class ARBeautyCoverSuit extends FrameLayout implements IBeautyAction, IConfigListener {
    /**
     * Robust hotfix hook shared by this class; each method passes its own id to PatchProxy and,
     * when a patch is registered, the patch runs and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String logTag = "InAr";
    /**
     * Duration in milliseconds for showing and hiding the panels and for the header slide-in.
     */
    private final long animDuration = 200L;
    private ARBeautyView beautyView;
    private ARFilterView filterView;
    private SpStatusManager statusManager;
    /**
     * Face-thin strength as seekbar value / 100; for example, 35 becomes 0.35.
     */
    private float beautyRatio;
    /**
     * Set only by resetBeautyConfig; it is attached to every statistics event and stays null until
     * the first reset.
     */
    private String sceneType;
    /**
     * Kept in a field so that resetBeautyConfig can replay stored values through the same code
     * path that the panel uses.
     */
    private ARBeautyView.OnBeautyChangeListener beautyChangeListener;
    /**
     * Header row that holds one icon per panel; it is slid in on show and collapsed to GONE on
     * hide.
     */
    private View fakeHeaderView;
    private ImageView fakeHeaderBeautyIcon;
    private ImageView fakeHeaderFilterIcon;
    /**
     * The context cast in the constructor; the statistics calls need it.
     */
    private ARSuperCameraActivity activity;
    private Context context;


    public ARBeautyCoverSuit(@NonNull Context context) {
        this(context, null);
    }

    public ARBeautyCoverSuit(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARBeautyCoverSuit(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating this view in any context that is not ARSuperCameraActivity throws
        // ClassCastException here.
        activity = (ARSuperCameraActivity) this.context;
    }


    /**
     * Computes the slide offset before the header is first animated, then resolves the child
     * views, because they exist only once inflation has finished.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Static, so every instance shares the pixel value DisplayUtil.dip2px returns for 50 dp;
        // animateFakeHeader and resetFakeHeader use it to move the header above its resting place.
        slideOffset = DisplayUtil.dip2px(getContext(), 50.0f);
        initViews();
    }

    /**
     * Finds the two panels and the header icons by id, starts the filter list request, and wires
     * the listeners; a missing id leaves a null that fails later with NullPointerException.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3233, new Class[0], Void.TYPE);
            return;
        }
        beautyView = (ARBeautyView) findViewById(R.id.live_beauty);
        filterView = (ARFilterView) findViewById(R.id.live_filter);
        // Asks the filter panel for its filter list right away; resetBeautyConfig later replaces
        // the list with the scene-specific one.
        filterView.requestFilters(null);

        fakeHeaderView = findViewById(R.id.header_view_fake);
        fakeHeaderBeautyIcon = (ImageView) fakeHeaderView.findViewById(R.id.fake_header_beauty);
        fakeHeaderFilterIcon = (ImageView) fakeHeaderView.findViewById(R.id.fake_header_filter);
        // The header only shows state, so it takes no clicks.
        fakeHeaderView.setClickable(false);
        initListeners();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3234, new Class[0], Void.TYPE);
            return;
        }
        // Both callbacks forward to beautySuitListener when one is set, and post statistics only
        // when fromUser is true; this keeps replays from resetBeautyConfig out of the analytics.
        beautyChangeListener = new ARBeautyView.OnBeautyChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSkincareChange(int mode, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{new Integer(mode), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3250, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(mode), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3250, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                LogUtil.i(logTag, "beautySwitch mode = " + mode);
                if (beautySuitListener != null) {
                    beautySuitListener.onSkincareChange(mode);
                }

                // The event records the chosen mode as beauty_id together with the current scene.
                if (fromUser) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_beauty_every_click_ar);
                    ContentValues values = new ContentValues();
                    values.put("beauty_id", mode);
                    values.put("scene", sceneType);
                    StatisticsUtil.post(activity, R.string.um_client_camera_pic_beauty_every_click_ar, values);
                }
            }

            @Override
            public void onFaceThinChange(int seekBarValue, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{new Integer(seekBarValue), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3251, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(seekBarValue), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3251, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The float multiply avoids integer division: a value of 50 gives 0.5, whereas 50
                // / 100 as ints would give 0.
                beautyRatio = seekBarValue * 1.0f / 100;
                LogUtil.i(logTag, "seekBar onSeekBarValueChange mBeautyRatio = " + beautyRatio);
                if (beautySuitListener != null) {
                    beautySuitListener.onFaceThinChange(beautyRatio);
                }
                if (fromUser) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_beauty_facelift_drag_ar);
                    ContentValues values = new ContentValues();
                    values.put("scene", sceneType);
                    StatisticsUtil.post(activity, R.string.um_client_camera_pic_beauty_facelift_drag_ar, values);
                }
            }
        };
        beautyView.setBeautyChangeListener(beautyChangeListener);
        // Filter changes are forwarded only when filterInfo is non-null; a null is dropped
        // silently.
        filterView.setOnFilterChangedListener(new ARFilterView.OnFilterChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterChanged(FilterInfo filterInfo) {
                if (PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3252, new Class[]{FilterInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3252, new Class[]{FilterInfo.class}, Void.TYPE);
                    return;
                }
                if (filterInfo != null) {
                    if (beautySuitListener != null) {
                        beautySuitListener.onFilterChanged(filterInfo);
                    }
                    // Every non-null filter change reported through this callback is logged, along
                    // with the filter key and scene.
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_filter_click_ar);
                    ContentValues values = new ContentValues();
                    values.put("filter_id", filterInfo.key);
                    values.put("scene", sceneType);
                    StatisticsUtil.post(activity, R.string.um_client_camera_pic_filter_click_ar, values);
                }
            }

            // Same forwarding as onFilterChanged, but it posts no statistics event.
            @Override
            public void onFilterChangedNoBury(FilterInfo filterInfo) {
                if (PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3253, new Class[]{FilterInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3253, new Class[]{FilterInfo.class}, Void.TYPE);
                    return;
                }
                if (filterInfo != null) {
                    if (beautySuitListener != null) {
                        beautySuitListener.onFilterChanged(filterInfo);
                    }
                }
            }
        });
        // Turns off the double-tap handling in both panels while they sit inside this overlay.
        beautyView.setDisableDoubleTap(true);
        filterView.setDisableDoubleTap(true);
    }

    /**
     * @return 获取当前滤镜的key
     */
    public String getCurrentFilterKey() {
        // Returns the filter panel's current key, or an empty string when the filter panel was
        // never found.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3235, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3235, new Class[0], String.class) : filterView != null ? filterView.getCurrentFilterKey() : "";
    }

    /**
     * @return 是否在显示
     */
    @Override
    public boolean isShowing() {
        // True while the overlay itself is VISIBLE, whichever panel is open.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3236, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3236, new Class[0], Boolean.TYPE)).booleanValue() : getVisibility() == View.VISIBLE;
    }

    /**
     * Type 0 checks the beauty panel and type 1 checks the filter panel; the panel must report
     * isShowing and also be VISIBLE, and any other type returns false.
     */
    @Override
    public boolean isShowing(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3237, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3237, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (type == 0) {
            return beautyView.isShowing() && beautyView.getVisibility() == View.VISIBLE;
        } else if (type == 1) {
            return filterView.isShowing() && filterView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * 重置当前场景所需的美颜状态
     * 1.重置当前场景的滤镜;
     * 2.【瘦脸强度】【美肤面板选中项】读取当前场景对应的SP存储。若没有，则用默认值的，进行赋值。
     *
     * @param sceneType      场景类型
     * @param defaultSkincre 场景默认美肤类型
     */
    @Override
    public void resetBeautyConfig(String sceneType, String defaultSkincre) {
        if (PatchProxy.isSupport(new Object[]{sceneType, defaultSkincre}, this, changeQuickRedirect, false, 3238, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneType, defaultSkincre}, this, changeQuickRedirect, false, 3238, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Stored first, so that statistics from later user actions carry the new scene.
        this.sceneType = sceneType;
        // Starts an asynchronous reset of the filter list under the key "ar_" plus the scene, so a
        // scene "pet" becomes "ar_pet"; the calls below do not wait for the reply.
        InFilterManager.getIns().resetARFilter("ar_" + sceneType, "", new IRequestResult<BeanFilterResData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BeanFilterResData response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3254, new Class[]{BeanFilterResData.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3254, new Class[]{BeanFilterResData.class}, Void.TYPE);
                    return;
                }
                // Applies the reply only if every level down to filter_list exists; otherwise the
                // panel keeps its current filters.
                if (response != null && response.data != null && response.data.filter_list != null && filterView != null) {
                    // Marks the selected entries first, then replaces the list, then picks the
                    // default filter.
                    filterView.updateFiltersSelectedStatus(response.data.filter_list);
                    filterView.setFilter(response.data.filter_list);
                    filterView.setDefaultFilter();
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 3255, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode)}, this, changeQuickRedirect, false, 3255, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // On failure only an error is logged, and the filter panel keeps whatever list it
                // had.
                Log.e("FilterError", "请求滤镜列表失败，请退出重试 code: " + errCode);
            }
        });
        beautyView.setCurrSceneType(sceneType);
        // Throws NullPointerException unless setStatusManager has run before; -1 means no skin
        // care mode has been saved for this scene yet.
        int lastMode = statusManager.getSPStatusIntByKey(sceneType, "ar_scene_cameraBeauty_skincare", -1);
        // First visit to this scene: the mode falls back to 3, then to the parsed default. For
        // example, "2" gives 2, while "abc" or null fail to parse and leave 3. The result is saved
        // so that later visits reuse it.
        if (lastMode == -1) {
            lastMode = 3;
            try {
                lastMode = Integer.parseInt(defaultSkincre);
            } catch (Exception e) {
                e.printStackTrace();
            }

            statusManager.setSPStatusIntByKey(sceneType, "ar_scene_cameraBeauty_skincare", lastMode);
        }
        // 获取当前场景的瘦脸强度，若之前未保存则默认为0
        int currFaceThin = statusManager.getSPStatusIntByKey
                (sceneType, "ar_scene_cameraBeauty_facethin", 0);
        // Replays both values with fromUser false, so beautySuitListener applies them without
        // posting statistics; an unsaved face-thin value of 0 gives a ratio of 0.0.
        beautyChangeListener.onSkincareChange(lastMode, false);
        beautyChangeListener.onFaceThinChange(currFaceThin, false);
    }

    /**
     * Receives every skin care, face-thin and filter change; it is null before setBeautyListener
     * and after destroy, and events are then dropped.
     */
    private OnBeautySuitListener beautySuitListener;

    @Override
    public void setBeautyListener(OnBeautySuitListener beautySuitListener) {
        this.beautySuitListener = beautySuitListener;
    }

    /**
     * 显示某一类型美颜项
     *
     * @param type 0 美颜，1 滤镜
     */
    @Override
    public void showByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3239, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3239, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The overlay becomes VISIBLE for any type, even one that opens no panel.
        setVisibility(View.VISIBLE);
        // Type 0 opens the beauty panel through showFakeHeader, and type 1 opens the filter panel.
        // In both cases the header slides in and the matching icon appears.
        if (type == 0) {
            showFakeHeader(true);
            animateFakeHeader(true);
            fakeHeaderBeautyIcon.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            showFilterView(true);
            animateFakeHeader(true);
            fakeHeaderFilterIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收起某一类型美颜项
     *
     * @param type Beauty type
     */
    @Override
    public void hideByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3240, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 3240, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The panel is hidden without animation and the header collapses at once, so closing is
        // instant while opening is animated.
        if (type == 0) {
            fakeHeaderBeautyIcon.setVisibility(View.INVISIBLE);
            hideBeautyView(false);
            resetFakeHeader();
        } else if (type == 1) {
            fakeHeaderFilterIcon.setVisibility(View.INVISIBLE);
            hideFilterView(false);
            resetFakeHeader();
        }
        // Runs for every type, so an unknown type still hides the whole overlay.
        setVisibility(GONE);
    }

    @Override
    public void destroy() {
        // Releases the outside listener only; the panels and their listeners remain wired.
        beautySuitListener = null;
    }

    /**
     * 收起所有美颜项
     */
    @Override
    public void hideAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE);
        } else {
            // Hides the filter panel first and the beauty panel second; each call ends with the
            // overlay set to GONE.
            hideByType(1);
            hideByType(0);
        }
    }

    @Override
    public void setStatusManager(SpStatusManager sp) {
        if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, false, 3242, new Class[]{SpStatusManager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, false, 3242, new Class[]{SpStatusManager.class}, Void.TYPE);
            return;
        }
        // Must run before resetBeautyConfig, which reads and writes stored state through this
        // manager; the beauty panel receives the same manager.
        this.statusManager = sp;
        beautyView.setStatusManager(sp);

    }

    @Override
    public void onConfigChanged(int config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(config)}, this, changeQuickRedirect, false, 3243, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(config)}, this, changeQuickRedirect, false, 3243, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passes configuration changes on to the filter panel only.
        filterView.onConfigChanged(config);
    }

    /**
     * Opens the beauty panel for animDuration; showByType uses it for type 0.
     */
    private void showFakeHeader(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3244, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3244, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.beautyView.show(animate, animDuration);
        }
    }

    private void showFilterView(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3245, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3245, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.filterView.show(animate, animDuration);
        }
    }

    private void hideBeautyView(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3246, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3246, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.beautyView.hide(animate, animDuration);
        }
    }

    private void hideFilterView(boolean animate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3247, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3247, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.filterView.hide(animate, animDuration);
        }
    }

    private static int slideOffset;

    private void animateFakeHeader(boolean sliding) {
        if (PatchProxy.isSupport(new Object[]{new Byte(sliding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3248, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(sliding ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3248, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (sliding) {
            // Starts fully transparent and slideOffset above its resting place, then animates down
            // to offset 0 and full opacity over animDuration.
            fakeHeaderView.setAlpha(0);
            fakeHeaderView.setTranslationY(-slideOffset);
            fakeHeaderView.animate().setDuration(animDuration).translationY(0).alpha(1).setListener(new DefaultAnimatorListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3256, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3256, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // VISIBLE is set only when the slide ends.
                    fakeHeaderView.setVisibility(VISIBLE);
                }
            }).start();
        } else {
            // Without sliding, the header goes straight to its final visible state.
            fakeHeaderView.setAlpha(1);
            fakeHeaderView.setVisibility(VISIBLE);
            fakeHeaderView.setTranslationY(0);
        }
    }

    private void resetFakeHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3249, new Class[0], Void.TYPE);
            return;
        }
        // Puts the header back into the start state that the slide-in expects: transparent, GONE
        // and shifted up by slideOffset.
        fakeHeaderView.setAlpha(0);
        fakeHeaderView.setVisibility(GONE);
        fakeHeaderView.setTranslationY(-slideOffset);
    }

    /**
     * Callback for the outside user of the overlay; the values passed here are the ones the beauty
     * and filter panels report, after face thinning has been divided by 100.
     */
    public interface OnBeautySuitListener {
        /**
         * 美肤类型切换监听
         *
         * @param skincare skincare value
         */
        void onSkincareChange(int skincare);

        /**
         * 瘦脸强度监听
         *
         * @param ratio seek bar value divided by 100
         */
        void onFaceThinChange(float ratio);

        /**
         * 滤镜类型发生变化时会调用
         *
         * @param filterInfo info about changed filter
         */
        void onFilterChanged(FilterInfo filterInfo);
    }
}
