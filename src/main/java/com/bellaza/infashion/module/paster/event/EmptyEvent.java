package com.bellaza.infashion.module.paster.event;

/**
 * 空事件, 用作事件实例的占位符号
 *
 */
public class EmptyEvent {
}
