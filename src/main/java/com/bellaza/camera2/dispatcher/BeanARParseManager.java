/*
 * Reads an AR configuration bean and hands out parts of its usage scenario: the function bar,
 * scene tips and configs, guide elements, music and icon paths. It also turns bare resource file
 * names into locations inside the unzipped framework package. A caller sets the bean with
 * setBeanAR and then calls getters. Each instance getter re-reads the scenario from the current
 * bean through loadUsageScenario and returns null when any link in the chain is missing. The path
 * helpers build on each other: getGeneratePath builds a file path, getGeneratePathOnce avoids
 * adding the prefix twice, and parseImagePath turns a path into a file URI. Most public methods
 * first ask PatchProxy whether a replacement is registered on changeQuickRedirect and, if so,
 * return its result instead of running their body.
 */
package com.bellaza.camera2.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BeanARParseManager {
    /**
     * Shared by all instances and read by the PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Set through setBeanAR. getGeneratePath reads its res_pkg for the package location, and the
     * function bar and guide scene getters write resolved paths back into it.
     */
    private BeanAR bean;
    /**
     * Cache of bean.data.usage_scenario, refreshed by loadUsageScenario. It is only read after
     * that call returned true, so a stale value left from an earlier bean is never handed out.
     */
    private BeanAR.BeanUsageScenario usageScenario;

    public BeanARParseManager(Context context) {
        this.context = context;
    }

    public void setBeanAR(BeanAR bean) {
        this.bean = bean;
    }

    /**
     * Refreshes usageScenario from the current bean on every call, so a later setBeanAR takes
     * effect. Returns false, leaving the old field value untouched, when bean, data or
     * usage_scenario is null.
     */
    private boolean loadUsageScenario() {
        if (bean == null || bean.data == null || bean.data.usage_scenario == null) {
            return false;
        }
        usageScenario = bean.data.usage_scenario;
        return true;
    }

    /**
     * Same null chain as loadUsageScenario but without state, for callers that have no manager
     * instance.
     */
    public static boolean checkValidStatic(BeanAR bean) {
        return !(bean == null || bean.data == null || bean.data.usage_scenario == null);
    }

    public static BeanAR.BeanUsageScenario getUsageScenarioStatic(BeanAR bean) {
        return PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, 3696, new Class[]{BeanAR.class}, BeanAR.BeanUsageScenario.class) ? (BeanAR.BeanUsageScenario) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, 3696, new Class[]{BeanAR.class}, BeanAR.BeanUsageScenario.class) : checkValidStatic(bean) ? bean.data.usage_scenario : null;
    }

    /**
     * Calls getUsageScenarioStatic up to three times and each call re-checks the chain, so the
     * result is null when the bean is invalid or the scenario has no gps.
     */
    public static BeanAR.BeanARGps getUsageScenarioGpsStatic(BeanAR bean) {
        return PatchProxy.isSupport(new Object[]{bean}, null, changeQuickRedirect, true, 3697, new Class[]{BeanAR.class}, BeanAR.BeanARGps.class) ? (BeanAR.BeanARGps) PatchProxy.accessDispatch(new Object[]{bean}, null, changeQuickRedirect, true, 3697, new Class[]{BeanAR.class}, BeanAR.BeanARGps.class) : getUsageScenarioStatic(bean) == null || getUsageScenarioStatic(bean).gps == null ? null : getUsageScenarioStatic(bean).gps;
    }

    public BeanAR.BeanUsageScenario getUsageScenario() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], BeanAR.BeanUsageScenario.class) ? (BeanAR.BeanUsageScenario) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3698, new Class[0], BeanAR.BeanUsageScenario.class) : loadUsageScenario() ? usageScenario : null;
    }

    /**
     * Rewrites off_icon and on_icon in place into full package paths and returns the live object,
     * so every holder of the bean sees the change. getGeneratePathOnce keeps a second call from
     * adding the prefix again.
     */
    public BeanAR.BeanRecognizeFunctionBar getRecognizeFunctionBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], BeanAR.BeanRecognizeFunctionBar.class)) {
            return (BeanAR.BeanRecognizeFunctionBar) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], BeanAR.BeanRecognizeFunctionBar.class);
        }
        if (loadUsageScenario() && usageScenario.recognize_function_bar != null) {
            usageScenario.recognize_function_bar.off_icon = getGeneratePathOnce(usageScenario.recognize_function_bar.off_icon);
            usageScenario.recognize_function_bar.on_icon = getGeneratePathOnce(usageScenario.recognize_function_bar.on_icon);
            return usageScenario.recognize_function_bar;
        } else {
            return null;
        }
    }

    public BeanAR.BeanRecognizeScene getRecognizeScene() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3700, new Class[0], BeanAR.BeanRecognizeScene.class) ? (BeanAR.BeanRecognizeScene) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3700, new Class[0], BeanAR.BeanRecognizeScene.class) : loadUsageScenario() ? usageScenario.recognize_scene : null;
    }

    /**
     * Returns null for a null or empty key, an invalid bean, a missing recognize_scene or scene
     * map, or a key with no entry. Otherwise returns that entry's after_tip, which may itself be
     * null.
     */
    public String getRecognizeSceneTipByKey(String sceneKey) {
        String string;
        if (PatchProxy.isSupport(new Object[]{sceneKey}, this, changeQuickRedirect, false, 3701, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sceneKey}, this, changeQuickRedirect, false, 3701, new Class[]{String.class}, String.class);
        }
        string = null;
        if (TextUtils.isEmpty(sceneKey)) {
        } else if (loadUsageScenario()) {
            if (usageScenario.recognize_scene == null || usageScenario.recognize_scene.scene == null) {
            } else {
                HashMap<String, BeanAR.BeanSceneEnable> temp = usageScenario.recognize_scene.scene;
                string = temp.get(sceneKey) == null ? null : temp.get(sceneKey).after_tip;
            }
        }
        return string;
    }

    /**
     * Same lookup as getRecognizeSceneTipByKey, but returns the whole BeanSceneEnable entry
     * instead of its tip.
     */
    public BeanAR.BeanSceneEnable getRecognizeSceneConfig(String sceneKey) {
        BeanAR.BeanSceneEnable string;
        if (PatchProxy.isSupport(new Object[]{sceneKey}, this, changeQuickRedirect, false, 3702, new Class[]{String.class}, BeanAR.BeanSceneEnable.class)) {
            return (BeanAR.BeanSceneEnable) PatchProxy.accessDispatch(new Object[]{sceneKey}, this, changeQuickRedirect, false, 3702, new Class[]{String.class}, BeanAR.BeanSceneEnable.class);
        }
        string = null;
        if (TextUtils.isEmpty(sceneKey)) {
        } else if (loadUsageScenario()) {
            if (usageScenario.recognize_scene == null || usageScenario.recognize_scene.scene == null) {
            } else {
                HashMap<String, BeanAR.BeanSceneEnable> temp = usageScenario.recognize_scene.scene;
                string = temp.get(sceneKey) == null ? null : temp.get(sceneKey);
            }
        }
        return string;
    }

    /**
     * Returns the bean's own new_tip map, so changes made to it by a caller alter the shared
     * configuration.
     */
    public HashMap<String, BeanAR.BeanCompoundTip> getRecognizeSceneCompoundTip() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], HashMap.class) ? (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3703, new Class[0], HashMap.class) : loadUsageScenario() ? usageScenario.recognize_scene == null || usageScenario.recognize_scene.new_tip == null ? null : usageScenario.recognize_scene.new_tip : null;
    }

    public BeanAR.BeanEleGuideSubFixed getRecognizeGuideSubFixed() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3704, new Class[0], BeanAR.BeanEleGuideSubFixed.class) ? (BeanAR.BeanEleGuideSubFixed) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3704, new Class[0], BeanAR.BeanEleGuideSubFixed.class) : loadUsageScenario() ? usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null ? null : usageScenario.recognize_guide.guide.fixed : null;
    }

    public BeanAR.BeanEleGuideSubStrong getRecognizeGuideSubStrong() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3705, new Class[0], BeanAR.BeanEleGuideSubStrong.class) ? (BeanAR.BeanEleGuideSubStrong) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3705, new Class[0], BeanAR.BeanEleGuideSubStrong.class) : loadUsageScenario() ? usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null ? null : usageScenario.recognize_guide.guide.strong : null;
    }

    /**
     * Each guide getter walks recognize_guide, guide and the fields below them, returning null at
     * the first missing link.
     */
    public BeanAR.BeanEleGuideSubFixedShare getRecognizeGuideShare() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3706, new Class[0], BeanAR.BeanEleGuideSubFixedShare.class) ? (BeanAR.BeanEleGuideSubFixedShare) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3706, new Class[0], BeanAR.BeanEleGuideSubFixedShare.class) : loadUsageScenario() ? usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.fixed == null || usageScenario.recognize_guide.guide.fixed.share == null ? null : usageScenario.recognize_guide.guide.fixed.share : null;
    }

    /**
     * Picks one of the fixed guide background images at random and returns it as a file URI inside
     * the package.
     */
    public String getRandomGuideBkgPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3707, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3707, new Class[0], String.class);
        }
        // The isEmpty check guarantees that rangeMax is at least 1, which nextInt requires; with 3
        // images, pos is 0, 1 or 2.
        if (!loadUsageScenario() || usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.fixed == null || usageScenario.recognize_guide.guide.fixed.backgroud_image == null || usageScenario.recognize_guide.guide.fixed.backgroud_image.isEmpty()) {
            return null;
        }
        final int rangeMax = usageScenario.recognize_guide.guide.fixed.backgroud_image.size();
        Random random = new Random();
        int pos = random.nextInt(rangeMax);
        // Uses getGeneratePath rather than the Once variant, so the list entries must be bare file
        // names; the bean itself is not modified.
        return parseImagePath(getGeneratePath(usageScenario.recognize_guide.guide.fixed.backgroud_image.get(pos)));
    }

    /**
     * Resolves the guide scene background without writing it back. Because getGeneratePathOnce
     * leaves an already prefixed path alone, the result is the same whether or not
     * getRecognizeGuideSubScene has already rewritten the field.
     */
    public String getFirstARGuidePath() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3708, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3708, new Class[0], String.class) : loadUsageScenario() ? usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.scene == null ? null : getGeneratePathOnce(usageScenario.recognize_guide.guide.scene.backgroud_image) : null;
    }

    /**
     * Returns null when there is no package url or no icon name, since parseImagePath passes null
     * through unchanged.
     */
    public String getCaptureIconUri() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3709, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3709, new Class[0], String.class) : loadUsageScenario() ? parseImagePath(getGeneratePath(usageScenario.video_capture_button_icon)) : null;
    }

    /**
     * The four music getters return plain file paths, not file URIs. They return null when
     * recognize_backgroud is missing, the package url is unset, or the music name is empty.
     */
    public String getBackgroudMp3Path() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3710, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3710, new Class[0], String.class) : loadUsageScenario() && usageScenario.recognize_backgroud != null ? getGeneratePath(usageScenario.recognize_backgroud.background_music) : null;
    }

    public String getSceneMp3Path() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3711, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3711, new Class[0], String.class) : loadUsageScenario() && usageScenario.recognize_backgroud != null ? getGeneratePath(usageScenario.recognize_backgroud.scene_music) : null;
    }

    public String getBackgroudMp3PathDay() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3712, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3712, new Class[0], String.class) : loadUsageScenario() && usageScenario.recognize_backgroud != null ? getGeneratePath(usageScenario.recognize_backgroud.day_bg_music) : null;
    }

    public String getBackgroudMp3PathNight() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3713, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3713, new Class[0], String.class) : loadUsageScenario() && usageScenario.recognize_backgroud != null ? getGeneratePath(usageScenario.recognize_backgroud.night_bg_music) : null;
    }

    public BeanAR.BeanEleGuideSubScene getRecognizeGuideSubScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3714, new Class[0], BeanAR.BeanEleGuideSubScene.class)) {
            return (BeanAR.BeanEleGuideSubScene) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3714, new Class[0], BeanAR.BeanEleGuideSubScene.class);
        }
        if (!loadUsageScenario() || usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.scene == null) {
            return null;
        }
        // Stores the resolved path back into the bean, as is done for the function bar icons.
        usageScenario.recognize_guide.guide.scene.backgroud_image = getGeneratePathOnce(usageScenario.recognize_guide.guide.scene.backgroud_image);
        return usageScenario.recognize_guide.guide.scene;
    }

    public static String parseImagePath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 3715, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 3715, new Class[]{String.class}, String.class);
        }
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            path = path.startsWith("/") ? "file://" + path : "file:///" + path;
        }
        return path;
    }

    /**
     * Joins the unzip location that DownloadManager derives from the framework package url with
     * "/framework/" and the file name. Returns null when the url or the file name is null or
     * empty.
     */
    public String getGeneratePath(String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, this, changeQuickRedirect, false, 3716, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, this, changeQuickRedirect, false, 3716, new Class[]{String.class}, String.class);
        }
        String zipFileLoc = bean == null || bean.data == null || bean.data.res_pkg == null || bean.data.res_pkg.framework == null ? null : bean.data.res_pkg.framework.url;
        return TextUtils.isEmpty(zipFileLoc) || TextUtils.isEmpty(fileName) ? null : DownloadManager.generateUnzipPath("adrian", zipFileLoc) + "/framework/" + fileName;
    }

    /**
     * getGeneratePath("x") gives the package prefix plus "/framework/x"; dropping its last
     * character leaves the prefix ending in "/framework/". A path already starting with that
     * prefix is returned as it is, and any other path gets the prefix. When no package url is set,
     * the probe is null and getGeneratePath(path) also returns null.
     */
    private String getGeneratePathOnce(String path) {
        String probe = getGeneratePath("x");
        if (path != null && probe != null && path.startsWith(probe.substring(0, probe.length() - 1))) {
            return path;
        }
        return getGeneratePath(path);
    }


    /**
     * Scans usage_scenarios in order and returns the first detail whose type equals the argument,
     * so with duplicate types the earliest one wins. Returns null for an empty type, an invalid
     * bean, or no match.
     */
    public BeanAR.BeanUsageScenarioDetail getSceneDetailByType(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3717, new Class[]{String.class}, BeanAR.BeanUsageScenarioDetail.class)) {
            return (BeanAR.BeanUsageScenarioDetail) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3717, new Class[]{String.class}, BeanAR.BeanUsageScenarioDetail.class);
        }
        if (TextUtils.isEmpty(type)) return null;
        BeanAR.BeanUsageScenarioDetail result = null;
        if (getUsageScenario() != null) {
            List<BeanAR.BeanUsageScenarioDetail> scenarioDetailList = getUsageScenario().usage_scenarios;
            if (scenarioDetailList != null && scenarioDetailList.size() > 0) {
                for (int i = 0; i < scenarioDetailList.size(); i++) {
                    result = scenarioDetailList.get(i);
                    if (type.equals(result.type)) return result;
                }
            }
        }
        return null;
    }
}
