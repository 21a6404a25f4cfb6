/*
 * Payload of the detail response. GetPasterDetailTool reads only the first entry of detail and
 * treats a null or empty list as failure.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_Data_Paster_Detail extends BaseBean implements Serializable{
	private static final long serialVersionUID = 9004975657786071029L;
	public List<Bean_Data_Paster> detail;
}
