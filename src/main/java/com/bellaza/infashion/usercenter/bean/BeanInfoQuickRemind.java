/*
 * Response wrapping a BeanDataQuickRemind in its data field.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoQuickRemind extends BaseBean{

    public BeanDataQuickRemind data;

}
