/*
 * Holds one friend entry with name, alias, number and relation flags. Both booleans default to
 * false.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanItemMainFriends {
    public String title;
    public String name;
    public String alias;
    public String avatar;
    public String in_number;
    public String id;
    public boolean is_eachother;
    public boolean is_watch;
}
