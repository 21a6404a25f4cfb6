/*
 * Groups the models of a combined search: BeanData carries suggestion strings and lists of users,
 * pasters, tags and functions, while BeanRec describes one mixed result that BeanSearchAllMore
 * lists. BeanPaster is also the element type of BeanResultPasterMore.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanSearchAll extends BaseBean {

    /**
     * Ids, sizes and type are all strings; besides media fields it carries the labelled and
     * article fields below and a nested BeanUser author.
     */
    public static class BeanRec {
        public String item_type;
        public String width;
        public String height;
        public String url;
        public String type;
        public String id;

        public String type_int;
        public List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser> at_users; //附属信息： 被@的用户（AT用户）
        public String cate; //富文本类型的label
        public String desc; //富文本的描述
        public String href; //String 链接地址
        public String user_id; //String 作者的id
        public String user_name; //String 作者名称
        public String story_time; //String 文章/新闻的发表时间
        public String story_title; //String 文章/新闻的标题
        public BeanUser user;
    }

    /**
     * is_favorite and is_new are real booleans, unlike most flags in these models, which are
     * strings.
     */
    public static class BeanPaster{
        public String id;
        public String name;
        public String thumb_url;
        public String url;
        public String sample_url;
        public String cate_name;
        public String author;
        public String series_name;
        public String user_id;
        public boolean is_favorite;
        public boolean is_new;
    }

    /**
     * This nested BeanUser keeps is_talent and in_verified as strings, unlike the booleans in
     * BeanSearchResult.BeanResultUser.
     */
    public static class BeanUser {
        public String name;
        public String avatar;
        public String verify_type;
        public String is_brand_site;
        public String number;
        public String id;
        public String in_verified;
        public String tag_id; // 话题ID
        public String is_talent;
    }

    public static class BeanTag{
        public String name;
        public String cover;
        public String id;
        public String photo_count;
    }

    public static class BeanFunction{
        public String id;
        public String name;
        public String desc;
        public String icon;
        public String href;
    }

    public static class BeanData{
        public List<String> suggest;
        public List<BeanUser> user;
        public List<BeanPaster> paster;
        public List<BeanTag> tag;
        public List<BeanFunction> function;
    }

    public BeanData data;
}
