/*
 * Local recommended group with Bean_Local_Paster members plus a download percentage and a ready
 * flag; unlike most group classes here, it is not Serializable.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

import java.util.List;

public class Bean_Local_RecGroup {
	public String group_name;
	public String group_thumb_url;
	public String group_sample_url;
	public String groupid;
	public List<Bean_Local_Paster> pasters;
	public int download_percent;
	public boolean is_ready;
}
