/*
 * Holds an offset and scale as strings. equals compares all three with TextUtils.equals, so two
 * nulls in the same field match.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import android.text.TextUtils;

import java.io.Serializable;

public class BeanPublishWhiteBorder implements Serializable
{
	public String left_top_x;// 缩放位置的x坐标
	public String left_top_y;// 缩放位置的y坐标
	public String scale;// 缩放因子
	
	@Override
	public boolean equals(Object o) 
	{
		// A null argument fails instanceof and returns false.
		if(o instanceof BeanPublishWhiteBorder)
		{
			BeanPublishWhiteBorder bean = (BeanPublishWhiteBorder)o;
			return TextUtils.equals(scale, bean.scale) && TextUtils.equals(left_top_x, bean.left_top_x) && TextUtils.equals(left_top_y, bean.left_top_y);
		}
		return false;
	}
}
