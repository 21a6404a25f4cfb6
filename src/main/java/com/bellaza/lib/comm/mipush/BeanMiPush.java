/*
 * Holds one Mi push message's content, payload, protocol and title on top of the base push fields.
 */
package com.bellaza.lib.comm.mipush;

import com.bellaza.lib.comm.pushcore.BeanBasePush;

public class BeanMiPush extends BeanBasePush {
    public String content;
    public String payload;
    public String protocol;
    public String title;
}
