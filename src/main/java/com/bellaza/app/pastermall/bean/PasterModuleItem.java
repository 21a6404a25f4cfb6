/*
 * Describes a paster module response as a tree: data holds the module's title, type and
 * backgrounds plus a list of atoms, each atom holds its own fields, a user and a list of stickers,
 * and each sticker holds a user. All fields are public with no accessors, their names are in
 * snake_case, and most values, counts and ids included, are kept as strings.
 */
package com.bellaza.app.pastermall.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class PasterModuleItem extends BaseBean{
    public BeanData data;

    /**
     * background_images is a list of strings, while background_color is a single string.
     */
    public static class BeanData{
        public String id;
        public String title;
        public String subtitle;
        public String type;
        public String background_color;
        public List<BeanAtom> atom_list;
        public List<String> background_images;
    }

    /**
     * The only level that nests further, through sticker_list; number and is_locked are strings,
     * so comparisons must use text such as "1".
     */
    public static class BeanAtom{
        public String id;
        public String sort;
        public String name;
        public String parent_id;
        public String keyword;
        public String number;// 点赞数
        public String cate_id;
        public String level_id;
        public String series_id;
        public String series_name;
        public String is_locked; // 1锁定，0未锁定
        public String man_cate_id;
        public String background_img;
        public String background_color;
        public String author;
        public String score;
        public String subtitle;
        public String url;// h5地址
        public String user_id;
        public BeanUser user;
        public String thumb_url;// 列表展示图
        public String sample_url;//大图图片地址
        public boolean is_new;// 是否新品
        public boolean is_favorite;// 是否已经收藏
        public List<BeanSticker> sticker_list;// 贴纸列表
    }

    /**
     * Repeats the atom's fields except background_img, background_color, score, subtitle and
     * sticker_list, so the tree ends here apart from user.
     */
    public static class BeanSticker{
        public String id;
        public String sort;
        public String name;
        public String parent_id;
        public String keyword;
        public String number;
        public String cate_id;
        public String level_id;
        public String series_id;
        public String series_name;
        public String is_locked;
        public String man_cate_id;
        public String author;
        public String user_id;
        public BeanUser user;
        public String thumb_url;
        public String sample_url;
        public String url;//html5页面地址
        public boolean is_new;
        public boolean is_favorite;
    }

    /**
     * Shared by atoms and stickers; number is held as a string.
     */
    public static class BeanUser{
        public String user_id;
        public String number;
        public String in_name;
    }
}
