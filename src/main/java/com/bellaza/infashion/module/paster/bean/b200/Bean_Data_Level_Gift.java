/*
 * Level gift payload: the offered stickers, current and next level, a background image and a type,
 * with the levels kept as strings.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.List;

public class Bean_Data_Level_Gift {

	/**贴纸列表*/
	public List<Bean_Data_Paster> pasters;
	/**当前等级*/
	public String  level;
	/**下一个等级*/
	public String  next_level;
	/**背景图*/
	public String  next_level_background_url;
	/**礼包类型*/
	public String  type;

}
