package com.bellaza.infashion.usercenter.event;

/**
 * 设置 关注消息 显示箭头 事件
 */
public class SetFollowNoticeEvent {
	/**
	 * show holds the passed flag; the field is public and can be changed later.
	 */
	public SetFollowNoticeEvent(boolean type)
	{
		show = type;
	}
	
	public boolean show;
}
