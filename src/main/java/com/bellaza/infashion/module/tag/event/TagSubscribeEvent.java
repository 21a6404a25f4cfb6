package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 标签订阅事件
 * @Package com.bellaza.infashion.module.tag.event
 */
public class TagSubscribeEvent {
}
