/*
 * Response wrapper carrying the paster search result payload.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_Paster_Search_Result extends BaseBean {

    public Bean_Data_Paster_Search_Result data;

}
