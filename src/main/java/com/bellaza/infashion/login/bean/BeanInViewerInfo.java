/*
 * Response with a digit string, a polling_interval string and a list of user entries. Each entry
 * has profile strings, a watch flag, tags and photos whose URL and size are all strings. The entry
 * and photo classes are Serializable, so they can travel in a Bundle, but the outer holder is not.
 * Inside this class, the nested BeanPhoto shadows the package's top-level BeanPhoto.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanInViewerInfo extends BaseBean {
    public BeanInviewer data;

    public static class BeanInviewer {
        public String digit;
        public List<BeanInViewerData> info;
        public String polling_interval;
    }

    public static class BeanInViewerData implements Serializable {
        public String gender;
        public String id;
        public String interest_tag;
        public boolean is_watch;
        public String location;
        public String name;
        public String photo_url;
        public List<BeanPhoto> photos;
        public List<String> tag;
    }

    public static class BeanPhoto implements Serializable {
        public String img_height;
        public String img_url;
        public String img_width;
    }
}
