/*
 * Turns a recognize-scene bean's tip map into hint beans and picks a random in-service hint on
 * request. Separately it keeps a first-in, first-out queue of guide sub-actions. initHintResource
 * must run before invalidARHint and getLatestARHint. Until then hintBeans and activeHints are
 * null, so getLatestARHint returns null and invalidARHint throws. Each public method first asks
 * PatchProxy.isSupport; when that is true, it hands the call to PatchProxy.accessDispatch and
 * skips its own body.
 */
package com.bellaza.artech.scene;

import android.support.annotation.NonNull;

import com.bellaza.camera2.dispatcher.BeanAR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

public class ARHintBeanManager {

    // 模型
    public static final String DETECT_TYPE_MODEL = "model";
    // 脸
    public static final String DETECT_TYPE_FACE = "human_face";
    // 宠物
    public static final String DETECT_TYPE_PET = "pet";
    // 平面
    public static final String DETECT_TYPE_PLANE = "plane";
    // 绿幕
    public static final String DETECT_TYPE_GREEN = "green";
    // Logo
    public static final String DETECT_TYPE_LOGO = "logo";
    // 屏幕
    public static final String DETECT_TYPE_SCREEN = "screen";
    // 圈
    public static final String DETECT_TYPE_CIRCLE = "circle";
    // 品牌
    public static final String DETECT_TYPE_BEAND = "brand";

    /**
     * Passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One bean per tip entry, rebuilt by each initHintResource call.
     */
    private List<ARHintBean> hintBeans;
    /**
     * Scratch list that getLatestARHint refills on each call; null until initHintResource runs.
     */
    private List<ARHintBean> activeHints;

    private HashMap<String, String> hintTexts;
    /**
     * Read without a null check while the beans are built, so it must be non-null whenever the tip
     * map is.
     */
    private HashMap<String, BeanAR.BeanSceneEnable> sceneEnables;

    public void initHintResource(@NonNull BeanAR.BeanRecognizeScene beanRecognizeScene) {
        if (PatchProxy.isSupport(new Object[]{beanRecognizeScene}, this, changeQuickRedirect, false, 2651, new Class[]{BeanAR.BeanRecognizeScene.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{beanRecognizeScene}, this, changeQuickRedirect, false, 2651, new Class[]{BeanAR.BeanRecognizeScene.class}, void.class);
            return;
        }

        // Fresh lists on every call, so initialising again discards any hints switched off by
        // invalidARHint.
        hintBeans = new ArrayList<>();
        activeHints = new ArrayList<>();

        hintTexts = beanRecognizeScene.tip;
        sceneEnables = beanRecognizeScene.scene;

        // With no tip map both lists stay empty, and getLatestARHint then returns null.
        if (hintTexts == null) {
            return;
        }

        Set<Map.Entry<String, String>> entrySet = hintTexts.entrySet();
        String scene;
        ARHintBean hintBean;

        for (Map.Entry<String, String> entry : entrySet) {
            scene = entry.getKey();
            hintBean = new ARHintBean();
            // A scene listed in the enable map follows its enable flag and gets type 0; any other
            // scene is in service with type 1. For tip {a, b} and scene {a: disabled}, a is out of
            // service with type 0 and b is in service with type 1.
            if (sceneEnables.get(scene) != null) {
                hintBean.isInService = sceneEnables.get(scene).enable;
                hintBean.type = 0;
            } else {
                hintBean.isInService = true;
                hintBean.type = 1;
            }
            hintBean.scene = scene;
            hintBean.strHint = hintTexts.get(scene);
            hintBeans.add(hintBean);
        }

    }

    /**
     * Switches off the hint for this scene until the next initHintResource. Scene must be
     * non-null, and an unknown scene changes nothing.
     */
    public void invalidARHint(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, void.class);
            return;
        }
        for (ARHintBean hintBean : hintBeans) {
            if (scene.equals(hintBean.scene)) {
                hintBean.isInService = false;
            }
        }
    }

    public ARHintBean getLatestARHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], ARHintBean.class)) {
            return (ARHintBean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], ARHintBean.class);
        }
        if (activeHints == null) {
            return null;
        }
        // Rebuilt from the current flags each time, so hints switched off since the last call are
        // left out.
        activeHints.clear();
        for (ARHintBean hintBean : hintBeans) {
            if (hintBean.isInService) {
                activeHints.add(hintBean);
            }
        }
        if (activeHints.size() == 0) {
            return null;
        } else {
            // The generator is not seeded from the list size, so each call may pick any active
            // hint.
            Random threadRandom = new Random();
            // nextInt(n) yields 0 to n-1, so with three active hints the index is 0, 1 or 2.
            int index = threadRandom.nextInt(activeHints.size());
            return activeHints.get(index);
        }
    }

    // 存储引导图queue
    private Queue<BeanAR.BeanEleGuideSubAction> actionQueue = new LinkedList<>();

    public void emptyQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], void.class);
            return;
        }
        actionQueue.clear();
    }

    /**
     * Appends in array order without clearing, so call emptyQueue first to replace the queue; a
     * null array adds nothing.
     */
    public void initSB(BeanAR.BeanEleGuideSubAction[] actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 2655, new Class[]{BeanAR.BeanEleGuideSubAction[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 2655, new Class[]{BeanAR.BeanEleGuideSubAction[].class}, void.class);
            return;
        }
        if (actions != null) {
            for (BeanAR.BeanEleGuideSubAction action : actions) {
                actionQueue.offer(action);
            }
        }
    }

    /**
     * Removes and returns the oldest action, or null when the queue is empty; a null element
     * queued by initSB also comes back as null.
     */
    public BeanAR.BeanEleGuideSubAction take() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], BeanAR.BeanEleGuideSubAction.class)) {
            return (BeanAR.BeanEleGuideSubAction) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], BeanAR.BeanEleGuideSubAction.class);
        }
        return actionQueue.poll();
    }

}
