/*
 * Response wrapper whose data field holds one BeanDataPasterDiy payload.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBasePasterDiy extends BaseBean {
    public BeanDataPasterDiy data;
}
