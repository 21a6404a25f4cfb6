/*
 * Paster data bean that extends BeanAbsPaster with image URLs, grouping, ownership and flag
 * fields, plus the nested Location and FaceParam holders; instances compare by id.
 */
package com.bellaza.infashion.publish.component.publish.bean;

import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;

import java.util.HashMap;

public class BeanFacePaster extends BeanAbsPaster {

    public Location location;
    public String series_name;
    public String sort;
    public String number;
    public HashMap<String, String> face_param;
    public String thumb_url;//图片，用于侧边栏展示
    public String sample_url;//样例图片
    public String url; //素材图片，用于贴纸展示
    public boolean is_new;
    public String id;
    public String keyword;
    public String name;//贴纸名称
    public String parent_id;// paster id
    public boolean is_favorite;
    public String level_id;
    public String cate_id;//贴纸类型
    public String from;
    public String user_id;
    public String author;

    public static class Location {
        public String regionName;
        public boolean isFlagged;
        public String sourceName;
        public String rect;
    }

    public static class FaceParam {
        public String ExtraAngle;
        public String Picture;
        public String Position;
        public String Angle;
        public String Point;
        public String Length;
        public String Scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // BeanFacePaster.
        if (o == null || getClass() != o.getClass())
            return false;

        // Equality rests only on id: two pasters with id "a" are equal whatever their other fields
        // hold. A paster whose id is null equals only itself, through the reference check above,
        // so two separate null-id pasters differ.
        return id != null && id.equals(((BeanFacePaster) o).id);
    }

}
