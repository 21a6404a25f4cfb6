/*
 * Holds a list of stories, where each Story implements IStory and nests zan_count in ZanInfo and
 * comment_count in CommentInfo. Counts and times are all Strings, with format_ variants kept
 * beside the raw time values, and is_delete is the only boolean.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.usercenter.interfaces.IStory;

import java.util.List;

public class BeanDataStoryList {

    public List<Story> storys;

    public static class Story implements IStory {
        public String id;
        public String name;
        public String desc;
        public String url;
        public String privacy;
        public String location;
        public String cate;
        public String time;
        public String view_count;
        public ZanInfo zan_info;
        public CommentInfo comment_info;
        public String updated_at;
        public String format_updated_at;
        public String format_time;
        public boolean is_delete;
    }

    public static class ZanInfo {
        public String zan_count;
    }

    public static class CommentInfo {
        public String comment_count;
    }

}
