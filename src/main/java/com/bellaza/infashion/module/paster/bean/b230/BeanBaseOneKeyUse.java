/*
 * Wrapper pairing BaseBean fields with a BeanDataOneKeyUse payload.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseOneKeyUse extends BaseBean implements Serializable {
    public BeanDataOneKeyUse data;
}
