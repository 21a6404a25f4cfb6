/*
 * Holds a cursor string and a list of tags under data. Each tag carries string fields, a
 * photo_info of the shared BeanFriendInfoFlow photo type, and a local is_read flag.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;

import java.util.List;

public class BeanFriendTagRelated extends BaseBean {
    public BeanTagData data;

    public static class BeanTagData {
        public String cursor;
        public List<BeanTag> tags;
    }

    public static class BeanTag {
        public String created_at;
        public String desc;
        public String feed_id;
        public String id;
        public String name;
        public String photo;
        public String type;
        public String updated_cnt;
        public BeanFriendInfoFlow.BeanFriendData.BeanPhotoInfo photo_info;
        /**
         * The only field here with an explicit initializer; each new tag starts unread.
         */
        public boolean is_read = false;
    }
}
