/*
 * Holds a list of story summaries plus a selection flag and URL for the list as a whole. Each
 * summary has its own zan and comment types, distinct from BeanStoryDetail's: they carry only a
 * string count and an is_end flag, with no list.
 */
package com.bellaza.infashion.story.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanStoryRec extends BaseBean {

    public DataEntity data;

    public static class DataEntity {

        /**
         * is_selection and selection_url sit beside the list, so they come once per result, not
         * per story.
         */
        public boolean is_selection;
        public String selection_url;
        public java.util.List<StorysEntity> storys;

        public static class StorysEntity {

            public String id;
            public String cate;
            public String user_id;
            public String is_delete;
            public String name;
            public String desc;
            public String time;
            public String location;
            public String url;
            public String view_count;
            public String created_at;
            public String updated_at;
            public String format_time;
            public String format_updated_at;
            public String photo_count;
            public String privacy;
            public boolean is_collect;
            public ZanInfoEntity zan_info;
            public CommentInfoEntity comment_info;

            public static class ZanInfoEntity {
                public String zan_count;
                public boolean is_end;
            }

            public static class CommentInfoEntity {

                public String comment_count;
                public boolean is_end;
            }
        }
    }
}
