package com.bellaza.infashion.usercenter.event;

/**
 * 点击广告图标时移除角标
 */
public class RemoveAdIconEvent {
}
