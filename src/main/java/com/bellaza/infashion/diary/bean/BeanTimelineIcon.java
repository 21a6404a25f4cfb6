/*
 * Holds the timeline icon response: data pairs a list of navigation icons with one print entry.
 */
package com.bellaza.infashion.diary.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanTimelineIcon extends BaseBean {

    public BeanIconData data;

    /**
     * Bubble and show are yes/no values but are kept as strings, so the string must be compared,
     * not cast to a boolean.
     */
    public static class BeanPrint{
        public String bubble;// 是否出气泡
        public String title;// 标题
        public String protocol;// 跳转协议
        public String promo;// 打印
        public String show;// 是否显示
        public String common;
    }

    public static class BeanNav {
        public String icon;// 图标路径
        public String protocol;// 协议
        public String title;// 标题
	}

    /**
     * nav may be null or empty apart from print.
     */
    public static class BeanIconData {
        public List<BeanNav> nav;
        public BeanPrint print;
	}
}
