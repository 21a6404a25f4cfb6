/*
 * Top section of the square: banners, print, dream and live blocks, labels, categories and hot
 * tags, plus a preload flag.
 */
package com.bellaza.infashion.module.square.bean.b210;

import com.bellaza.infashion.module.square.bean.BeanDataSquareBanner;
import com.bellaza.infashion.module.square.bean.BeanEssenceHotType;

import java.io.Serializable;
import java.util.List;

public class BeanDataSquareTop implements Serializable {

	private static final long serialVersionUID = 9004975657786071029L;
	public List<BeanDataSquareBanner> banners;
	public BeanPrint print;	
	public BeanDream dream;	
	public BeanLive live;
	public List<BeanDataLable> labels;
	public List<BeanEssenceHotType> cate;
	public List<BeanDataHotTag> tags;
	public boolean is_preload;// 是否需要下载素材 1:是, 0:否
	
	/**
	 * Live block with a title, a link and a list of anchor strings.
	 */
	public static class BeanLive implements Serializable {
		public String title;// "直播",
		public String url;// "app://open/InLiveListActivity/index",
		public List<String> live_anchors;
	}
	
	/**
	 * The dream and print blocks carry the same four fields: two slogans, a link and an icon.
	 */
	public static class BeanDream implements Serializable {
		public String top_slogan;
		public String bottom_slogan;
		public String url;
		public String icon;
	}
	
	public static class BeanPrint implements Serializable {
		public String top_slogan;//"top_slogan": "有话就印",
		public String bottom_slogan;//"bottom_slogan": "让秀场变大",
		public String url;//"url": "app://open/PrintActivity",
		public String icon;//"icon": "url.png"
	}
}
