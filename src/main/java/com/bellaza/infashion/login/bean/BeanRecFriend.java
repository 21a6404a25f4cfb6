/*
 * Response whose data is a BeanRecFriendData page, null when unset.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanRecFriend extends BaseBean {
    public BeanRecFriendData data;
}
