/*
 * Serializable response wrapper carrying the mall navigation payload alongside the BaseBean
 * fields.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Mall_Nav extends BaseBean implements Serializable {

    public Bean_Data_Paster_Mall_Nav data;

}
