/*
 * Carries one show flag, taken from the constructor's boolean argument.
 */
package com.bellaza.infashion.usercenter.event;

public class SetLikeNoticeEvent {
	
	public SetLikeNoticeEvent(boolean type)
	{
		show = type;
	}
	
	public boolean show;
}
