/*
 * Groups a list of topic items with a type and a cursor string. The list starts null until
 * assigned.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataMyTopicUserCenter {

    public String type;
    public String cursor;
    public List<BeanDataMyTopicItem> list;
}
