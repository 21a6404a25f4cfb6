/*
 * Response bean extending BaseBean whose data carries a brand's tag id, name, avatar and tip text.
 */
package com.bellaza.infashion.lib.bean.tag;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBrandInfo extends BaseBean {

    public BrandInfo data;

    public static class BrandInfo {
        public String tag_id;
        public String name;
        public String avatar;
        public String tip;
    }
}
