/*
 * Event that carries one published-post bean, stored as passed.
 */
package com.bellaza.lib.in.delegate.event;

import com.bellaza.infashion.lib.bean.square.BeanPostPublish;

/**
 * @Description: 同步微信、天空事件类
 */
public class SyncSkyEvent {

	public BeanPostPublish data;

	public SyncSkyEvent(BeanPostPublish data) {
		this.data = data;
	}
}
