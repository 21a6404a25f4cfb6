/*
 * Response bean whose data field holds a Bean_Data_Normal_Msg with one msg.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 增加Action的返回提示语
 */
public class Bean_Base_Normal_Msg extends BaseBean {
	public Bean_Data_Normal_Msg data;
}
