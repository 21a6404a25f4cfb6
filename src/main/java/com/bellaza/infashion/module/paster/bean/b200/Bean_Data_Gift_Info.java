package com.bellaza.infashion.module.paster.bean.b200;

/**礼包信息*/
public class Bean_Data_Gift_Info {
	/**礼包背景*/
	public String pack_background;
	/**可领取级别*/
	public String pack_level;
}
