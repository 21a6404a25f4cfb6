package com.bellaza.app.square.event;

/**
 * 开始热门玩法图片交替
 */
public class HotPlayRollStartEvent {
}
