/*
 * Carries the ifBindContact flag exactly as passed to its constructor.
 */
package com.bellaza.infashion.usercenter.event;

/**
 * @description 绑定电话通讯录后事件
 */
public class UcBindContactEvent {
	public boolean ifBindContact;
	
	public UcBindContactEvent(boolean ifBindContact) {
		this.ifBindContact = ifBindContact;
	}
}
