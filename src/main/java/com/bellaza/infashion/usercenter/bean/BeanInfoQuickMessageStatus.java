/*
 * Extends BaseBean with a single BeanDataQuickMessageStatus payload, which stays null until set.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoQuickMessageStatus extends BaseBean {
    public BeanDataQuickMessageStatus data;
}
