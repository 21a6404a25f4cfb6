/*
 * Describes one paster group as received from the server: names, sample and thumbnail urls, ids,
 * its member pasters, and new and deleted flags. Bean_Data_Recommend_Grid_Group lists these as its
 * items.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Group implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	public String pid;
	public String name;
	public String group_name;
	public String group_sample_url;
	public String group_thumb_url;
	public String url;
	public String pcid;
	public String groupid;
	public List<Bean_Data_Paster> pasters;
	public boolean is_new;
	public boolean is_delete;

}
