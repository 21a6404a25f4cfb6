/*
 * Sets up statistics by initializing StatisticsUtil and then copying the caller's debug flags and
 * host addresses into the static fields of Constant, where the rest of the statistics code reads
 * them.
 */
package com.bellaza.lib.in.statistics;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 初始化统计用的配置数据
 */
public class Statistics {

    /**
     * Hot-patch redirect that the PatchProxy check at the top of init consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(boolean QA_DEBUG, boolean QA, boolean DEBUG_MICROSPOT, String postHost, String statsHost) {
        // Each boolean is boxed as a Byte of 1 or 0 so the patch dispatcher can receive it in an
        // Object array; if a patch claims this method, the patched version runs and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[] {new Byte(QA_DEBUG ? (byte) 1 : (byte) 0), new Byte(QA ? (byte) 1 : (byte) 0), new Byte(DEBUG_MICROSPOT ? (byte) 1
                : (byte) 0), postHost, statsHost}, null, changeQuickRedirect, true, 24858, new Class[] {boolean.class, boolean.class, boolean.class, String.class,
                String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {new Byte(QA_DEBUG ? (byte) 1 : (byte) 0), new Byte(QA ? (byte) 1 : (byte) 0), new Byte(DEBUG_MICROSPOT ? (byte) 1
                    : (byte) 0), postHost, statsHost}, null, changeQuickRedirect, true, 24858, new Class[] {boolean.class, boolean.class, boolean.class, String.class,
                    String.class}, void.class);
            return;
        }
        // The Constant fields are assigned only after StatisticsUtil.init, so any code that reads
        // HOST or HOST_STATS before this method runs sees null.
        StatisticsUtil.init();
        Constant.QA_DEBUG = QA_DEBUG;
        Constant.QA = QA;
        Constant.DEBUG_MICROSPOT = DEBUG_MICROSPOT;
        Constant.HOST = postHost;
        Constant.HOST_STATS = statsHost;
    }
}
