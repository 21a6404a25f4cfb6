/*
 * Carries one int type value, stored as given by the constructor.
 */
package com.bellaza.infashion.usercenter.event;

public class SetReadAllEvent {
	public SetReadAllEvent(int mtype)
	{
		this.mtype = mtype;
	}
	
	public int mtype;
}
