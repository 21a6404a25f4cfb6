/*
 * Device checks that compare Build.MODEL against short hard-coded model lists, plus an SDK-level
 * test, so callers can choose device-specific camera and rendering behaviour. Each list lookup is
 * an exact, case-sensitive String.equals over its array, and the arrays are read-only.
 * isMobileLevelLow combines the SDK level with the low-end list, isUsingOES returns the inverse of
 * list membership, and the other two report membership directly.
 */
package com.bellaza.camera2.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhonePerformTool {
    /**
     * Static hook read by each method's PatchProxy check; these methods are static, so null is
     * passed as the target.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class loads and reused by every later check.
     */
    private static int sdkVersion = Build.VERSION.SDK_INT;
    private static final String[] lowEndModels = {"YQ601"};//低端机器列表
    private static final String[] oesUnsupportedModels = {"EVA-AL00"};//不使用OES纹理的机器列表
    /**
     * Both "Nexus 6P" and "Nexus 6p" are listed because the comparison is case-sensitive.
     */
    private static final String[] mobileCameraFlipModels = {"Nexus 6", "Nexus 6P", "Nexus 6p"};//相机画面翻转需要特殊处理的机器列表
    private static final String[] screenShotModels = {"MP1602"};//截屏需要特殊处理的机器列表


    /**
     * 用于检查机型性能是否较低
     * @return 较低则返回true
     */
    public static boolean isMobileLevelLow() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3863, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3863, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The device counts as low-end when its SDK is below 18 or its model is listed: SDK 17
        // gives true, and SDK 21 gives false unless the model is "YQ601".
        if(sdkVersion >= 18 && !isInLowEndList()){
            return false;
        }else{
            return true;
        }
    }

    private static boolean isInLowEndList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3864, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3864, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String curModel = Build.MODEL;
        for(String needkilled : lowEndModels){
            // Only an exact model string matches; no prefix or partial matching is done.
            if(needkilled.equals(curModel)){
                return true;
            }
        }
        return false;
    }

    /*
        判断是否要用OES；
     */
    public static boolean isUsingOES(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3865, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3865, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Starts false, so any model not in the list uses OES.
        boolean inUnsupportedList = false;
        String curModel = Build.MODEL;
        for(String model:oesUnsupportedModels){
            if(model.equals(curModel)){
                inUnsupportedList = true;
                break;
            }
        }
        // Inverted membership: a listed model returns false, and every other model returns true.
        return !inUnsupportedList;
    }

    /**
     * 判断当前机型是否在相机翻转特殊处理列表中
     * @return 在列表中则返回true
     */
    public static boolean isInMobileCameraFlipList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3866, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3866, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String curModel = Build.MODEL;
        for(String needkilled : mobileCameraFlipModels){
            if(needkilled.equals(curModel)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前机型是否在截屏特殊处理列表中
     * @return 在列表中则返回true
     */
    public static boolean isInScreenShotList() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3867, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3867, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String curModel = Build.MODEL;
        for(String needkilled : screenShotModels){
            // Membership is reported directly: true only for an exact match in screenShotModels.
            if(needkilled.equals(curModel)){
                return true;
            }
        }
        return false;
    }
}
