/*
 * Serializable response wrapping notice values in data; BeanDataMsgNotice also implements
 * Serializable.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseMsgNotice extends BaseBean implements Serializable {

    public BeanDataMsgNotice data;

}
