/*
 * Top of the category tree: BaseBean fields plus one BeanDataPasterCategory, whose nested lists
 * reach Bean_Data_Paster items.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBasePasterCategory extends BaseBean implements Serializable {
    public BeanDataPasterCategory data;

}
