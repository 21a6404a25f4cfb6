/*
 * One recommended grid section: a title, an icon, a link and the pasters shown in it.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Recommend_Grid_Special implements Serializable{
	public String name;
	public String icon;
	public String url;
	
	public List<Bean_Data_Paster> paster;
}
