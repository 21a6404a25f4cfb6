/*
 * Reads guide, scene-recognition and background-music settings from a BeanAR configuration and
 * turns the relative resource names in it into paths inside the unzipped framework package.
 * setBeanAR supplies the configuration. Each getter then calls prepareUsageScenario, which
 * re-reads usage_scenario from the current bean into a shared field, and the getter returns null
 * when any link of the chain it walks is missing. getGeneratePath resolves names against the unzip
 * folder of the framework package URL, and parseImagePath turns a local path into a file URI. Some
 * getters write resolved paths back into the configuration objects, relying on generatePathOnce so
 * that repeated calls do not add the prefix twice.
 */
package com.bellaza.camera2.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.camera2.dispatcher.BeanAR.BeanEleGuideSubFixed;
import com.bellaza.camera2.dispatcher.BeanAR.BeanEleGuideSubFixedShare;
import com.bellaza.camera2.dispatcher.BeanAR.BeanEleGuideSubScene;
import com.bellaza.camera2.dispatcher.BeanAR.BeanRecognizeFunctionBar;
import com.bellaza.camera2.dispatcher.BeanAR.BeanRecognizeScene;
import com.bellaza.camera2.dispatcher.BeanAR.BeanSceneEnable;
import com.bellaza.camera2.dispatcher.BeanAR.BeanUsageScenario;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Random;

public class GuideManager {
    /**
     * When a replacement implementation is registered here, each guarded method hands its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private BeanAR bean;
    /**
     * Refreshed by every prepareUsageScenario call. It can keep an old value after the bean is
     * cleared, but getters only read it after prepareUsageScenario has returned true.
     */
    private BeanUsageScenario usageScenario;

    public boolean showSnowMan;

    public GuideManager(Context context) {
        this.context = context;
    }

    public void setBeanAR(BeanAR bean) {
        this.bean = bean;
    }

    /**
     * Takes usage_scenario from the current bean on each call, so a later setBeanAR is picked up
     * at once. Returns false for a null bean, null data or null usage_scenario, and every caller
     * then returns null.
     */
    private boolean prepareUsageScenario() {
        if (bean != null && bean.data != null && bean.data.usage_scenario != null) {
            usageScenario = bean.data.usage_scenario;
            return true;
        }
        return false;
    }

