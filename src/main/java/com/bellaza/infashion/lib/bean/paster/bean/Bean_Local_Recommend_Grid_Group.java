/*
 * Local counterpart of Bean_Data_Recommend_Grid_Group, whose items are Bean_Local_Paster_Group
 * entries.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Local_Recommend_Grid_Group implements Serializable {
	public String name;
	public String icon;
	public String url;
	public List<Bean_Local_Paster_Group> items;
}
