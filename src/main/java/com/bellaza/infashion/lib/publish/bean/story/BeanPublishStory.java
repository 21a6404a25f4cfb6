/*
 * Holds the request payload for publishing a story: one story header, a list of groups that each
 * carry their own photos, and a list of action strings. The classes have only public fields and no
 * logic. Every value, including orders and sizes, travels as text, and the shape is whatever the
 * caller fills in. A photo can carry word-art items, stickers and a frame alongside its image key,
 * hash and EXIF data.
 */
package com.bellaza.infashion.lib.publish.bean.story;

import com.bellaza.infashion.lib.bean.story.BeanExif;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;

import java.util.List;

/**
 * @Description:故事发表bean
 */

public class BeanPublishStory {

    public BeanStory story;
    /**
     * Each group carries its own photo list, and the position of each group and photo is also sent
     * as a string in its order field.
     */
    public List<BeanGroup> groups;
    public List<String> actions;

    public static class BeanStory {
        public String id;//故事id
        public String name;//故事名
        public String desc;//故事描述
        public String time;//故事时间
        public String location;//故事地点
        public String cate;//故事分类id
        public String privacy;//故事可见权限
        public String privacy_info;
        public List<BeanTag> attached_tag;//故事topic List
        public String theme_id;//故事头图ID
        public BeanBanner banner;//故事封面图
    }

    public static class BeanGroup {
        public String id;//故事组ID
        public String title;//组题目
        public String time;//组时间戳
        public String location;//组地点
        public String style_id;//组排版id
        public String desc;//组描述
        public String order;//组顺序
        /**
         * Groups and photos each carry a boolean delete flag, so an entry can be marked as removed
         * while staying in the list.
         */
        public boolean is_delete;//是否已删除
        public List<BeanPhoto> photos;
    }

    public static class BeanPhoto {
        public String id;//故事图片ID
        public String key;//故事图片key
        public String hash;//故事图片hash
        public String color;//故事图片color
        public String order;//故事图片顺序
        public String channel;//滤镜通道
        public String rec_type;//套拍id数据
        public String tag_id;//插画id
        public BeanExif exif;
        public String cate;//图片类别
        public boolean is_delete;
        public List<BeanWordArt> wordart;
        public List<BeanPublishSticker> paster;
        public BeanPhotoFrame photoframe;
        public String width;
        public String height;
    }

    public static class BeanTag {
        public String tag_id;
        public String type;
        public String tag_name;
    }

    public static class BeanBanner {
        public String key;
        public String hash;
        public String color;
        public String channel;
        public String height;
        public String width;
        public BeanExif exif;
    }


    public static class BeanWordArt {
        public String x;
        public String y;
        public String w;
        public String h;
        public String r;
        public String s;
        public String sort;
        public String color;
        public String f;
        public String url;
        public String wordart_id;
        /**
         * Typed as Object, so the text can hold any value shape, unlike the string fields around
         * it.
         */
        public Object text;
    }

    public static class BeanPhotoFrame {
        public String lx;
        public String ly;
        public String rx;
        public String ry;
    }

}
