/*
 * Extends the shared Mi push receiver with one static, mutable registration id.
 */
package com.bellaza.infashion.lib.push.mipush;

/**
 * 小米推送接收，注册id由PushUtil在重新注册前清空
 */
public class MiPushReceiver extends com.bellaza.lib.push.mipush.MiPushReceiver {
    public static String mRegId = "";
}
