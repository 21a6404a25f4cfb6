/*
 * Outer JSON of a Huawei message, where extras holds a nested JSON array string.
 */
package com.bellaza.lib.push.huaweipush;

public class BeanHwMsg {

    public String notification_title;
    public String notification_content;
    public String extras;

}
