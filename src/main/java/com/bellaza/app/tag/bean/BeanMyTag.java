/*
 * Response bean for the user's own tags. It is split into a topic group and a brand group, and
 * each group holds a cursor string and a list of items.
 */
package com.bellaza.app.tag.bean;

import android.text.TextUtils;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMyTag extends BaseBean {
    public Data data;

    public static class Data {
        public MyTopic topic;
        public MyTopic brand;
    }

    public static class MyTopic {
        public String cursor;
        public List<TopicItem> list;

        public static class TopicItem {
            public String id;
            public String name;
            public boolean is_top;
            public String type;
            public String cover_url;
            public String unread;

            /**
             * Two items are equal when their ids match. TextUtils.equals treats two null ids as
             * equal, and every other field is ignored.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (o instanceof TopicItem) {
                    TopicItem item = (TopicItem) o;
                    return TextUtils.equals(this.id, item.id);
                }
                return false;
            }
        }
    }
}
