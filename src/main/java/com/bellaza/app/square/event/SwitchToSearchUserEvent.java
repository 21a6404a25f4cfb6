package com.bellaza.app.square.event;

/**
 * 切换搜索到搜索人页
 */
public class SwitchToSearchUserEvent {
}
