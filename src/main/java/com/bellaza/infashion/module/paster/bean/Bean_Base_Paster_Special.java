/*
 * Serializable response wrapper carrying the Bean_Data_Paster_Special payload on top of BaseBean.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Special extends BaseBean implements Serializable {

    public Bean_Data_Paster_Special data;
}
