package com.bellaza.infashion.publish.event;

/**
 * 精彩文案交换事件
 */
public class BrightWordSwapEvent {
}
