/*
 * Serializable sticker category whose numeric and state values arrive as strings, with banner
 * entries and a list of category entries.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 表情分类
 */
public class Bean_Data_Paster_Category implements Serializable {
    public String id;
    public String name;
    public String pid;
    public String sort;
    public String state;
    public String next;
    public String paster_count;
    public List<Bean_Data_Paster_Banner> banner;
    public List<Bean_Data_Paster_Category_Data> data;

}
