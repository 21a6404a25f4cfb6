/*
 * Serializable response wrapping a list of topic users, each with a zan_count.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

/**
 * 话题页，勾引、围观、评论人榜单
 */
public class Bean_Base_Topic_Detail_User_Rank extends BaseBean implements Serializable{
	public Bean_Data_Topic_Detail_User_Rank data;
}
