/*
 * Xiaomi app credentials that MiPushUtil.init passes to MiPushClient.registerPush.
 */
package com.bellaza.lib.push.mipush;

public class MiPushConstants {

    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
}
