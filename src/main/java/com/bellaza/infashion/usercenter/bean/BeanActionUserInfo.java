package com.bellaza.infashion.usercenter.bean;

/**
 * Shared by action_user_info and action_user_info_multi in BeanDataMessage; level and gender stay
 * strings.
 */
public class BeanActionUserInfo{
	
	public boolean in_verified;		// 认证状态
	
	public String real_name;		// 认证信息
	
	public String id;

	public String level; // 等级

	public String avatar; // 头像图标

	public String name; // 名称

	public String source; // 分享类型 sina
	public String source_id;

	public String number; // 是否需要绑定手机号，number 为空表示微信/新浪已经绑定了号码

	public String gender; // 性别
	
	public String avatar_large;//大头像，用来放大
	
	public String server;
	
	public boolean is_focused; // 是否关注
}
