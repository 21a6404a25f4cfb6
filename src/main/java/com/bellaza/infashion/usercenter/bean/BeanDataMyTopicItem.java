/*
 * Holds one topic entry. Its counts are kept as strings, so they need parsing before numeric use.
 */
package com.bellaza.infashion.usercenter.bean;

/**
 * @desc 我的主题
 */
public class BeanDataMyTopicItem {
    public String id;
    public String name;
    public String title;
    public String cover_url;
    public String view_count;
    public String photo_count;
    public boolean is_new;
    /**
     * Starts true, so a new item shows its title unless a caller clears the flag.
     */
    public boolean showtitle = true;
}
