/*
 * Wrapper pairing BaseBean fields with a BeanDataPasterCateMore payload, a named list of category
 * data.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBasePasterCateMore extends BaseBean implements Serializable {
    public BeanDataPasterCateMore data;
}
