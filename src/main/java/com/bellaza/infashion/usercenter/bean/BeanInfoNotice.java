/*
 * Extends BaseBean with a single BeanDataNotice payload, which stays null until set.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoNotice extends BaseBean {
    public BeanDataNotice data;
}
