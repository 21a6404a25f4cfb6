/*
 * Tag page response: the BaseBean fields plus banners, related tags, favoriting and admin users,
 * top photos, including brands, post categories, brand media, counters held as strings and
 * permission flags. The class and both nested classes are serializable, so Java serialization of
 * an instance also writes every element of each list.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.tag.bean.b220.BeanDataTagModel;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;

import java.io.Serializable;
import java.util.List;

public class BeanDataTag extends BaseBean implements Serializable {
	public BeanDataTagModel banners;

    public List<BeanDataRelationTag> relation_tag;
    public List<BeanDataFavoriteUser> favorite_users;
    public List<BeanDataAdminUser> admin_users;
    /**
     * Top photos use the nested recommend type of BaseFriendPhotoRecommend.
     */
    public List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> top;
    public List<BeanIncludeBrand> included_by_brands;
    public List<BeanCategory> posts_categories;

    public String id;

    public String logo_url;
    public String title;
    public String cover_url;
    public String brand_bg;

    /**
     * Brand background and video cover sizes arrive as strings, like the counters below.
     */
    public String brand_bg_width;
    public String brand_bg_height;
    public String brand_video_url;
    public String brand_video_cover_url;
    public String brand_video_cover_url_width;
    public String brand_video_cover_url_height;

    public String display;
    public String desc;
    public String alias;
    public String type;
    public String photo_count;
    public String favorite_count;
    public String join_count;
    public String hot_count;
    public String view_count;
    public String brand_id;
    public String brand_avatar;
    public String brand_site;

    /**
     * Like, hot and down counts and the hot percent are strings, so arithmetic needs parsing
     * first.
     */
    public String zan_count;
    public String hot_percent;
    public String down_count;

    public boolean favorited;
    public boolean is_hotted;
    public boolean is_brand_site;
    public boolean is_adopter;
    public String topic_id;
    public boolean manageable;
    public boolean is_auth_brand;
    /**
     * 接入品牌 apply_grant为true说明当前用户有新标签的权限，引导发新标签； 有新申请的话会返回newapply ，弹出
     * “新的申请”
     */
    public String take_in_protocol;

    public String publish_protocol;

    public boolean apply_grant;

    public boolean new_apply;

    public String background_url;

    public BeanDataShare sharing;

    // 标签新管理
    public boolean new_tag_manage;
    public boolean tag_manage_red_point;

    /**
     * Brand that includes this tag, with its id, name and a protocol string.
     */
    public static class BeanIncludeBrand implements Serializable {
        public String id;
        public String name;
        public String protocol;
    }

    /**
     * Post category of the tag; selectPosition starts at -1 on each new instance until code sets
     * it.
     */
    public static class BeanCategory implements Serializable {
        public String id;
        public String name;
        public int selectPosition = -1;
    }
}
