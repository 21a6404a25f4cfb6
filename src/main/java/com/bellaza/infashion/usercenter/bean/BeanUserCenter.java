/*
 * Extends BaseBean with a single BeanDataUserCenter2 profile payload, which stays null until set.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanUserCenter extends BaseBean {
    public BeanDataUserCenter2 data;
}
