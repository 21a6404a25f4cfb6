/*
 * Data holder for one chat message. Values such as voice_time and the thumbnail sizes are kept as
 * strings. attr starts as an empty Hashtable, which rejects null keys and values.
 */
package com.bellaza.infashion.lib.bean;

import java.util.Hashtable;
import java.util.Map;

/**
 * 聊天消息单item
 */
public class BeanItemImChatMsg{
	public String msg_id;
	public String type;//消息类型
	public String hx_from;
	public String from;
	public String hx_to;
	public String to;
	public String voice_time;
	public String msg;
	public String time;
	public String file_url;
	public String thumb_file_url;
	public String thumb_width;
	public String thumb_height;
	public boolean is_unread;
	public String version;
	public Map<String,Object> attr = new Hashtable<String,Object>();
}
