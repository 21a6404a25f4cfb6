/*
 * Response whose data is one BeanDataWatch, null until set.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanInfoWatch extends BaseBean {
    public BeanDataWatch data;
}
