/*
 * Holds two lists of user id and alias pairs, friend and interest.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataRemarkUserInfo {

    public List<BeanItemRemarkUserInfo> friend;

    public List<BeanItemRemarkUserInfo> interest;

}
