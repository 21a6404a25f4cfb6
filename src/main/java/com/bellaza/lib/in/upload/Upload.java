/*
 * Static holder for upload settings: init stores a debug flag, a host and two further strings in
 * public static fields, which stay false or null until init runs.
 */
package com.bellaza.lib.in.upload;

import com.meituan.robust.ChangeQuickRedirect;

public class Upload {

    public static boolean QA_DEBUG;
    public static String HOST;
    public static String COUNT;
    public static String GET_TOKEN;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(boolean qaDebug, String host, String count, String getToken) {
        QA_DEBUG = qaDebug;
        HOST = host;
        COUNT = count;
        GET_TOKEN = getToken;
    }
}
