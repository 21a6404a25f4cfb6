/*
 * Local counterpart of a paster group, with the same group name, urls and id, but with
 * Bean_Local_Paster members. Bean_Local_Recommend_Grid_Group lists these as its items.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Local_Paster_Group implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	public String group_name;
	public String group_sample_url;
	public String group_thumb_url;
	public String groupid;
	public List<Bean_Local_Paster> pasters;
}
