package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 滚动列表到顶部
 * @Package com.bellaza.infashion.module.tag.event
 */
public class BackToTopEvent {
}
