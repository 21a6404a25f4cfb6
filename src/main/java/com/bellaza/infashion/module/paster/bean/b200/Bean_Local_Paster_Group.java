/*
 * Local counterpart of Bean_Data_Paster_Group. It keeps only the group id, name, thumbnail and
 * sample URLs and a list of Bean_Local_Paster, and drops the category ids, flags and link fields.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_Local_Paster_Group implements Serializable{
	private static final long serialVersionUID = 9004975657786071029L;
	
	/** 贴纸组ID */
	public String groupid;
	/** 贴纸组名称 */
	public String group_name;
	/** 贴纸组缩略图 */
	public String group_thumb_url;
	/** 贴纸组url */
	public String group_sample_url;
	
	/** 该贴纸组内贴纸 */
	public List<Bean_Local_Paster> pasters;

}
