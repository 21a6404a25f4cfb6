/*
 * Serializable recommended paster group with only the group's id, name and thumbnail, plus the
 * pasters shown for it as data-side Bean_Data_Paster objects.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_Data_RecGroup implements Serializable{
	private static final long serialVersionUID = 9004975657786071029L;
	/** 贴纸组ID */
	public String groupid;
	/** 贴纸组名称 */
	public String group_name;
	/** 贴纸组缩略图 */
	public String group_thumb_url;
	
	/** 页面用到的贴纸集合，推荐贴纸组使用 */
	public List<Bean_Data_Paster> pasters;
}
