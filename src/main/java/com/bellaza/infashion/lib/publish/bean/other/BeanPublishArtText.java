package com.bellaza.infashion.lib.publish.bean.other;

import java.io.Serializable;

public class BeanPublishArtText implements Serializable{

	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	
	public String x;//艺术字框的左上角的x坐标
	public String y;//艺术字框的左上角的y坐标
	public String w;//艺术字框的宽度
	public String h;//艺术字框的高度
	public String r;//艺术字框的旋转角度,单位：弧度
	public String s;//艺术字框的缩放系数
	public String f;//艺术字框的翻转：F(不翻转) T(横向翻转) FF(纵向翻转) FT(横向和纵向都翻转)
	public String fromWhere = "0";// 0自己拉取 1美绘在线 2我的文字，3艺术字样本
	public String text;

	// 排版页传给发布页用的
	public String url;
	public String origin;//1代表网络下载,2代表安装包自带
	public String sort;
	public String color;
	public String filePath;

	// 美绘在线传给排版页用的
	public static final class BeanPublishArtTextElement implements Serializable {
		/**
		 * The nested element is Serializable too, so it can travel inside serialized data.
		 */
		public String element_id;
		public String str;
		public String str_url;
	}
}
