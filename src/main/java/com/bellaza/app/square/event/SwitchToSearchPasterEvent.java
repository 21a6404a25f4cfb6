package com.bellaza.app.square.event;

/**
 * 切换到搜素贴纸页
 */
public class SwitchToSearchPasterEvent {
}
