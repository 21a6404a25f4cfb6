/*
 * Recommended paster group from the server: a name, a thumbnail url, the group id and its pasters
 * as Bean_Data_Paster objects.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_RecGroup implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	public String group_name;
	public String group_thumb_url;
	public String groupid;
	public List<Bean_Data_Paster> pasters;
}
