/*
 * Serializable response wrapper whose payload is a list of paster series.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Series_Page2 extends BaseBean implements Serializable {

    public Bean_Data_Paster_Series_Page2 data;

}
