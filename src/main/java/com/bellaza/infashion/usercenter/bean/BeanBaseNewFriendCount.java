/*
 * Response whose data field holds the weibo and contact new friend counts.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNewFriendCount extends BaseBean {

    public BeanDataNewFriendCount data;

}
