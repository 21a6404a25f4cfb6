/*
 * Holds global settings as public string fields with defaults. It also holds a list of photo
 * search results, which starts empty.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.utils.SearchLocationUtil;

import java.util.ArrayList;
import java.util.List;

public class BeanGlobalData {
	
	/**
	 * bridge_switch : 是否启用聊天刷新接口, 值为自然数
	 */
	public String bridge_switch = "3";
	public String duplicate_check_num = "10";
	public String unsupport_msg_text;
	public String unread_count = "";
	
	public List<SearchLocationUtil.SearchPhotoInfo> photoInfos = new ArrayList<>();
}
