/*
 * One recommendation grid entry with a name, icon and url, whose items are paster groups.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Recommend_Grid_Group implements Serializable {
	public String name;
	public String icon;
	public String url;
	public List<Bean_Data_Paster_Group> items;
}