    public BeanRecognizeFunctionBar getRecognizeFunctionBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3746, new Class[]{}, BeanRecognizeFunctionBar.class)) {
            return (BeanRecognizeFunctionBar) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3746, new Class[]{}, BeanRecognizeFunctionBar.class);
        }
        if (!prepareUsageScenario() || usageScenario.recognize_function_bar == null) {
            return null;
        }
        // Both icon fields are overwritten in the shared configuration object. generatePathOnce
        // keeps a second call from turning an already resolved path into prefix plus prefix plus
        // name.
        usageScenario.recognize_function_bar.off_icon = generatePathOnce(usageScenario.recognize_function_bar.off_icon);
        usageScenario.recognize_function_bar.on_icon = generatePathOnce(usageScenario.recognize_function_bar.on_icon);
        return usageScenario.recognize_function_bar;
    }

    public BeanRecognizeScene getRecognizeScene() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3747, new Class[]{}, BeanRecognizeScene.class)) {
            return (BeanRecognizeScene) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3747, new Class[]{}, BeanRecognizeScene.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        // May still be null when the configuration has no recognize_scene entry.
        return usageScenario.recognize_scene;
    }

    public String getRecognizeSceneTipByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3748, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3748, new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_scene == null || usageScenario.recognize_scene.scene == null) {
            return null;
        }
        HashMap<String, BeanSceneEnable> scene = usageScenario.recognize_scene.scene;
        // A missing key and a key mapped to null both give null. Otherwise the entry's after_tip
        // is returned as stored, without path resolution.
        return scene.get(key) == null ? null : scene.get(key).after_tip;
    }

    public BeanEleGuideSubFixed getRecognizeGuideSubFixed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3749, new Class[]{}, BeanEleGuideSubFixed.class)) {
            return (BeanEleGuideSubFixed) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3749, new Class[]{}, BeanEleGuideSubFixed.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null) {
            return null;
        }
        // fixed itself may be null. Unlike the icon getters, nothing inside it is rewritten.
        return usageScenario.recognize_guide.guide.fixed;
    }


    public BeanEleGuideSubFixedShare getRecognizeGuideShare() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3750, new Class[]{}, BeanEleGuideSubFixedShare.class)) {
            return (BeanEleGuideSubFixedShare) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3750, new Class[]{}, BeanEleGuideSubFixedShare.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.fixed == null || usageScenario.recognize_guide.guide.fixed.share == null) {
            return null;
        }
        return usageScenario.recognize_guide.guide.fixed.share;
    }

    public String getRandomGuideBkgPath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3751, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3751, new Class[]{}, String.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null
                || usageScenario.recognize_guide.guide.fixed == null || usageScenario.recognize_guide.guide.fixed.backgroud_image == null
                || usageScenario.recognize_guide.guide.fixed.backgroud_image.isEmpty()) {
            return null;
        }
        // The isEmpty check above guarantees size is at least 1, which nextInt needs, since it
        // throws on zero.
        int size = usageScenario.recognize_guide.guide.fixed.backgroud_image.size();
        // Picks an index uniformly in [0, size). For example, with three images select is 0, 1 or
        // 2, so each call can return a different background.
        int select = new Random().nextInt(size);
        // Unlike the other getters, this returns a URI. The chosen name is resolved to a package
        // path and then given a file scheme. The list entry itself is not changed.
        return parseImagePath(getGeneratePath(usageScenario.recognize_guide.guide.fixed.backgroud_image.get(select)));
    }

    public String getFirstARGuidePath() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3752, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3752, new Class[]{}, String.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.scene == null) {
            return null;
        }

        // Resolves the scene background without storing it. If getRecognizeGuideSubScene has
        // already stored the resolved path, generatePathOnce returns it unchanged.
        return generatePathOnce(usageScenario.recognize_guide.guide.scene.backgroud_image);
    }

    public String getBackgroudMp3Path() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3753, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3753, new Class[]{}, String.class);
        }
        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_backgroud == null) {
            return null;
        }
        // Not rewritten into the configuration, so each call resolves the raw music name again.
        // Null when the package URL or the name is empty.
        return getGeneratePath(usageScenario.recognize_backgroud.background_music);
    }

    public BeanEleGuideSubScene getRecognizeGuideSubScene() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3754, new Class[]{}, BeanEleGuideSubScene.class)) {
            return (BeanEleGuideSubScene) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3754, new Class[]{}, BeanEleGuideSubScene.class);
        }

        if (!prepareUsageScenario()) {
            return null;
        }
        if (usageScenario.recognize_guide == null || usageScenario.recognize_guide.guide == null || usageScenario.recognize_guide.guide.scene == null)
            return null;
        // Stores the resolved path back into the scene object, so callers of this getter and of
        // getFirstARGuidePath see the same string.
        usageScenario.recognize_guide.guide.scene.backgroud_image = generatePathOnce(usageScenario.recognize_guide.guide.scene.backgroud_image);
        return usageScenario.recognize_guide.guide.scene;
    }

    /**
     * Static and free of instance state, so any code can use it on a path it already has.
     */
    public static String parseImagePath(String original) {
        if (PatchProxy.isSupport(new Object[]{original}, null, changeQuickRedirect, true, 3755, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{original}, null, changeQuickRedirect, true, 3755, new Class[]{String.class}, String.class);
        }
        String result = original;
        // Empty or null input is returned unchanged. Anything starting with "http", including
        // "https", is treated as a remote URL and also returned unchanged.
        if (!TextUtils.isEmpty(original) && !original.startsWith("http")) {
            if (original.startsWith("/")) {
                result = "file://" + original;
            } else {
                result = "file:///" + original;
            }
        }
        return result;
    }

    private static final String separator = "/";
    private static final String folderInner = "framework";

    public String getGeneratePath(String file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 3756, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 3756, new Class[]{String.class}, String.class);
        }
        // The base is the URL of the framework resource package. Each link is checked, so a partly
        // filled configuration gives null instead of throwing.
        String url = (bean != null && bean.data != null && bean.data.res_pkg != null && bean.data.res_pkg.framework != null) ? bean.data.res_pkg.framework.url : null;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(file)) {
            return null;
        }
        // The download code maps the package URL and a constant key to the folder it was unzipped
        // into. The result is that folder + "/framework/" + file.
        String folderParse = DownloadManager.generateUnzipPath("adrian", url);
        return folderParse + separator + folderInner + separator + file;
    }

    /**
     * Resolves file, but returns it untouched when it already starts with the prefix that
     * resolution would add, so calling it on its own output is harmless.
     */
    private String generatePathOnce(String file) {
        String path = getGeneratePath(file);
        // A null path means resolution failed, and that null is passed on. Otherwise path is
        // always the prefix followed by file, so the endsWith test holds.
        if (path == null || !path.endsWith(file)) {
            return path;
        }
        // Example: with unzip folder "/d/u" and file "a.png", path is "/d/u/framework/a.png" and
        // prefix is "/d/u/framework/", which "a.png" does not start with, so the full path is
        // returned.
        String prefix = path.substring(0, path.length() - file.length());
        // On a second call, file is "/d/u/framework/a.png" and path doubles the prefix. prefix is
        // again "/d/u/framework/", file starts with it, and file comes back unchanged.
        return file.startsWith(prefix) ? file : path;
    }
}
