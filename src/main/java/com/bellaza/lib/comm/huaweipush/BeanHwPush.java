/*
 * One element of that extras array; the receiver overwrites title and content.
 */
package com.bellaza.lib.comm.huaweipush;

import com.bellaza.lib.comm.pushcore.BeanBasePush;

/**
 * 华为自体系统的push 消息体
 */
public class BeanHwPush extends BeanBasePush {
    public String request_id;
    public String title;
    public String content;
    public String payload;
}
