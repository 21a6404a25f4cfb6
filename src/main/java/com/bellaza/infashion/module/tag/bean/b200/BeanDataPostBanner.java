/*
 * Banner item placed among posts, with a title, background image and its size, a link url, and the
 * place and form of insertion.
 */
package com.bellaza.infashion.module.tag.bean.b200;

public class BeanDataPostBanner extends BeanAbsPost {
    public String id;
    public String title;
    public String background_url;
    public String bg_width;
    public String bg_height;
    public String url;
    public String position; // 插入位置
    public String form; // web 、 tag
}
