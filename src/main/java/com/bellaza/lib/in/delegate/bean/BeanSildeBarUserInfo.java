/*
 * Plain data holder for slide-bar user info, built around one data object that groups link
 * strings, a cover string, a timeline list, the current user and a visitor entry. It has no logic,
 * and every field is public and mutable, so readers must allow for values that were never set.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @Description: 侧滑栏基本信息
 */
public class BeanSildeBarUserInfo extends BaseBean{

	/**
	 * Null until something assigns it, so callers should check it before reading nested fields.
	 */
	public UserInfo data;
	
	public static class UserInfo{
		public String my_coin_url;//in币
		public String my_level_url;//等级
		public String sign_in;//签到
		public String home_cover;
		
		public List<Timeline> timeline;
		public User user;
		public Visitor visitor;
	}
	
	public static class Timeline{
		public String protocol;
		public String id;
		public String type;
		public String url;
	}
	
	public static class User{
		public String id;
		public String name;
		public String avatar;
		public String gold;
		public String level;
		public String fans;
		public String watch;
		public String number;
		public boolean is_talent; //达人
		public boolean in_verified; //实名认证
	}
	
	public static class Visitor{
		public String user_avatar;
        public String protocol;
        public String num;
        public String user_id;
	}
}
