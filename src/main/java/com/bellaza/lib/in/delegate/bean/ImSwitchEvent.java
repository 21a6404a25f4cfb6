/*
 * Event carrying a chat switch status as one of three int codes.
 */
package com.bellaza.lib.in.delegate.bean;

/**
 * 聊天开关用户
 */
public class ImSwitchEvent {
    /**
     * The codes are 1000, 1001 and 1002. The constructor accepts any int, so these constants are
     * the only values with a defined meaning here.
     */
    public static final int OPEN = 1000;
    public static final int CLOSE = 1001;
    public static final int RESET = 1002;//重置为规则状态

    public int status;

    public ImSwitchEvent(int status) {
        this.status = status;
    }
}
