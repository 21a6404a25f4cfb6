/*
 * Holds app-wide switches as strings with defaults "3", "10" and empty; photoInfos starts as an
 * empty list.
 */
package com.bellaza.infashion.lib.bean.location;

import com.bellaza.infashion.lib.utils.SearchLocationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于保存一些开关信息
 */
public class BeanGlobalData {
	public String bridge_switch = "3";
	public String duplicate_check_num = "10";
	public String unread_count = "";
	public String unsupport_msg_text;
	// 已查询过地址的照片位置
	public List<SearchLocationUtil.SearchPhotoInfo> photoInfos = new ArrayList<>();
}
