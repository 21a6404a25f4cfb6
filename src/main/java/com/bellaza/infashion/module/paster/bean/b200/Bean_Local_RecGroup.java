/*
 * Local recommended group that adds two download-tracking fields to the group data and its
 * pasters; unlike Bean_Local_Paster_Group, it is not Serializable.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

import java.util.List;

public class Bean_Local_RecGroup {
	/** 贴纸组ID */
	public String groupid;
	/** 贴纸组名称 */
	public String group_name;
	/** 贴纸组缩略图 */
	public String group_thumb_url;
	/** 贴纸组url */
	public String group_sample_url;
	
	/** 下载百分比 */
	public int download_percent;
	/** 是否下载完成 */
	public boolean is_ready;
	
	/** 页面用到的贴纸集合，推荐贴纸组使用 */
    public List<Bean_Local_Paster> pasters;
    
}
