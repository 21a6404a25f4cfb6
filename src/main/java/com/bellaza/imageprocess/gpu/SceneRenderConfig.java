/*
 * Holds the camera scene's effect switches (beauty, beauty shape, paster sticker and distort,
 * mask, bling, filter) and turns them into a beauty mode, a filter chain pushed to the renderer,
 * and a distort id. Each switch method stores its flag and forwards paster-related toggles to the
 * PasterSwitchProxy taken from the CommonRenderer. Most then recompute beautyMode through
 * computeBeautyMode before calling applyFilterChain and/or updateDistortId, since both switch on
 * the mode just stored. configFaceThinAdjust derives whether face-thin adjustment is allowed and
 * notifies the listener, and onBeautyDistortChanged keeps or zeroes the incoming ratio by that
 * flag. getPhotoTakeParam packs the last computed chain, the level and a face-thin variant into
 * one reused bean; most entry points first let PatchProxy claim the call and return its dispatched
 * result instead of running the body.
 */
package com.bellaza.imageprocess.gpu;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.bellaza.glrender.refactor.proxy.PasterSwitchProxy;
import com.bellaza.imagecapture.interfaces.IPhotoTakeAction;
import com.bellaza.imagecapture.utils.PhotoTakeParamBean;
import com.bellaza.imageprocessor.renderer.BaseRenderer;
import com.bellaza.imageprocessor.renderer.CommonRenderer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 场景配置， <br/>
 * 1、暴露场景效果切换方法给UI层； <br/>
 * 2、提供当前状态值给拍照等功能；<br/>
 * 3、根据滤镜、美图、美型、贴纸开关计算滤镜链和哈哈镜id。<br/>
 */

public class SceneRenderConfig implements IPhotoTakeAction, ISceneSwitchAction, ISceneSwitchFetch {

    /**
     * Callback run each time configFaceThinAdjust recomputes the face-thin flag, with the new
     * value, even when it did not change.
     */
    public interface OnSceneConfigChangeListener {
        void onFaceThinAdjustChanged(boolean isOn);
    }

    /**
     * Static redirect handle passed to every PatchProxy check in this class; it is public and
     * static, and nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String logTag = getClass().getSimpleName(); //调试输出信息专用
    /**
     * Last level passed to switchJniBeauty; copied into the photo param as-is, even when it falls
     * outside the 0 to 5 range the ratio tables cover.
     */
    private int beautyLevel;
    /**
     * One bean is reused: getPhotoTakeParam overwrites its fields on each call, so a caller
     * holding an earlier reference sees the newer values.
     */
    private PhotoTakeParamBean photoTakeParam = new PhotoTakeParamBean();

    private CommonRenderer renderer; //提供可以控制场景效果的渲染对象

    private Context context; //上下文对象

    //本地设置切换变量
    /**
     * 贴纸传入的id
     */
    private int pasterId;
    /**
     * 哈哈镜效果的id
     */
    private int distortId;
    /**
     * 美型开关
     */
    private boolean beautyDistortEnabled;
    /**
     * 美图开关，即JNI美化开关
     */
    private boolean jniBeautyOn;
    /**
     * 贴纸开关
     */
    private boolean pasterStickerOn;

    /**
     * Set by switchPasterDistort; it is the needDistort input of computeBeautyMode and, together
     * with pasterStickerOn, keeps the proxy's sticker switch on.
     */
    private boolean pasterDistortOn;

    /**
     * Fetched once in the constructor; every paster switch and state query below goes through this
     * reference.
     */
    private PasterSwitchProxy pasterSwitch;
    private OnSceneConfigChangeListener sceneConfigListener;

    /**
     * Parallel to filterRatios: ratio i belongs to id i. Both are rebuilt by applyFilterChain and
     * stay null until it first runs.
     */
    private int[] filterIds;
    private float[] filterRatios;
    /**
     * Result of updateDistortId; holds the Java default 0 until that method first runs.
     */
    private int currentDistortId;
    /**
     * The default 0.73 equals entry 3 of both level tables; switchJniBeauty overwrites both ratios
     * for levels 0 to 5.
     */
    private float beautyRatio = 0.73f;
    private float freshBeautyRatio = 0.73f;

