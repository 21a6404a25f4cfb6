/*
 * Shared statistics settings: fixed request keys and a path, plus debug flags and hosts that
 * Statistics.init writes at startup; ExposeBuilder reads HOST as its default host.
 */
package com.bellaza.lib.in.statistics;

/**
 * Note: 统计通用的常量
 */
public class Constant {

    public static boolean QA_DEBUG;
    public static boolean QA;
    public static boolean DEBUG_MICROSPOT;

    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String SERVER_STATISTIC = "onepiece/router.html";

    public static String HOST;
    public static String HOST_STATS;

}
