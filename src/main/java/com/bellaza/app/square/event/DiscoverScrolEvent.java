package com.bellaza.app.square.event;

/**
 * 滚动到顶，通知显示搜索框
 */
public class DiscoverScrolEvent {
}
