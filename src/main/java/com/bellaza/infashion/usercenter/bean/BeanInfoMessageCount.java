/*
 * Response wrapping a BeanDataMessageCount in its data field.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoMessageCount extends BaseBean {

    public BeanDataMessageCount data;

}
