/*
 * Holds two increment counts as Strings that start empty, not null, until assigned.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataNewFriendsNotice {

    public String weibo_inc_count = "";
    public String concat_inc_count = "";

}
