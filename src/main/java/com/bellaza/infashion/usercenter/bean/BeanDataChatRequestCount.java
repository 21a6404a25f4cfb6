/*
 * Counter payload: request total, sent_count and play_sound, all strings; it extends BaseBean and
 * is Serializable.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanDataChatRequestCount extends BaseBean implements Serializable{
	
	public String request_count;//聊天请求总数，包含已经或者未读
	public String sent_count;//剩余的聊天请求数量
	public String play_sound;//是否播放声音 0不播放 1播放声音
}
