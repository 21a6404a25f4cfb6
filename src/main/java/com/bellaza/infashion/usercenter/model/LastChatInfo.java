/*
 * Serializable holder of public fields with no logic; unreadCount is stored as a String, while
 * lastMsgTime is a long.
 */
package com.bellaza.infashion.usercenter.model;

import java.io.Serializable;

public class LastChatInfo implements Serializable{
	public String uid;
	public String avatar;
	public String name;
	public String hxId;
	public String type;
	public boolean is_talent;
	public boolean in_verified;
	public String unreadCount;
	public long lastMsgTime;
	public String lastMsg;
	public String status;
}
