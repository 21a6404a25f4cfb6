/*
 * Holds one makeup choice: title, url, mask and sticker indexes defaulting to -1, and cartoon and
 * black flags. The nested BeanConfig carries type constants and default parameter values. Equality
 * compares only the two indexes and the two flags.
 */
package com.bellaza.infashion.lib.publish.bean.other;

public class BeanPublishMakeup
{
	public String title;
	public String url;
	public int maskIndex = -1;
	public int stickeIndex = -1;
	public boolean isCartoon = false;
	public boolean isBlack = false;

	public static class BeanConfig
	{
		public static final int TYPE_STICKER = 1;
		public static final int TYPE_CARTOON = 2;
		public static final int TYPE_FACEWRAP = 3;
		public static final int TYPE_BLACKWHITE = 4;

		public int type = -1;
		public int maskIndex;
		public int radio = 100;  // 美妆程度
		public int radius = 2;  // 卡通度，默认为2
		public int mode = 1;  // 面部变型方法
		public int gridSize = 25;  // 面部变型瘦脸程度
	}

	/**
	 * title and url take no part in the comparison, so two choices with different titles but the
	 * same indexes and flags are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		if(o == this) {
			return true;
		}

		BeanPublishMakeup temp = (BeanPublishMakeup)o;
		return !(!(temp.maskIndex == maskIndex && temp.stickeIndex == stickeIndex && temp.isBlack == isBlack && temp.isCartoon == isCartoon));
	}
}
