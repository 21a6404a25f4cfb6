package com.bellaza.infashion.usercenter.event;

/**
 * 测试使用，模拟断网回调 on/off mqtt
 */
public class HeartBreakEvent {
}
