/*
 * Push record base; PushHelper stores these as duplicate-detection values keyed by string.
 */
package com.bellaza.lib.push;

public class BeanBasePush {
    //唯一标示
    public String push_id;
    //事件类型
    public String push_type;
    //展示类型
    public String show_type;
}
