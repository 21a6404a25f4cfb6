/*
 * Payload nested as Bean_Base_Paster_Detail.data; detail holds the returned pasters, of which
 * GetPasterDetailTool uses only the first.
 */
package com.bellaza.infashion.lib.bean.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class Bean_Data_Paster_Detail extends BaseBean implements Serializable {
	private static final long serialVersionUID = 9004975657786071029L;
	public List<Bean_Data_Paster> detail;
}
