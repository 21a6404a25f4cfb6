/*
 * Plain holder of one sticker play item: photo urls in several sizes, owner, counts and share
 * text, with counts and sizes kept as strings.
 */
package com.bellaza.infashion.module.simpleplay.bean;

public class BeanDataStickerPlay {
    public String url;
    public String pid;
    public String pcid;
    public String img_width;
    public String img_height;
    public String uid;
    public String uavatar;
    public String comment_count;
    public String uname;
    public String number;
    public String type;
    public boolean is_zan;
    public String zan_count;
    public boolean is_collect;
    public String collect_count;
    /**
     * is_delete is a string, unlike the boolean is_zan and is_collect.
     */
    public String is_delete;
    public String share_text;
    public String share_title;
    public String share_link;
    public String url_middle;
    public String url_origin;
}
