/*
 * Groups share texts by scene: photo, story, qrcode, realtime, invite, recommend, taglist and sms.
 * Each scene maps channels (qq, weixin, weibo, and for some qzone or moments) to a BeanShareItem
 * with title, desc, img and url. photo and qrcode add a mine/other split through
 * BeanSharePhotoItem.
 */
package com.bellaza.infashion.lib.bean.login;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanAppSnsTxt {

	public BeanSharePhoto photo;

	public BeanShareStory story;

	public BeanSharePhotoItem qrcode;

	public BeanShareRealTime realtime;

	public BeanShareInvite invite;

	public BeanShareRecommend recommend;

	public BeanShareTag taglist;

	public BeanSmsText sms;

	public static class BeanSharePhoto {
		public BeanSharePhotoItem qq;
		public BeanSharePhotoItem weixin;
		public BeanSharePhotoItem weibo;
	}

	public static class BeanSharePhotoItem {
		public BeanShareItem mine;
		public BeanShareItem other;
	}

	/** 分享用.分享到微信、QQ、微博 */
	public static class BeanShareItem {
		/** 分享摘要 */
		public String desc;
		/** 分享的图片Url */
		public String img;
		/** 分享的Url地扯 */
		public String url;
		/** 标题 */
		public String title;
	}

	/**
	 * Besides per-channel items, carries a tips flag, a print flag with its URL, and a copy link.
	 */
	public static class BeanShareStory {
		public boolean show_tips;
        public boolean show_print;
        public String print_url;
		/** 复制链接 */
		public String copy_url;
		public BeanShareItem qq;
		public BeanShareItem weixin;
		public BeanShareItem weibo;
	}

	/**
	 * Also the type of BeanAppSetting.shareRealTime.
	 */
	public static class BeanShareRealTime {
		public BeanShareItem weixin;
		public BeanShareItem qzone;
		public BeanShareItem weibo;
	}

	public static class BeanShareInvite {
		public BeanShareItem qq;
		public BeanShareItem weixin;
		public BeanShareItem weibo;
	}

	public static class BeanShareRecommend {
		public BeanShareItem qq;
		public BeanShareItem weixin;
		public BeanShareItem weibo;
		public BeanShareItem moments;
	}

	public static class BeanShareTag {
		public BeanShareItem qq;
		public BeanShareItem weixin;
		public BeanShareItem weibo;
		public BeanShareItem moments;
	}

	/**
	 * Wraps the realtime channel set as its own BaseBean response.
	 */
	public static class BeanShareRealTimeBase extends BaseBean {
		public BeanShareRealTime data;
	}
}
