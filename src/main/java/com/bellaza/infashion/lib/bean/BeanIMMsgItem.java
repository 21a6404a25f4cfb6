/*
 * Data holder for one conversation: sender ids, an unread count and last-message details as
 * strings, three flags, and its messages.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 环信聊天的最终列表展示和聊天消息内容
 */

public class BeanIMMsgItem extends BaseBean{
	public String from;
	public String hx_from;
	public String unread;
	public String type;
	public String last_msg_time;
	public String last_msg_text;
	public String last_msg_id;
	public String name;
	public String pic_url;
	public boolean isMine;
	public boolean in_verified;
	public boolean is_talent;
	public List<BeanItemImChatMsg> msg_list;
}
