/*
 * Mutable holder for one filter entry in a list, with display fields, new-badge and selection
 * flags, and a filterState. filterState takes one of the four FILTER_STATE constants and defaults
 * to 0, which is FILTER_STATE_UNPREPARE.
 */
package com.bellaza.lib.in.delegate.filter.bean;

import android.graphics.Bitmap;

public class FilterInfo {
	public static final int FILTER_STATE_UNPREPARE = 0;
	public static final int FILTER_STATE_INPREPARING = 1;
	public static final int FILTER_STATE_PREPAER_FAIL = 2;
	public static final int FILTER_STATE_PREPARE_SUCC = 3;

	public String name;
	public String key;
	public boolean isNew; // 标识是否要显示new标签
	public boolean selected; // 标识是否已经选中
	public int icon;
	public Bitmap bmpIcon;
	public int filterState; // 状态信息
	public String iconUrl;
	public int shaderType;
	public int filterIndex;
	public float ratio;
}
