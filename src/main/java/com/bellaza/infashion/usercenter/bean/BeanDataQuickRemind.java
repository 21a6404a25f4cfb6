/*
 * Holds a page of quick messages with two count strings and a next-page flag that defaults to
 * false.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataQuickRemind {
    public String other_count;//个
    public String friend_count;//个
    public boolean next_page_no_data;
    public List<BeanQuickMessage> list;
}
