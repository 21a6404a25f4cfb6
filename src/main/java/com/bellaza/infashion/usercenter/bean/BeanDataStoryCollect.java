/*
 * Wraps a list of collected story entries. Each entry is a static nested class that implements
 * IStory, so it can be passed wherever that interface is expected. Times, counts and is_delete are
 * strings that need parsing, and is_collect and is_zan default to false.
 */
package com.bellaza.infashion.usercenter.bean;

import com.bellaza.infashion.usercenter.interfaces.IStory;

import java.util.List;

public class BeanDataStoryCollect {

    public List<BeanItemStoryCollect> storys;

    /**
     * This is a static nested class, so entries can be created without an enclosing
     * BeanDataStoryCollect.
     */
    public static class BeanItemStoryCollect implements IStory {
        public String id;
        public String user_id;//作者ID
        public String name;
        public String url;
        public String privacy;
        public String create_at;
        public String updated_at;
        public String desc;
        public String view_count;
        public String is_delete;
        public String photo_count;
        public String location;
        public boolean is_collect;
        public boolean is_zan;
        public String format_updated_at;//格式化时间
        public String format_time;
        public String cursor_time;//跳转传值
        public String time;//跳转传值
        public String cate;//跳转传值
    }
}
