/*
 * Serializable push message passed through intents. It carries the task id, text fields, push
 * header, a flag for whether it came from a notification tap, and the source platform name.
 */
package com.bellaza.lib.comm.pushcore;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public String taskId;
    public String title;
    public String description;
    public String action;
    public String protocol;
    public BeanBasePush beanBasePush;
    public boolean isPayload;//是否点击通知栏，默认为false
    public String platformName;//平台类型

    public PushMessage() {
    }

    /**
     * Builds a message around a header, leaving title, description, action and protocol null.
     */
    public PushMessage(BeanBasePush beanBasePush, boolean isPayload, String platformName, String taskId) {
        this();
        this.beanBasePush = beanBasePush;
        this.isPayload = isPayload;
        this.platformName = platformName;
        this.taskId = taskId;
    }

    public void setBeanBasePush(BeanBasePush beanBasePush) {
        this.beanBasePush = beanBasePush;
    }

}
