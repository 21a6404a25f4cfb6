/*
 * Response wrapper whose data field holds one BeanDataRec recommendation page.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseRec extends BaseBean implements Serializable {
    public BeanDataRec data;
}
