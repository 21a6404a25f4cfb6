/*
 * Serializable paster group as received in data: the group's id, name and images, its category and
 * parent ids, its pasters, and is_delete and is_new flags. The url field is a link that is kept
 * separate from group_sample_url.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_Data_Paster_Group implements Serializable{
	private static final long serialVersionUID = 9004975657786071029L;
	/** 贴纸包名 */
	public String name;
	/** 分类id字段 */
	public String pcid;
	
	/** 贴纸组ID */
	public String groupid;
	/** 贴纸组名称 */
	public String group_name;
	/** 贴纸组缩略图 */
	public String group_thumb_url;
	/** 贴纸组url */
	public String group_sample_url;
	
	public boolean is_delete;

	public List<Bean_Data_Paster> pasters;
	/**是否为new贴纸组*/
	public boolean is_new;
	/**贴纸组id*/
	public String pid;
	public String url;		// 作为链接使用
}
