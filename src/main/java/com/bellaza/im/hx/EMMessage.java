/*
 * Message entity that holds only the enumeration of message content kinds.
 */
package com.bellaza.im.hx;

/**
 * 新消息实体
 *
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
	}
}
