/*
 * Response wrapper whose data field holds one BeanDataRecV230 recommendation page.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseRecV230 extends BaseBean implements Serializable {
    public BeanDataRecV230 data;
}
