package com.bellaza.infashion.lib.publish.bean.other;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * 从编辑页传给排版页的贴纸信息
 */
public class BeanPublishSticker implements Serializable
{
	/**
	 * Fixed version id keeps previously serialized stickers readable.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	
	public Rect rect;
	
	public String x;//贴纸框的左上角的x坐标
	public String y;//贴纸框的左上角的y坐标
	public String w;//贴纸框的宽度
	public String h;//贴纸框的高度
	public String r;//贴纸框的旋转角度,单位：弧度
	public String s;//贴纸框的缩放系数
	public String f;//贴纸框的翻转：F(不翻转) T(横向翻转) FF(纵向翻转) FT(横向和纵向都翻转)
	/**
	 * Defaults to "0" when nothing assigns it, the same default as art text.
	 */
	public String fromWhere = "0";
	public String from;// 排版页传给发布页用的
	public String url;
	public String sort;
}
