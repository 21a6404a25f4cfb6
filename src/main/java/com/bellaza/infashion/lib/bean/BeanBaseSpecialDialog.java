/*
 * Response model that wraps one BeanDataSpecialDialog as its data payload.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseSpecialDialog extends BaseBean {
    public BeanDataSpecialDialog data;
}
