/*
 * One user id and alias pair, the element type of the friend and interest lists.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemRemarkUserInfo {

    public String user_id;
    public String alias;

}
