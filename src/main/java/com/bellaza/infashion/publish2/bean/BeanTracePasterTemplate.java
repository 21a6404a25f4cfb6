/*
 * Parsed server response whose data is a list of pasters, each with icon, id, title, media, type,
 * attribute defaults for text and color, and an int downloadType that starts at 0.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanTracePasterTemplate extends BaseBean {

    public List<BeanTracePaster> data;

    public static class BeanTracePaster {

        public String icon;
        public String id;//水印id
        public String title;//水印 中文名称
        public String media;//水印地址
        public String type;
        public BeanAttributes attributes;

        public int downloadType = 0;

        public static class BeanAttributes{
            public String default_text;// 默认文案
            public String default_color;// 默认颜色
        }
    }
}
