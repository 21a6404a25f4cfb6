/*
 * Serializable response wrapper whose data holds a BeanDataOneKeyUse payload.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseOneKeyUse extends BaseBean implements Serializable {
    public BeanDataOneKeyUse data;
}
