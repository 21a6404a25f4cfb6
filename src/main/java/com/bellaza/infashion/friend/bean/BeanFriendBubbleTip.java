/*
 * Carries a single count, kept as a String rather than a number.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * @ClassName: BeanFriendBubbleTip
 */
public class BeanFriendBubbleTip extends BaseBean {
    public String count;

}
