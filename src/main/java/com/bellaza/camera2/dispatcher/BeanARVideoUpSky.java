/*
 * Response bean whose data bundles a video's id, a red packet id and amount, partner id, logo and
 * name, user id, title and share fields. Every value is kept as a String on top of the BaseBean
 * fields.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanARVideoUpSky extends BaseBean{
    public BeanARVideoUpSkyData data;

    public static class BeanARVideoUpSkyData {
        public String amount;
        public String content;

        public String partner_id;
        public String partner_logo;
        public String partner_name;

        public String red_packet_id;
        public String share_content;
        public String share_desc;
        public String share_icon_url;
        public String share_title;
        public String share_url;
        public String title;
        public String url;
        public String user_id;
        public String video_id;
    }
}
