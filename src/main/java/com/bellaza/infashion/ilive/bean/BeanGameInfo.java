/*
 * Response bean whose data carries a title, description, rule text and an enable_change flag.
 */
package com.bellaza.infashion.ilive.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanGameInfo extends BaseBean {
    public BeanData data;
    public static class BeanData{
        public String title;
        public String desc;
        public String rule;
        public boolean enable_change;
    }
}
