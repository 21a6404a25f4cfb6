/*
 * Response bean for a list of videos. Its data carries a shared flag, a remaining count and the
 * items; each item gives a video's and user's ids, cover and share fields, red packet id and
 * partner details.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class BeanRecVideoList extends BaseBean {
    public BeanData data;

    public static class BeanData {
        public boolean is_shared;
        public int remaining_grap_counts;
        public ArrayList<BeanItem> items;
    }

    /**
     * Implements Serializable so that a single item can be written and passed on through Java
     * serialization on its own.
     */
    public static class BeanItem implements Serializable{
        public String video_id;
        public String user_id;
        public String share_content;
        public String user_name;
        public String cover_url;
        public String share_icon_url;
        public String share_desc;
        public String heading_url;
        public String scene_id;
        public String share_title;
        public String share_url;
        public String red_packet_id;
        public String url;
        public String partner_logo;
        public String partner_name;
    }
}
