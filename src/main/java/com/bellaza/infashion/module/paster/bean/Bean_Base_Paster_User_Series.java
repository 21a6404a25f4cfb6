/*
 * Response wrapper whose payload is one user record plus a list of paster series.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_Paster_User_Series extends BaseBean {

    public Bean_Data_Paster_Series_User_Data data;

}
