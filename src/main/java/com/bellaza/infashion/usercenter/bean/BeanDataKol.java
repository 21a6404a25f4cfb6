package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

/**
 * 大v说明等相关数据
 *
 */
public class BeanDataKol implements Serializable{

	/**
	 * Parse before comparing; as text, "10" sorts before "3".
	 */
	public String kol_level;//大v 等级
	
	public boolean kol_show_tips;//大v 在此标签下，是否需要显示提示
	
	public String kol_text;//大v 在此标签下的显示文本
}
