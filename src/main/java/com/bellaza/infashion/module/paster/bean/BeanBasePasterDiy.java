/*
 * Response wrapper adding a DIY paster payload to the BaseBean fields.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBasePasterDiy extends BaseBean {

    public BeanDataPasterDiy data;

}
