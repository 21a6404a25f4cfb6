/*
 * Holds no data, so receivers act on the event's type alone.
 */
package com.bellaza.livecam.event;

/**
 * 处理发送消息事件
 */

public class LiveSendMsgEvent {
    public LiveSendMsgEvent() {
    }
}
