/*
 * One page of recommended friends, with cursor, msg and title strings.
 */
package com.bellaza.infashion.login.bean;

import java.util.ArrayList;

public class BeanRecFriendData {
    public String cursor;
    public ArrayList<BeanRecFriendInfo> list;
    public String msg;
    public String title;
}
