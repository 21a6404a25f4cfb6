/*
 * Extends BaseBean with a nested data object whose name, tip, avatar and tag_id strings are public
 * fields.
 */
package com.bellaza.infashion.photo.util;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBrandEntity extends BaseBean {

    public BeanData data;

    public static class BeanData{
        public String name;
        public String tip;
        public String avatar;
        public String tag_id;
    }
}
