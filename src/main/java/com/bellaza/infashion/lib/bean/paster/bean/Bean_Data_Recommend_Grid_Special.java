/*
 * Recommendation grid entry like Bean_Data_Recommend_Grid_Group, except that it lists single
 * pasters rather than paster groups.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Recommend_Grid_Special implements Serializable {
	public String name;
	public String icon;
	public String url;
	public List<Bean_Data_Paster> paster;
}
