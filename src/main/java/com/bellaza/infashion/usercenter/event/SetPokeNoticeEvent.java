/*
 * The show flag is set once, from the constructor's argument.
 */
package com.bellaza.infashion.usercenter.event;

/**
 * 设置拍一拍显示箭头事件
 */
public class SetPokeNoticeEvent {
	public SetPokeNoticeEvent(boolean type)
	{
		show = type;
	}
	
	public boolean show;
}
