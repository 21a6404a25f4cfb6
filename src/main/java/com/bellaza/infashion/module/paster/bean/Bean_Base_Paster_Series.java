/*
 * Response wrapper carrying album information in data.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 专辑信息
 */
public class Bean_Base_Paster_Series extends BaseBean {

	public Bean_Data_Paster_Series_Data data;

}
