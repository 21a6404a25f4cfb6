/*
 * Serializable paster record whose identity is its id alone. Both equals and hashCode look only at
 * id, so sets and maps treat two records with the same id as one entry, whatever their other
 * fields hold.
 */
package com.bellaza.infashion.module.paster.bean;

import java.io.Serializable;

public class Bean_Data_Paster implements Serializable {
    public String id;
    public String thumb_url;
    public String name;
    public String number;
    public String url;
    public String parent_id;
    public String author;
    public String series_name;
    public String sort; // 分类(彩色)：color ; 分类(黑白)：gray
    public String cate_id;
    public String rec_type;
    public boolean is_new; // 是否是新品
    public String sample_url; // 效果图
    public boolean is_favorite; // 是否收藏

    // 记录来源页面
    public String from;

    public String extra;

    // 作者个人主页使用
    public String user_id;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Bean_Data_Paster))
            return false;
        Bean_Data_Paster e = (Bean_Data_Paster) o;
        // Example: two records with id "12" but different names or from values compare equal.
        return (this.id.equals(e.id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

}
