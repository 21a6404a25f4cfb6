/*
 * Carries a single show flag, set from the constructor's argument.
 */
package com.bellaza.infashion.usercenter.event;

public class SetCommentNoticeEvent {
	
	public SetCommentNoticeEvent(boolean type)
	{
		show = type;
	}
	
	public boolean show;
}
