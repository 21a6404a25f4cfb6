package com.bellaza.infashion.module.paster.bean.b200;

import java.io.Serializable;
import java.util.List;

/**
 * 包含item标签的实体类
 */
@SuppressWarnings("serial")
public class Bean_Data_Recommend_Grid_Group implements Serializable{
	
	/**
	 * 标题-集合
	 */
	public String name;
	/**
	 * 图标
	 */
	public String icon;
	/**
	 * 跳转(可空)
	 */
	public String url;
	/** item标签存储的数据 */
	public List<Bean_Data_Paster_Group> items;
}
