/*
 * Serializable holder of one contact's profile strings and four relation flags. The flags default
 * to false and the strings to null.
 */
package com.bellaza.infashion.usercenter.bean;

import java.io.Serializable;

public class BeanDataRemark implements Serializable {
    /**
     * This fixed serialVersionUID lets stored or sent forms keep loading after compatible field
     * changes. Changing the value breaks that.
     */
    private static final long serialVersionUID = 21321232131L;

    public String number;
    public String name;
    public String gender;
    public boolean is_watch;
    public boolean is_eachother;
    public boolean is_fans;
    public boolean is_black;
    public String alias; // 显示名称
    public String avatar;
    public String friend_type;
    public String address;
}
