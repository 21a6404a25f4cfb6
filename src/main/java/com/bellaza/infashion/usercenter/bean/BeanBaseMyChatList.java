/*
 * Chat list response: data wraps chat_list, one item per conversation with sender, last message,
 * unread count and verification flags.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseMyChatList extends BaseBean{
	
	public BeanDataMyChatList data;
	
	public static class BeanDataMyChatList{
		public List<BeanItemMyChatList> chat_list;
	}

	public static class BeanItemMyChatList{
		public String hx_from;
		public String from;
		public String name;
		public String last_msg_text;
		public String last_msg_time;
		/**
		 * Unread count and last_msg_time arrive as strings, so sorting or summing them needs
		 * parsing first.
		 */
		public String unread;
		public boolean in_verified;	
		public boolean is_talent;
		public String desc;
		public String pic_url;
		public String type; // 主键类型(单聊为user)
	}
}
