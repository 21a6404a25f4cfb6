/*
 * Wrapper pairing BaseBean fields with a BeanDataCartoonMore payload, whose paster list holds the
 * items.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseCartoonMore extends BaseBean implements Serializable {
    public BeanDataCartoonMore data;
}
