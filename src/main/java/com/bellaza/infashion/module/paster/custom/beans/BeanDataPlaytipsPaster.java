/*
 * Paster record extending BeanAbsPaster with string metadata, a placement location and a search
 * keyword. Its identity in equals and hashCode depends on id alone, so hash-based collections
 * treat two records with the same id as one entry.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;

/**
 * @Description 启动语贴纸
 */
public class BeanDataPlaytipsPaster extends BeanAbsPaster{
    public String id;
    public String url;
    public String from;
    public String name;//贴纸名称
    public String author;//作者
    public String thumb_url;//缩率图url
    public String sort;
    public String number;
    public String cate_id;
    public String parent_id;
    public boolean is_new;//是否新帖子
    public String series_name;
    public String user_id;
    public boolean is_favorite;
    public String sample_url;
    public String level_id;
    public String keyword;//启动语贴纸搜索使用的关键字
    public BeanDataPlaytipsPasterLocation location;


    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof BeanDataPlaytipsPaster)) {
            return false;
        }
        BeanDataPlaytipsPaster other = (BeanDataPlaytipsPaster) o;
        // Instances are equal when their ids match, whatever the other fields hold. A null id on
        // this object throws NullPointerException, while a null id on the other object gives
        // false.
        return id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Equal objects always share the same id, so their hash codes match
        // as equals requires.
        return id != null ? id.hashCode() : 0;
    }
}
