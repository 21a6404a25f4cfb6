/*
 * Response wrapper for the paster detail request. It extends BaseBean, which carries the succ
 * flag, and GetPasterDetailTool unwraps its data payload.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Bean_Base_Paster_Detail extends BaseBean implements Serializable{
	private static final long serialVersionUID = 9004975657786071029L;
	public Bean_Data_Paster_Detail data;
}
