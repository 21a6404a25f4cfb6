/*
 * Response wrapper for the detail request: GetPasterDetailTool parses into this type and reads
 * data.detail.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Detail extends BaseBean implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	public Bean_Data_Paster_Detail data;
}
