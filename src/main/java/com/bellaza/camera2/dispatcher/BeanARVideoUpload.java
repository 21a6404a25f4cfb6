/*
 * Response bean whose data holds a video's id and url, the user id, and the share title, content,
 * description, icon and url, all kept as Strings.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanARVideoUpload extends BaseBean{
    public BeanARVideoUploadData data;

    public static class BeanARVideoUploadData {
        public String share_content;
        public String share_desc;
        public String share_icon_url;
        public String share_title;
        public String share_url;
        public String url;
        public String user_id;
        public String video_id;
    }
}
