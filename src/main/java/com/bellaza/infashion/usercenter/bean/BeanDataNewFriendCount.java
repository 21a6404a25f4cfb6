/*
 * Holds the weibo and contact new friend counts, both kept as Strings.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataNewFriendCount {

    public String weibo_count;

    public String contact_count;

}
