/*
 * Parsed Huawei pass-through message; extras holds JSON array text.
 */
package com.bellaza.lib.comm.huaweipush;

public class BeanHwMsg {
    public String notification_title;
    public String notification_content;
    public String extras;
}