    /**
     * Indexed by beautyLevel in switchJniBeauty; both tables hold the same six values.
     */
    private static final float[] newBeautyRatios = {0f, 0.48f, 0.61f, 0.73f, 0.85f, 1.0f};

    private static final float[] freshBeautyRatios = {0f, 0.48f, 0.61f, 0.73f, 0.85f, 1.0f};

    public static final boolean USING_FUCKIN_ARCSOFT_BEAUTY = false;

    /**
     * Replaced by a default "原图" FilterInfo (mIdOrigin, ratio 0.8) whenever it is null or its
     * filterIndex is -1.
     */
    private FilterInfo filterInfo;

    /**
     * Takes 0, 1, 2, 3, 102 or 103 from computeBeautyMode, or 1 and 0 set directly by
     * enableBeautyDistort; applyFilterChain and updateDistortId both switch on it.
     */
    private int beautyMode; //美型模式

    /**
     * The GLES 2 check runs first, so an unsupported device throws IllegalStateException before
     * any field is assigned.
     */
    public SceneRenderConfig(Context context, CommonRenderer renderer) {
        if (!supportsGles2(context)) {
            Log.e(logTag, "OpenGL ES 2.0 is not supported on this phone.");
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }
        this.context = context;
        this.renderer = renderer;
        pasterSwitch = renderer.getPasterDrawSwitcher();
    }

    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower, so
     * 0x20000 means 2.0: 0x30000 (3.0) passes, 0x10001 (1.1) fails.
     */
    private boolean supportsGles2(Context context) {
        // If PatchProxy reports a redirect for this method, the call is handed to accessDispatch
        // and its result returned; the body below runs only otherwise, and the same pattern opens
        // the other guarded methods.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5927, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5927, new Class[]{Context.class}, boolean.class);
        } else {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        }
    }

    /**
     * 是否需要进行人脸识别
     */
    public boolean isNeedFaceDetect(boolean need) {
        if (PatchProxy.isSupport(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5928, new Class[]{boolean.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(need ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5928, new Class[]{boolean.class}, boolean.class);
        }
        // && binds tighter than ||, so this is (need && jniBeautyOn) || proxy check; with need
        // false the result still follows the proxy, e.g. true when a sticker needs face data.
        return (need && jniBeautyOn || pasterSwitch.isNeedFaceDetect());
    }

    /**
     * 美型开关控制
     */
    public void enableBeautyDistort(boolean isBeautyDistortEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBeautyDistortEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5929, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBeautyDistortEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5929, new Class[]{boolean.class}, void.class);
            return;
        }
        beautyDistortEnabled = isBeautyDistortEnabled;
        // Enabling forces the proxy's distort on and picks the big-eye distort with mode 1;
        // disabling sets distortId to -1, which updateDistortId turns into mDistortIdNull, and
        // leaves the proxy's distort switch as it was.
        if (beautyDistortEnabled) {
            pasterSwitch.switchDistort(true);
            distortId = LiveFilterTool.mDistortIdBigEye;
            // beautyMode is set directly here rather than by computeBeautyMode, and
            // applyFilterChain is not called, so the filter chain keeps its previous content until
            // the next filter-affecting call.
            beautyMode = 1;
        } else {
            distortId = -1;
            beautyMode = 0;
        }

        // configFaceThinAdjust must read the new beautyDistortEnabled, and updateDistortId must
        // run after beautyMode and distortId are set, since it switches on both.
        configFaceThinAdjust();
        updateDistortId();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 美图开关控制
     */
    @Override
    public void switchJniBeauty(boolean isJniBeautyOn, int beautyLevel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isJniBeautyOn ? (byte) 1 : (byte) 0), beautyLevel}, this, changeQuickRedirect, false, 5930, new Class[]{boolean.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isJniBeautyOn ? (byte) 1 : (byte) 0), beautyLevel}, this, changeQuickRedirect, false, 5930, new Class[]{boolean.class, int.class}, void.class);
            return;
        }
        jniBeautyOn = isJniBeautyOn;
        // While beauty shape is enabled, each beauty switch re-asserts the proxy's distort switch
        // as on.
        if (beautyDistortEnabled) {
            pasterSwitch.switchDistort(true);
        }
        this.beautyLevel = beautyLevel;
        // Maps the level to both ratios, e.g. level 4 gives 0.85 and level 1 gives 0.48; a level
        // outside 0 to 5 matches no case and leaves both ratios at their previous values.
        switch (this.beautyLevel) {
            case 0:
                beautyRatio = newBeautyRatios[0];
                freshBeautyRatio = freshBeautyRatios[0];
                break;
            case 1:
                beautyRatio = newBeautyRatios[1];
                freshBeautyRatio = freshBeautyRatios[1];
                break;
            case 2:
                beautyRatio = newBeautyRatios[2];
                freshBeautyRatio = freshBeautyRatios[2];
                break;
            case 3:
                beautyRatio = newBeautyRatios[3];
                freshBeautyRatio = freshBeautyRatios[3];
                break;
            case 4:
                beautyRatio = newBeautyRatios[4];
                freshBeautyRatio = freshBeautyRatios[4];
                break;
            case 5:
                beautyRatio = newBeautyRatios[5];
                freshBeautyRatio = freshBeautyRatios[5];
                break;
        }

        // The mode is computed first because configFaceThinAdjust is independent of it but
        // applyFilterChain and updateDistortId both read it.
        beautyMode = computeBeautyMode(isJniBeautyOn, pasterDistortOn);
        configFaceThinAdjust();
        applyFilterChain();
        updateDistortId();
    }

    /**
     * mask开关控制
     */
    @Override
    public void switchMask(boolean isMaskOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isMaskOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5931, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isMaskOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5931, new Class[]{boolean.class}, void.class);
            return;
        }
        // A mask change only affects the face-thin flag (it is one of the proxy states
        // configFaceThinAdjust reads); mode, chain and distort id stay as they were.
        pasterSwitch.switchMask(isMaskOn);
        configFaceThinAdjust();
    }

    /**
     * bling开关控制
     */
    @Override
    public void switchBling(boolean isBlingOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBlingOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5932, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBlingOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5932, new Class[]{boolean.class}, void.class);
            return;
        }
        pasterSwitch.switchBling(isBlingOn);
    }

    /**
     * 滤镜切换
     */
    @Override
    public void onFilterChanged(FilterInfo filterInfo) {
        if (PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 5933, new Class[]{FilterInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 5933, new Class[]{FilterInfo.class}, void.class);
            return;
        }
        this.filterInfo = filterInfo;
        // Same default as applyFilterChain: a null or -1 filter becomes the origin filter at ratio
        // 0.8, so the chain always has a real first entry.
        if(this.filterInfo == null || this.filterInfo.filterIndex == -1) {
            FilterInfo filter = new FilterInfo();
            filter.filterIndex = LiveFilterTool.mIdOrigin;
            filter.name = "原图";
            filter.ratio = 0.8f;
            this.filterInfo = filter;
        }

        beautyMode = computeBeautyMode(jniBeautyOn, pasterDistortOn);
        applyFilterChain();
    }

    /**
     * 滤镜刷新
     */
    public void onFilterRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5934, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5934, new Class[0], void.class);
            return;
        }

        // Re-derives the mode from the stored flags and re-pushes the chain without touching
        // filterInfo or the distort id.
        beautyMode = computeBeautyMode(jniBeautyOn, pasterDistortOn);
        applyFilterChain();
    }

    /**
     * 贴纸开关控制
     */
    @Override
    public void switchPasterSticker(boolean isPasterOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPasterOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5935, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPasterOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5935, new Class[]{boolean.class}, void.class);
            return;
        }
        pasterStickerOn = isPasterOn;
        // The sticker switch stays on while either paster flag is on, e.g. turning the sticker off
        // while the paster distort is on keeps it on.
        pasterSwitch.switchSticker(pasterDistortOn || pasterStickerOn);

        configFaceThinAdjust();
    }

    @Override
    public void switchPasterDistort(boolean isPasterDistort) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPasterDistort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5936, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPasterDistort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5936, new Class[]{boolean.class}, void.class);
            return;
        }
        pasterDistortOn = isPasterDistort;
        // While beauty shape is enabled, the proxy's distort stays on whatever isPasterDistort is;
        // otherwise it follows the paster flag.
        if (beautyDistortEnabled) {
            pasterSwitch.switchDistort(true);
        } else {
            pasterSwitch.switchDistort(pasterDistortOn);
        }
        pasterSwitch.switchSticker(pasterDistortOn || pasterStickerOn);

        // The filter chain is not rebuilt here; only the face-thin flag and the distort id follow
        // the new mode.
        beautyMode = computeBeautyMode(jniBeautyOn, pasterDistortOn);

        configFaceThinAdjust();
        updateDistortId();
    }

    /**
     * 监听比例变化（贴纸位置需要传递当前比例做位置转换）
     */
    @Override
    public void onRatioSwitch(float ratio, int ratioType) {
        if (PatchProxy.isSupport(new Object[]{ratio, ratioType}, this, changeQuickRedirect, false, 5937, new Class[]{float.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ratio, ratioType}, this, changeQuickRedirect, false, 5937, new Class[]{float.class, int.class}, void.class);
            return;
        }
        //设置clip handler尺寸
        renderer.getClipHandler().setSizeRatio(0, ratioType, ratio);
        //设置贴纸位置
        int fboHeight = renderer.getFBOSize()[1];
        int screenHeight = DisplayUtil.getScreenHeight(context);
        renderer.getStickerHandler().setRatioType(ratio, ratioType, screenHeight, fboHeight);
    }

    /**
     * 贴纸切换，记录贴纸id和哈哈镜id
     */
    @Override
    public void onPasterChanged(int pasterId, int distortId) {
        if (PatchProxy.isSupport(new Object[]{pasterId, distortId}, this, changeQuickRedirect, false, 5938, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, distortId}, this, changeQuickRedirect, false, 5938, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // The stored distortId is only used by updateDistortId in modes 1, 3 and 103; other modes
        // pick their own id.
        this.pasterId = pasterId;
        this.distortId = distortId;
        beautyMode = computeBeautyMode(jniBeautyOn, pasterDistortOn);
        applyFilterChain();
        updateDistortId();
    }

    /**
     * 计算美型模式
     * 美型开启：1 哈哈镜，2 美图，3 哈哈镜+美图
     * 美型关闭：0 原图，1 哈哈镜，102 美图，103 哈哈镜+美图
     */
    private int computeBeautyMode(boolean beautyJniOn, boolean needDistort) {
        // Worked examples: shape enabled, no distort, beauty on gives 2; shape disabled, distort
        // on, beauty on gives 103; shape enabled with both inputs off gives 1, not 0, so the
        // big-eye path stays active.
        int mode;
        if (beautyDistortEnabled) {
            if (needDistort) {
                if (beautyJniOn) {
                    mode = 3; //哈哈镜+美图
                } else {
                    mode = 1; //哈哈镜
                }
            } else {
                if (beautyJniOn) {
                    mode = 2; //美图
                } else {
                    mode = 1; //哈哈镜
                }
            }
        } else {
            if (needDistort) {
                if (beautyJniOn) {
                    mode = 103; //哈哈镜+美图
                } else {
                    mode = 1; //哈哈镜
                }
            } else {
                if (beautyJniOn) {
                    mode = 102; //美图
                } else {
                    mode = 0; //原图
                }
            }
        }
        return mode;
    }

    private void applyFilterChain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5939, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5939, new Class[0], void.class);
            return;
        }
        // Guards the case where the chain is built before any filter was chosen, such as a beauty
        // switch arriving first.
        if (filterInfo == null || filterInfo.filterIndex == -1) {
            FilterInfo filter = new FilterInfo();
            filter.filterIndex = LiveFilterTool.mIdOrigin;
            filter.name = "原图";
            filter.ratio = 0.8f;
            this.filterInfo = filter;
        }

        // Slot 0 is always the selected filter. Modes 2 and 3 add mIdNewBeauty at beautyRatio, 102
        // and 103 add mIdFreshBeauty at freshBeautyRatio, 0 and 1 keep one entry; e.g. level 2 in
        // mode 102 with filter ratio 0.8 gives ratios {0.8, 0.61}. Any other mode keeps the
        // previous arrays.
        switch (beautyMode) {
            case 0: //原图
                filterIds = new int[1];
                filterRatios = new float[1];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                break;
            case 1: //哈哈镜
                filterIds = new int[1];
                filterRatios = new float[1];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                break;
            case 2: //美图
                filterIds = new int[2];
                filterRatios = new float[2];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                filterIds[1] = LiveFilterTool.mIdNewBeauty;
                filterRatios[1] = beautyRatio;
                break;
            case 3: //哈哈镜+美图
                filterIds = new int[2];
                filterRatios = new float[2];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                filterIds[1] = LiveFilterTool.mIdNewBeauty;
                filterRatios[1] = beautyRatio;
                break;
            case 102://仅叠加美图
                filterIds = new int[2];
                filterRatios = new float[2];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                filterIds[1] = LiveFilterTool.mIdFreshBeauty;
                filterRatios[1] = freshBeautyRatio;
                break;
            case 103://叠加美图+哈哈镜
                filterIds = new int[2];
                filterRatios = new float[2];
                filterIds[0] = filterInfo.filterIndex;
                filterRatios[0] = filterInfo.ratio;
                filterIds[1] = LiveFilterTool.mIdFreshBeauty;
                filterRatios[1] = freshBeautyRatio;
                break;
        }
        // Chain 0 is refilled and then made current, so the renderer switches to the chain just
        // built.
        renderer.getTools().updateChain(0, filterIds, filterRatios);
        renderer.getTools().setCurrent(0);
    }

    /**
     * 切换distortid
     */
    private void updateDistortId() {
        // A -1 distort id, as left by disabling beauty shape, is normalised to the null distort
        // before the mode decides.
        if (distortId == -1) {
            distortId = LiveFilterTool.mDistortIdNull;
        }
        // Modes 0 and 102 apply no distort, modes 1, 3 and 103 use the stored distortId (e.g. a
        // paster's distort), and mode 2 uses big eye.
        switch (beautyMode) {
            case 0:
            case 102: //jni美化
                currentDistortId = LiveFilterTool.mDistortIdNull; //不叠加哈哈镜
                break;
            case 1:
            case 3:
            case 103: //哈哈镜
                currentDistortId = distortId;
                break;
            case 2: //美型
                currentDistortId = LiveFilterTool.mDistortIdBigEye;
                break;
        }
        if (currentDistortId == -1) {
            currentDistortId = LiveFilterTool.mDistortIdNull;
        }
    }

    /**
     * Returns the live array built by applyFilterChain, not a copy, so callers share it; the same
     * holds for getFilterRatios.
     */
    public int[] getFilterIds() {
        return filterIds;
    }

    public float[] getFilterRatios() {
        return filterRatios;
    }


    public int getCurrentDistortId() {
        return currentDistortId;
    }

    /**
     * Depends only on beautyDistortEnabled, not on beautyMode or the stored distortId.
     */
    public int getDefaultDistortId() {
        if (beautyDistortEnabled) {
            return LiveFilterTool.mDistortIdBigEye;
        } else {
            return LiveFilterTool.mDistortIdNull;
        }
    }

    /**
     * With beauty shape enabled the face-thin id is prepended: chain {filter, fresh beauty}
     * becomes {mIdBigEyeFaceThin, filter, fresh beauty}. Otherwise it returns a same-length copy;
     * an empty or null chain gives null.
     */
    private int[] getFilterIdsWithFaceThin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5940, new Class[0], int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5940, new Class[0], int[].class);
        } else if (filterIds == null || filterIds.length == 0) {
            return null;
        }
        int[] ids = null;
        if (beautyDistortEnabled) {
            ids = new int[filterIds.length + 1];
            ids[0] = LiveFilterTool.mIdBigEyeFaceThin;
            System.arraycopy(filterIds, 0, ids, 1, filterIds.length);
        } else {
            ids = new int[filterIds.length];
            System.arraycopy(filterIds, 0, ids, 0, filterIds.length);
        }
        return ids;
    }

    /**
     * Mirrors getFilterIdsWithFaceThin: currDistortRatio goes in slot 0 when beauty shape is
     * enabled, so ids and ratios keep equal lengths; e.g. {0.8, 0.61} with ratio 0.5 becomes {0.5,
     * 0.8, 0.61}.
     */
    private float[] getFilterRatiosWithFaceThin() {
        if (filterRatios == null || filterRatios.length == 0) {
            return null;
        }

        float[] ratios = null;
        if (beautyDistortEnabled) {
            ratios = new float[filterRatios.length + 1];
            ratios[0] = currDistortRatio;
            for (int i = 0; i < filterRatios.length; ++i) {
                ratios[i + 1] = filterRatios[i];
            }
        } else {
            ratios = new float[filterRatios.length];
            for (int i = 0; i < filterRatios.length; ++i) {
                ratios[i] = filterRatios[i];
            }
        }
        return ratios;
    }

    /**
     * SCENE_SWITCH_FETCH ACTION
     */
    @Override
    public boolean isMaskOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5941, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5941, new Class[0], boolean.class);
        }
        return pasterSwitch.isMaskOn();
    }

    @Override
    public boolean isPasterOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5942, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5942, new Class[0], boolean.class);
        }
        // Paster counts as on when either the sticker or the mask is on in the proxy.
        return (pasterSwitch.isStickerOn() || pasterSwitch.isMaskOn());
    }

    @Override
    public boolean isPasterDistortOn() {
        return pasterDistortOn;
    }

    @Override
    public boolean isPasterStickerOn() {
        return pasterStickerOn;
    }

    @Override
    public boolean isDistortOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5943, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5943, new Class[0], boolean.class);
        }
        return pasterSwitch.isDistortOn();
    }

    @Override
    public boolean isBeautyDistortOn() {
        return beautyDistortEnabled;
    }

    @Override
    public boolean isGreenOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5944, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5944, new Class[0], boolean.class);
        }
        return pasterSwitch.isGreenOn();
    }

    @Override
    public boolean isAROn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5945, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5945, new Class[0], boolean.class);
        }
        return pasterSwitch.isAROn();
    }

    @Override
    public boolean isStickerObjectOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], boolean.class);
        }
        return pasterSwitch.isStickerObjectOn();
    }

    @Override
    public boolean isAppleOn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], boolean.class);
        }
        return pasterSwitch.isAppleOn();
    }

    @Override
    public BaseRenderer getRenderer() {
        return renderer;
    }

    /**
     * 拍摄参数获取
     */
    @Override
    public PhotoTakeParamBean getPhotoTakeParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], PhotoTakeParamBean.class)) {
            return (PhotoTakeParamBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], PhotoTakeParamBean.class);
        }
        // The plain ids and ratios are the live arrays, while the face-thin variants are fresh
        // copies; all four are null if applyFilterChain has never run.
        photoTakeParam.filterIds = getFilterIds();
        photoTakeParam.filterRatios = getFilterRatios();
        photoTakeParam.beautyLevel = beautyLevel;
        photoTakeParam.filterIdsReplaceBeauty = getFilterIdsWithFaceThin();
        photoTakeParam.filterRatiosReplaceBeauty = getFilterRatiosWithFaceThin();
        return photoTakeParam;
    }

    private float currDistortRatio;

    /**
     * The ratio is kept only while face-thin adjustment is allowed, otherwise stored as 0; it
     * relies on configFaceThinAdjust having run, and a later change of the flag does not reset a
     * stored ratio.
     */
    public void onBeautyDistortChanged(float ratio) {
        if (faceThinAdjust) {
            currDistortRatio = ratio;
        } else {
            currDistortRatio = 0;
        }
    }

    public float getCurrDistortRatio() {
        return currDistortRatio;
    }

    private boolean faceThinAdjust;

    public void configFaceThinAdjust() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5949, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5949, new Class[0], void.class);
            return;
        }

        // True only when beauty shape is enabled and the proxy reports neither sticker nor mask
        // on; e.g. turning on a mask turns it off even with beauty shape enabled.
        faceThinAdjust = beautyDistortEnabled && !pasterSwitch.isStickerOn() && !pasterSwitch.isMaskOn();

        // A null listener is skipped; otherwise it is told on every call, changed or not.
        if (sceneConfigListener != null) {
            sceneConfigListener.onFaceThinAdjustChanged(faceThinAdjust);
        }
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    public void setSceneConfigChangeListener(OnSceneConfigChangeListener listener) {
        sceneConfigListener = listener;
    }
}
