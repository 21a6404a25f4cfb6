/*
 * Response bean whose data groups a protocol string and an in66 flag with a list of banners, a
 * BeanLive entry with users, a search block, a clock block and a hot_play slogan. Banners and
 * search each carry the same four show/click url lists found in AdInfo.
 */
package com.bellaza.infashion.lib.bean.square;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.delegate.bean.BeanUser;

import java.util.List;

public class BeanNowLive extends BaseBean {
	public static class BeanBanner{
		public List<String> inshowurl;
		public List<String> inclickurl;
		public List<String> tpshowurl;	//	第三方展现监控地址
		public List<String> tpclickurl;

		public String id;
		public String img;
		public String protocol;
		public boolean refresh_resource;
		public boolean auto_refresh;//是否自动刷新 true 是 false 否
	}

	/**
	 * persistence and todayInCoin are ints, unlike most fields in these beans, so they default to
	 * 0, and the booleans to false, until set.
	 */
	public static class BeanClock{
		public boolean is_gray;	//	是否配色
		public int persistence;
		public int todayInCoin;	//	今日可获得盐币
		public boolean today;	//	今日是否签到
		public String url;

	}
	public static class BeanSearch{
		public String keyword;
		public String slogan;
		public List<String> inshowurl;
		public List<String> inclickurl;
		public List<String> tpshowurl;	//	第三方展现监控地址
		public List<String> tpclickurl;

	}
	public static class BeanSlogan{
		public String id;
		public String slogan;	//	文字
	}

	public static class BeanLive{
		public String href;	//	连接
		public String text;	//	文字
		public List<BeanUser> user;
	}
	public static class BeanData{
		public boolean in66;
		public String protocol;	//	本页协议地址
		public List<BeanBanner> banners; //	轮播
		public BeanLive ing;
		public BeanSearch search;
		public BeanClock clock;
		public BeanSlogan hot_play;
	}
	public BeanData data;
}
