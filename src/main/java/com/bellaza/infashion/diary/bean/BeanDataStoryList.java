/*
 * Holds a list of stories, each carrying its text, time, privacy and delete flag, plus nested like
 * and comment counts; every count is kept as a string.
 */
package com.bellaza.infashion.diary.bean;

import java.util.List;

public class BeanDataStoryList {
    public List<Story> storys;

    /**
     * Implements IStory, so these entries can share a list with recommended stories.
     */
    public static class Story implements IStory {
        public ZanInfo zan_info;
        public CommentInfo comment_info;

        public String id;
        public String name;
        public String url;
        public String desc;
        public String location;
        public String format_time;
        public String format_updated_at;
        public String view_count;
        public String time;
        public String cate;
        public String updated_at;
        public String privacy;
        /**
         * The only boolean on a story; privacy and the counts stay strings and need parsing before
         * any arithmetic.
         */
        public boolean is_delete;
    }

    public static class ZanInfo {
        public String zan_count;
    }

    public static class CommentInfo {
        public String comment_count;
    }
}
