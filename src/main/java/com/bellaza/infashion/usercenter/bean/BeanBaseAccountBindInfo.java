/*
 * Account security summary: data gives the phone number, safety level, password and edit flags,
 * plus one entry for each bound third-party account.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseAccountBindInfo extends BaseBean {
	public BeanDataAccountBindInfo data;

	public static class BeanDataAccountBindInfo {
		public String mobile;// 手机号 若mobile为空则没绑定手机
		/**
		 * Safety level is kept as a string, so any numeric comparison needs parsing first.
		 */
		public String safe_lvl;// 安全等级
		public List<BeanItemAccountBindInfo> thirdparty;// 第三方信息，若没绑定，则为空
		public boolean password_set;// 是否设置过密码
		public boolean number_editable;// 手机号是否可修改
	}

	public static class BeanItemAccountBindInfo {
		public String source_id; // 第三方id
		public String type;// 类型('weixin'代表weixin，'sina'代表新浪微博
		public String real_name;// 第三方昵称
	}
}
