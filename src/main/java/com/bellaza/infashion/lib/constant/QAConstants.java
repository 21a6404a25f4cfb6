/*
 * Holds the qa module's global pause flag as a mutable static that any class can set, alongside a
 * Robust patch hook field.
 */
package com.bellaza.infashion.lib.constant;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * qa module
 */
public class QAConstants {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * qa模块全局标记：
     * true：暂停轮询
     */
    public static boolean sGlobalPaused = false;

    /**
     * 当host变化时，调用此方法
     */
    public static void applyHostChanged() {
    }
}
