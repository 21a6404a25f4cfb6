/*
 * Serializable response wrapper whose payload is a category data bean from the shared library
 * package.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Category_Data;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Category_More extends BaseBean implements Serializable {

    public Bean_Data_Paster_Category_Data data;

}
