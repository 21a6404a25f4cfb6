/*
 * Response bean for one post's detail: data pairs the post info with the posting user's info, and
 * the post carries a list of photos. Counts, flags and image sizes arrive as strings, so callers
 * parse them before using them as numbers or booleans.
 */
package com.bellaza.infashion.fasky.bean;

import com.bellaza.infashion.lib.bean.square.BeanAbstractPost;
import com.bellaza.infashion.lib.bean.square.BeanUserInfo;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 空间sameStyle关联列表详情
 */
public class BeanSkyPhotoDetail extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public BeanPostInfo post_info;
        public BeanUserInfo user_info;
    }

    /**
     * Serializable, so a post can be written with Java serialization; that only succeeds if each
     * element of photos is serializable too, which BeanPhotos provides.
     */
    public static class BeanPostInfo extends BeanAbstractPost implements Serializable {
        public String id;
        public String obj_id;
        public String obj_type;
        public String photo_type;
        public String from_sky;
        public String user_id;
        public String multi_count;
        public boolean is_user_own;//是否是自己的post
        /**
         * Unlike is_user_own, these flags are strings, so their values must be compared as text
         * rather than tested as booleans.
         */
        public String is_private;//是否私密
        public String is_anonymous;//是否匿名
        public String is_zan;
        public String desc;//描述
        public String comment_count;
        public String zan_count;
        public String view_count;
        public String created_at;
        public List<BeanPhotos> photos;
        public String format_time;
        public String location;//位置
        public String gps;//地点
        public String action_gps;//地点
    }

    public static class BeanPhotos implements Serializable {
        public boolean akey;
        public String pcid;
        public String color;
        public String pid;
        public String url;//高清图
        public String url_middle;//详情页面(中图)
        public String url_origin;//原图
        /**
         * Pixel sizes are strings and may be empty or missing, so parse them defensively before
         * computing layout ratios.
         */
        public String img_width;
        public String img_height;
    }
}
