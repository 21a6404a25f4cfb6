/*
 * Response whose data field holds the friend and interest alias lists.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseRemarkUserInfo extends BaseBean {

    public BeanDataRemarkUserInfo data;

}
