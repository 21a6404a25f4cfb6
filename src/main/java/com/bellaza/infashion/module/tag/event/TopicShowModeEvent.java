package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 话题展现模式，单列&多列
 * @Package com.bellaza.infashion.module.tag.event
 */
public class TopicShowModeEvent {
}
