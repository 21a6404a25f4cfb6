/*
 * Holds a group entry's type, title and a flag that defaults to false.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataMyTopicGroupItem {
    public String type;
    public String title;
    public boolean ifshowread;
}
