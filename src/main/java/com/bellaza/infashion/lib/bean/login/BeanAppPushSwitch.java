package com.bellaza.infashion.lib.bean.login;

/**
 *	推送开关
 */
public class BeanAppPushSwitch {

	/** 是否开启个推通道用户真实状态(用户不一定开启，继续发GT相同的下行) */
	public boolean gt;
	/** 魔推页面是否是用新密码键盘 */
	public boolean mt;
}
