/*
 * Response whose data field holds the two new friend increment counts.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseNewFriendsNotice extends BaseBean{

    public BeanDataNewFriendsNotice data;

}
