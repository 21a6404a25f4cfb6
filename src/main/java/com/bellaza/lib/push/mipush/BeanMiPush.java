/*
 * Fields that MiPushReceiver.toPushBean copies from the text fields and extras of a Xiaomi
 * message.
 */
package com.bellaza.lib.push.mipush;

import com.bellaza.lib.push.BeanBasePush;

public class BeanMiPush extends BeanBasePush {
    public String title;
    public String content;
    public String payload;
    public String protocol;
}
