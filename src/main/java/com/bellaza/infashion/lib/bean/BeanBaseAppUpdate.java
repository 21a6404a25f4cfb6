/*
 * Response model that wraps one BeanDataAppUpdate as its data payload.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseAppUpdate extends BaseBean {
    public BeanDataAppUpdate data;
}
