package com.bellaza.app.square.event;

/**
 * 滚动显示搜索框事件
 */
public class WorldScrollEvent {
}
