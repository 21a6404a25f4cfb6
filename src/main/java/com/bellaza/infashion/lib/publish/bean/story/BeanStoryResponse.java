/*
 * Models the server's reply for a story: the inherited BaseBean fields plus a data block holding
 * the story, its groups with photos, and the author. The nested class names repeat those in
 * BeanPublishStory but with different fields, so code that uses both classes must qualify them.
 */
package com.bellaza.infashion.lib.publish.bean.story;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * @Description:故事返回bean
 */

public class BeanStoryResponse extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public BeanStory story;
        public List<BeanGroup> groups;
        public BeanUser user;
    }

    public static class BeanStory {
        public String id;
        public String name;
        public String desc;
        /**
         * Here the delete flag is a string, whereas the publish bean uses a boolean for it.
         */
        public String is_delete;
        public String capture_time;
        public String format_time;
        public String location;
        public String view_count;
        public String cate;
        public String url;
        public String privacy;
    }

    public static class BeanGroup {
        public String id;
        public String capture_time;
        public String format_time;
        public String story_id;
        public String desc;
        public String time;
        public String location;
        public String order;
        public List<BeanPhoto> photos;
        public String user_id;
    }

    public static class BeanUser {
        public String id;
        public String name;
        public String level;
        public String avatar;
        public String watch_type;
        public String is_each_other;
        public boolean is_talent;
        public String verified_reason;
        public String in_verified;
    }

    public static class BeanPhoto {
        public String id;
        public String width;
        public String height;
        /**
         * Each photo comes back with three URL fields next to its width and height.
         */
        public String url;
        public String url_middle;
        public String url_origin;
        public BeanAreaInfo display_area_info;
        /**
         * Photos report only whether word art or stickers exist, as flags, instead of carrying the
         * lists the publish bean sends.
         */
        public boolean is_wordart_info;
        public boolean is_paster_info;
        public String order;
    }

    public static class BeanAreaInfo {
        public String lx;
        public String ly;
        public String rx;
        public String ry;
    }
}
