package com.bellaza.infashion.module.tag.event;

/**
 * @Title: 申请标签版主事件
 * @Package com.bellaza.infashion.module.tag.event
 */
public class ApplyManagerEvent {
}
