/*
 * Response listing contact entries, each a BeanDataItemContact with id, names, mobile and follow
 * flags.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseOutContactFriend extends BaseBean{

    public List<BeanDataItemContact> data;
}
