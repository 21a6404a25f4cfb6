/*
 * A plain data record for one popup menu row, read by MenuPopupAdapter when binding.
 */
package com.bellaza.infashion.lib.widget.popupwindow;

public class MenuPopupBean {
	public String menuName = "";
	public int imageUrl;
	public boolean isShowDot = false;//是否显示小红点
	public boolean isVisible = true;
	public int count;
	public int index;
}
