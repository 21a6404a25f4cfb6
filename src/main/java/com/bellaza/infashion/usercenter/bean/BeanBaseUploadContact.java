/*
 * Response whose data field holds the contact upload waiting time string.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseUploadContact extends BaseBean {

    public BeanDataUploadContact data;

}
