/*
 * Response listing guide entries, each carrying image and video URLs, a link, start and end times
 * kept as strings, sort and source fields, and flags for showing on the slogan page and showing a
 * skip button. It also holds four URL lists named for show and click events.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanGuideData extends BaseBean {
    public List<BeanGuideInfo> data;

    public static class BeanGuideInfo {
        public String end_time;
        public String id;
        public String image_url;
        public List<String> inclickurl;
        public List<String> inshowurl;
        public boolean is_ad;
        public String link;
        public String media_type;
        public String reshow;
        public boolean show_in_slogan;//是否在启动页展示
        public boolean show_skip;//是否在广告页显示跳过
        public String sort;
        public String source;
        public String start_time;
        public String title;
        public List<String> tpclickurl;
        public List<String> tpshowurl;
        public String video_url;
    }
}
