package com.bellaza.app.square.event;

/**
 * 切换到搜索话题页
 */
public class SwitchToSearchTopicEvent {
}
